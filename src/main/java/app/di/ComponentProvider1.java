/*
 * On every get(), builds a new InjectorFactory28 bound to the held ActivityComponentImpl owner,
 * passing a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider1 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponentImpl owner;

	public ComponentProvider1(AppComponentImpl.ActivityComponentImpl owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory28(null);
	}
}
