/*
 * On every get(), builds a new InjectorFactory38 bound to the held ActivityComponent3 owner,
 * passing a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider26 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponent3 owner;

	public ComponentProvider26(AppComponentImpl.ActivityComponent3 owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory38(null);
	}
}
