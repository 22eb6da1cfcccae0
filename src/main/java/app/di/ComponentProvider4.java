/*
 * On every get(), builds the MainSubcomponent owner's own InjectorFactory8 inner instance, passing
 * a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider4 implements Provider<Object> {
	public final AppComponentImpl.MainSubcomponent owner;

	public ComponentProvider4(AppComponentImpl.MainSubcomponent owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory8(null);
	}
}
