/*
 * On every get(), builds the ActivityComponent owner's own InjectorFactory12 inner instance,
 * passing a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider45 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponent owner;

	public ComponentProvider45(AppComponentImpl.ActivityComponent owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory12(null);
	}
}
