/*
 * Base Application that injects itself once and then serves its DispatchingAndroidInjector to
 * other components. ensureInjected runs the subclass's applicationInjector() the first time it is
 * needed, whether from onCreate or from an earlier androidInjector() call, and fails if that
 * injector left the field unset.
 */
package app.inject;

import android.app.Application;

import com.google.errorprone.annotations.ForOverride;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Inject;

public abstract class DaggerApplication extends Application implements HasAndroidInjector {
    @Inject
    public volatile DispatchingAndroidInjector<Object> androidInjector;

    @ForOverride
    public abstract AndroidInjector<? extends DaggerApplication> applicationInjector();

    public final void ensureInjected() {
        // Double-checked locking on the volatile field: the unlocked read skips the lock once
        // injected, and the second read under the lock stops two threads from both injecting.
        if (this.androidInjector == null) {
            synchronized (this) {
                if (this.androidInjector == null) {
                    ((AndroidInjector) applicationInjector()).inject(this);
                    if (this.androidInjector == null) {
                        throw new IllegalStateException("The AndroidInjector returned from applicationInjector() did not inject the DaggerApplication");
                    }
                }
            }
        }
    }

    @Override // app.inject.HasAndroidInjector
    public dagger.android.AndroidInjector<Object> androidInjector() {
        ensureInjected();
        return this.androidInjector;
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        ensureInjected();
    }
}
