/*
 * On every get(), builds a new InjectorFactory2 bound to the held ActivityComponent, passing a
 * null argument.
 */
package app.di;

import javax.inject.Provider;

public class ProxyFactoryProvider1 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponent factory;

	public ProxyFactoryProvider1(AppComponentImpl.ActivityComponent factory) {
		this.factory = factory;
	}

	@Override
	public Object get() {
		return factory.new InjectorFactory2(null);
	}
}
