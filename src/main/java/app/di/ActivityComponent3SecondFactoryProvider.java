/*
 * Gives out SecondSubcomponentFactory objects that belong to the ActivityComponent3 instance
 * passed to the constructor.
 */
package app.di;

import javax.inject.Provider;

public class ActivityComponent3SecondFactoryProvider implements Provider<Object> {
    public final AppComponent.ActivityComponent3 component;

    public ActivityComponent3SecondFactoryProvider(AppComponent.ActivityComponent3 component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // A new factory is created on every call; none is kept.
        return component.new SecondSubcomponentFactory();
    }
}
