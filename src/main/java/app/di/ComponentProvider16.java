/*
 * On every get(), builds a new InjectorFactory30 bound to the held ActivityComponentImpl owner,
 * passing a null argument.
 */
package app.di;

import javax.inject.Provider;

public class ComponentProvider16 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponentImpl owner;

	public ComponentProvider16(AppComponentImpl.ActivityComponentImpl owner) {
		this.owner = owner;
	}

	@Override
	public Object get() {
		return owner.new InjectorFactory30(null);
	}
}
