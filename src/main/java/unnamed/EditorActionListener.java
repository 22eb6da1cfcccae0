/*
 * Reacts to keyboard action keys on the login form, with one class for both fields and the field
 * chosen by mode. Returning true tells the text view the action was consumed. Returning false for
 * any other action id lets the default handling run.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.nordemex.elnezo.ui.start.login.LoginFragment;

import mobile.app.sunrise.cloudpbx.R;

/**
 * Keyboard action of the login fields: mode 0 (user name) moves on to the password, mode 1
 * (password) logs in on Done, the same as a tap on the login button.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final LoginFragment fragment;

    public EditorActionListener(int mode, LoginFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (this.mode) {
            case 0:
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // The password field is looked up in the fragment's current view, so the
                    // fragment must still have one.
                    this.fragment.requireView().findViewById(R.id.login_password).requestFocus();
                    return true;
                }
                return false;
            case 1:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The login container only has a listener while the form is valid.
                    View login = this.fragment.requireView().findViewById(R.id.login_container_login);
                    // Going through performClick gives Done the same path as a tap: whatever the
                    // container's click listener does happens here too.
                    login.performClick();
                    return true;
                }
                return false;
            default:
                throw null;
        }
    }
}
