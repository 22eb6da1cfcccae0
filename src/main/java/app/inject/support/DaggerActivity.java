/*
 * AppCompat activity base that is injected through its application's injector before
 * super.onCreate, and that then exposes its own injected DispatchingAndroidInjector to objects
 * that look up a HasAndroidInjector on it.
 */
package app.inject.support;

import android.app.Application;
import android.os.Bundle;

import app.inject.AndroidInjection;
import app.inject.HasAndroidInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Inject;

import androidx.appcompat.app.AppCompatActivity;

public abstract class DaggerActivity extends AppCompatActivity implements HasAndroidInjector {
    @Inject
    public DispatchingAndroidInjector<Object> androidInjector;

    @Override // app.inject.HasAndroidInjector
    public dagger.android.AndroidInjector<Object> androidInjector() {
        return this.androidInjector;
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        Application application = getApplication();
        // Injecting before super.onCreate means androidInjector is already set when super restores
        // fragments that look it up while attaching; an application without HasAndroidInjector
        // throws instead.
        if (application instanceof HasAndroidInjector) {
            AndroidInjection.injectObject(this, (HasAndroidInjector) application);
            super.onCreate(bundle);
            return;
        }
        throw new RuntimeException(String.format("%s does not implement %s", application.getClass().getCanonicalName(), HasAndroidInjector.class.getCanonicalName()));
    }
}
