/*
 * On every get(), builds a new InjectorFactory6 bound to the held ActivityComponent owner, passing
 * a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider15 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponent owner;

	public ComponentProvider15(AppComponentImpl.ActivityComponent owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory6(null);
	}
}
