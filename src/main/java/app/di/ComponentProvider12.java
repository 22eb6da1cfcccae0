/*
 * On every get(), builds a new InjectorFactory37 bound to the held ActivityComponent3 owner,
 * passing a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider12 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponent3 owner;

	public ComponentProvider12(AppComponentImpl.ActivityComponent3 owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory37(null);
	}
}
