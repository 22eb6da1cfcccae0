/*
 * Fragment base with the same behaviour: on attach, AndroidSupportInjection injects it using the
 * injector of a parent fragment, the hosting activity or the application, whichever supplies one.
 * Afterwards its own injected DispatchingAndroidInjector serves any objects that look up a
 * HasAndroidInjector on this fragment.
 */
package app.inject.support;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.inject.HasAndroidInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

public abstract class DaggerSupportFragment extends Fragment implements HasAndroidInjector {
    @Inject
    public DispatchingAndroidInjector<Object> androidInjector;

    @Override // app.inject.HasAndroidInjector
    public dagger.android.AndroidInjector<Object> androidInjector() {
        return this.androidInjector;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so androidInjector is null until this fragment receives
        // its context.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }
}
