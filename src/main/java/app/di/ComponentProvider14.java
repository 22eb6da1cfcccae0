/*
 * On every get(), builds a new InjectorFactory5 bound to the held ActivityComponent owner, passing
 * a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider14 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponent owner;

	public ComponentProvider14(AppComponentImpl.ActivityComponent owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory5(null);
	}
}
