/*
 * On every get(), builds the ActivityComponent2 owner's own InjectorFactory38 inner instance,
 * passing a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider51 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponent2 owner;

	public ComponentProvider51(AppComponentImpl.ActivityComponent2 owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory38(null);
	}
}
