/*
 * On every get(), builds a new InjectorFactory31 bound to the held ActivityComponentImpl owner,
 * passing a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider17 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponentImpl owner;

	public ComponentProvider17(AppComponentImpl.ActivityComponentImpl owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory31(null);
	}
}
