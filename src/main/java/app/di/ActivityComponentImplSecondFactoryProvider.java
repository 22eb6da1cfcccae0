/*
 * Produces SecondSubcomponentFactory objects bound to the ActivityComponentImpl instance passed to
 * the constructor.
 */
package app.di;

import javax.inject.Provider;

public class ActivityComponentImplSecondFactoryProvider implements Provider<Object> {
    public final AppComponent.ActivityComponentImpl component;

    public ActivityComponentImplSecondFactoryProvider(AppComponent.ActivityComponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // A separate factory is created on every call; none is reused.
        return component.new SecondSubcomponentFactory();
    }
}
