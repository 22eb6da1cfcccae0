/*
 * On every get(), builds a new InjectorFactory32 bound to the held ActivityComponentImpl owner,
 * passing a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider31 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponentImpl owner;

	public ComponentProvider31(AppComponentImpl.ActivityComponentImpl owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory32(null);
	}
}
