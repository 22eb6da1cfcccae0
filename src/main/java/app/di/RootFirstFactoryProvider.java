/*
 * Hands out FirstSubcomponentFactory objects bound to the AppComponent instance passed to the
 * constructor.
 */
package app.di;

import javax.inject.Provider;

public class RootFirstFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public RootFirstFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // A fresh factory is built on each call.
        return component.new FirstSubcomponentFactory();
    }
}
