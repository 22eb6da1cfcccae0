/*
 * On every get(), builds a new InjectorFactory1 bound to the held ActivityComponent, passing a
 * null argument.
 */
package app.di;

import javax.inject.Provider;

public class ProxyFactoryProvider0 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponent factory;

	public ProxyFactoryProvider0(AppComponentImpl.ActivityComponent factory) {
		this.factory = factory;
	}

	@Override
	public Object get() {
		return factory.new InjectorFactory1(null);
	}
}
