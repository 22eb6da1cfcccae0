/*
 * Hands out FirstSubcomponentFactory objects bound to the MainSubcomponent instance held in the
 * component field.
 */
package app.di;

import javax.inject.Provider;

public class MainSubcomponentFirstFactoryProvider implements Provider<Object> {
    public final AppComponent.MainSubcomponent component;

    public MainSubcomponentFirstFactoryProvider(AppComponent.MainSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // Every call yields a new factory enclosed by that component.
        return component.new FirstSubcomponentFactory();
    }
}
