/*
 * Hands out EighthSubcomponentFactory objects bound to the dataSourceProvider instance passed to
 * the constructor.
 */
package app.di;

import javax.inject.Provider;

public class DataSourceEighthFactoryProvider implements Provider<Object> {
    public final AppComponent.dataSourceProvider component;

    public DataSourceEighthFactoryProvider(AppComponent.dataSourceProvider component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // A new factory is created per call; nothing is cached.
        return component.new EighthSubcomponentFactory();
    }
}
