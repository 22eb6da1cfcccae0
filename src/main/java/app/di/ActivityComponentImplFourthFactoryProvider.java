/*
 * Returns FourthSubcomponentFactory objects belonging to the ActivityComponentImpl instance held
 * in the component field.
 */
package app.di;

import javax.inject.Provider;

public class ActivityComponentImplFourthFactoryProvider implements Provider<Object> {
    public final AppComponent.ActivityComponentImpl component;

    public ActivityComponentImplFourthFactoryProvider(AppComponent.ActivityComponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // Each call constructs a new factory bound to that component.
        return component.new FourthSubcomponentFactory();
    }
}
