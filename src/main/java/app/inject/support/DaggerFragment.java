package app.inject.support;

import android.content.Context;

import app.inject.AndroidInjector;
import app.inject.HasAndroidInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Inject;

import u.l.b.k;

public abstract class DaggerFragment extends k implements HasAndroidInjector {
    @Inject
    public DispatchingAndroidInjector<Object> androidInjector;

    @Override // app.inject.HasAndroidInjector
    public AndroidInjector<Object> androidInjector() {
        return this.androidInjector;
    }

    @Override
    public void M1(Context context) {
        // Injection runs before super.M1; androidInjector stays null until then.
        AndroidSupportInjection.inject(this);
        super.M1(context);
    }
}
