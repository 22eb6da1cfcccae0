/*
 * Hides the soft keyboard when one of the login or forgot-password fields loses focus, passing the
 * fragment's activity and the field to the shared utility. Every valid mode behaves the same.
 */
package unnamed;

import android.view.View;

import app.phonebook.AppUtils;
import com.nordemex.elnezo.ui.start.login.LoginFragment;

/**
 * Focus handler of the login user name (mode 0), password (mode 1) and forgot-password user name
 * (mode 2): the keyboard is hidden when the field loses focus.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int mode;
    public final LoginFragment fragment;

    public FocusChangeListener(int mode, LoginFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // Modes outside 0 to 2 throw even when focus is gained.
        if (this.mode < 0 || this.mode > 2) {
            throw null;
        }
        if (!hasFocus) {
            AppUtils.INSTANCE.hideSoftKeyboard(this.fragment.requireActivity(), view);
        }
    }
}
