/*
 * On every get(), builds a new InjectorFactory29 bound to the held ActivityComponentImpl owner,
 * passing a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider2 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponentImpl owner;

	public ComponentProvider2(AppComponentImpl.ActivityComponentImpl owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory29(null);
	}
}
