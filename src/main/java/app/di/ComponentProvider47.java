/*
 * On every get(), builds the ActivityComponentImpl owner's own InjectorFactory35 inner instance,
 * passing a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider47 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponentImpl owner;

	public ComponentProvider47(AppComponentImpl.ActivityComponentImpl owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory35(null);
	}
}
