/*
 * On every get(), builds a new InjectorFactory3 bound to the held ActivityComponent, passing a
 * null argument.
 */
package app.di;

import javax.inject.Provider;

public class ProxyFactoryProvider2 implements Provider<Object> {
	public final AppComponentImpl.ActivityComponent factory;

	public ProxyFactoryProvider2(AppComponentImpl.ActivityComponent factory) {
		this.factory = factory;
	}

	@Override
	public Object get() {
		return factory.new InjectorFactory3(null);
	}
}
