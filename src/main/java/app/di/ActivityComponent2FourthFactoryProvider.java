/*
 * Hands out a FourthSubcomponentFactory bound to the ActivityComponent2 instance supplied at
 * construction.
 */
package app.di;

import javax.inject.Provider;

public class ActivityComponent2FourthFactoryProvider implements Provider<Object> {
    public final AppComponent.ActivityComponent2 component;

    public ActivityComponent2FourthFactoryProvider(AppComponent.ActivityComponent2 component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // A fresh factory is built on every call, none is reused.
        return component.new FourthSubcomponentFactory();
    }
}
