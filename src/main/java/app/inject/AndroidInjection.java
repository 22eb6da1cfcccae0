/*
 * Static helpers that inject an Android object through the injector its host supplies:
 * injectService requires the service's Application to implement HasAndroidInjector and passes it
 * to injectObject, which fetches that injector and injects the object.
 */
package app.inject;

import android.app.Application;
import android.app.Service;

import dagger.internal.Preconditions;

public final class AndroidInjection {
    private AndroidInjection() {
    }

    public static void injectService(Service service) {
        Application application = service.getApplication();
        if (application instanceof HasAndroidInjector) {
            injectObject(service, (HasAndroidInjector) application);
            return;
        }
        throw new RuntimeException(String.format("%s does not implement %s", application.getClass().getCanonicalName(), HasAndroidInjector.class.getCanonicalName()));
    }

    public static void injectObject(Object obj, HasAndroidInjector hasAndroidInjector) {
        dagger.android.AndroidInjector<Object> androidInjector = hasAndroidInjector.androidInjector();
        // A host whose androidInjector() returns null fails here, with its class name in the
        // message, instead of later inside inject.
        Preconditions.checkNotNull(androidInjector, "%s.androidInjector() returned null", hasAndroidInjector.getClass());
        androidInjector.inject(obj);
    }
}
