/*
 * On every get(), builds the ActivityComponentImpl owner's own InjectorFactory34 inner instance,
 * passing a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider46 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponentImpl owner;

	public ComponentProvider46(AppComponentImpl.ActivityComponentImpl owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory34(null);
	}
}
