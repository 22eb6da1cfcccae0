/*
 * On every get(), builds a new InjectorFactory35 bound to the held ActivityComponent2 owner,
 * passing a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider22 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponent2 owner;

	public ComponentProvider22(AppComponentImpl.ActivityComponent2 owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory35(null);
	}
}
