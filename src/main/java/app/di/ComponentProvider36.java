/*
 * On every get(), builds a new InjectorFactory36 bound to the held ActivityComponent2 owner,
 * passing a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider36 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponent2 owner;

	public ComponentProvider36(AppComponentImpl.ActivityComponent2 owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory36(null);
	}
}
