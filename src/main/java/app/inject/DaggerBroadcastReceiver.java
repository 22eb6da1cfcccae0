/*
 * Base receiver that injects itself on every broadcast, using the application context of the
 * incoming Context, which must implement HasAndroidInjector.
 */
package app.inject;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

public abstract class DaggerBroadcastReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // A null context fails at once with a NullPointerException whose message is "context"; the
        // cast requires the application context to be an Application.
        Application application = (Application) Objects.requireNonNull(context, "context").getApplicationContext();
        if (application instanceof HasAndroidInjector) {
            AndroidInjection.injectObject(this, (HasAndroidInjector) application);
            return;
        }
        throw new RuntimeException(String.format("%s does not implement %s", new Object[]{application.getClass().getCanonicalName(), HasAndroidInjector.class.getCanonicalName()}));
    }
}
