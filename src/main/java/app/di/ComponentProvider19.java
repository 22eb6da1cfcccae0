/*
 * On every get(), builds a new InjectorFactory11 bound to the held MainSubcomponent owner, passing
 * a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider19 implements Provider<Object> {
	public final AppComponentImpl.MainSubcomponent owner;

	public ComponentProvider19(AppComponentImpl.MainSubcomponent owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory11(null);
	}
}
