/*
 * LiveData observer that passes each dial Resource to
 * ClickToDialDialogFragment.Companion.applyDialState along with the fragment and view given at
 * construction. Modes 0 and 1 run the same code; any other mode throws NullPointerException on the
 * first update.
 */
package unnamed;

import android.view.View;

import app.dialog.clicktodial.ClickToDialDialogFragment;
import app.di.network.Resource;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

public final class InjectedViewConsumer<T> implements Observer {
    public final int mode;
    public final Object owner;
    public final Object view;

    /**
     * obj must be the ClickToDialDialogFragment and obj2 the View; both are cast only when an
     * update arrives.
     */
    public InjectedViewConsumer(int mode, Object obj, Object obj2) {
        this.mode = mode;
        this.owner = obj;
        this.view = obj2;
    }

    @Override
    public final void onChanged(Object t) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode == 1) {
                Resource resource = (Resource) t;
                ClickToDialDialogFragment owner = (ClickToDialDialogFragment) this.owner;
                // A null update is rejected here with a NullPointerException naming "it", before
                // applyDialState sees it.
                Intrinsics.checkNotNullExpressionValue(resource, "it");
                ClickToDialDialogFragment.Companion.applyDialState(owner, resource, (View) this.view);
                return;
            }
            throw null;
        }
        Resource resource = (Resource) t;
        ClickToDialDialogFragment owner = (ClickToDialDialogFragment) this.owner;
        Intrinsics.checkNotNullExpressionValue(resource, "it");
        ClickToDialDialogFragment.Companion.applyDialState(owner, resource, (View) this.view);
    }
}
