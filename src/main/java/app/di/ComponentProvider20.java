/*
 * On every get(), builds a new InjectorFactory12 bound to the held MainSubcomponent owner, passing
 * a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider20 implements Provider<Object> {
	public final AppComponentImpl.MainSubcomponent owner;

	public ComponentProvider20(AppComponentImpl.MainSubcomponent owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory12(null);
	}
}
