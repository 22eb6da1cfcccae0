/*
 * On every get(), builds the ActivityComponent owner's own InjectorFactory10 inner instance,
 * passing a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider43 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponent owner;

	public ComponentProvider43(AppComponentImpl.ActivityComponent owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory10(null);
	}
}
