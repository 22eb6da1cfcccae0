/*
 * Support fragment base injected on attach through dagger-android's AndroidSupportInjection, which
 * takes the injector from a parent fragment, the activity or the application, so one of them must
 * provide it; the fragment then exposes its own injector to nested objects.
 */
package app.inject.support;

import android.content.Context;

import app.inject.HasAndroidInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

import androidx.fragment.app.Fragment;

public abstract class DaggerFragment extends Fragment implements HasAndroidInjector {
    @Inject
    public DispatchingAndroidInjector<Object> androidInjector;

    @Override // app.inject.HasAndroidInjector
    public dagger.android.AndroidInjector<Object> androidInjector() {
        return this.androidInjector;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach; androidInjector stays null until then.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }
}
