/*
 * Gives out ThirdSubcomponentFactory objects bound to the ActivityComponent instance held in the
 * component field.
 */
package app.di;

import javax.inject.Provider;

public class ActivityComponentThirdFactoryProvider implements Provider<Object> {
    public final AppComponent.ActivityComponent component;

    public ActivityComponentThirdFactoryProvider(AppComponent.ActivityComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // Every call produces a new factory tied to that component.
        return component.new ThirdSubcomponentFactory();
    }
}
