/*
 * On every get(), builds a new InjectorFactory34 bound to the held ActivityComponent2 owner,
 * passing a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider21 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponent2 owner;

	public ComponentProvider21(AppComponentImpl.ActivityComponent2 owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory34(null);
	}
}
