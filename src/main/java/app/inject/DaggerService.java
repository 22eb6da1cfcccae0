/*
 * Base service injected at the start of onCreate, before super.onCreate runs.
 */
package app.inject;

import android.app.Service;

public abstract class DaggerService extends Service {
    @Override // android.app.Service
    public void onCreate() {
        AndroidInjection.injectService(this);
        super.onCreate();
    }
}
