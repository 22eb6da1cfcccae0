/*
 * Injects members into a T; Factory creates an injector with that T bound.
 */
package app.inject;

import dagger.BindsInstance;

public interface AndroidInjector<T> {

    public interface Factory<T> {
        AndroidInjector<T> create(@BindsInstance T t);
    }

    void inject(T t);
}
