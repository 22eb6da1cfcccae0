/*
 * On every get(), builds the MainActivitySubcomponent owner's own InjectorFactory13 inner
 * instance, passing a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider8 implements Provider<Object> {
	public final AppComponentImpl.MainActivitySubcomponent owner;

	public ComponentProvider8(AppComponentImpl.MainActivitySubcomponent owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory13(null);
	}
}
