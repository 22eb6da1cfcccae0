/*
 * On every get(), builds a new InjectorFactory17 bound to the held MainActivitySubcomponent owner,
 * passing a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider24 implements Provider<Object> {
	public final AppComponentImpl.MainActivitySubcomponent owner;

	public ComponentProvider24(AppComponentImpl.MainActivitySubcomponent owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory17(null);
	}
}
