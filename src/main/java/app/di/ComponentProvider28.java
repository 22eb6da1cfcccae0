/*
 * On every get(), builds a new InjectorFactory7 of the held ActivityComponent owner, passing a
 * null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider28 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponent owner;

	public ComponentProvider28(AppComponentImpl.ActivityComponent owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory7(null);
	}
}
