/*
 * Handles taps on the login screen's legal links. One listener class serves three links, told
 * apart by the mode given when it is built. Each tap asks the login fragment's companion to open a
 * web view, passing a page address and a title taken from string resources.
 */
package unnamed;

import android.view.View;

import com.nordemex.elnezo.ui.start.login.LoginFragment;

import mobile.app.sunrise.cloudpbx.R;

/**
 * Click handler of the links at the bottom of the login screen: mode 0 opens the imprint, mode 1
 * the privacy page and mode 2 the terms, each in a web view.
 */
public final class ClickListener implements View.OnClickListener {
    /**
     * Set once when the listener is built; onClick uses it to choose which page opens.
     */
    public final int mode;
    public final LoginFragment fragment;

    public ClickListener(int mode, LoginFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                LoginFragment.Companion.openWebView(this.fragment, R.string.imprint_uri, R.string.activity_usersettings_imprint_title);
                return;
            case 1:
                LoginFragment.Companion.openWebView(this.fragment, R.string.data_protection_uri, R.string.activity_usersettings_data_protection_title);
                return;
            case 2:
                LoginFragment.Companion.openWebView(this.fragment, R.string.gtc_uri, R.string.activity_usersettings_gtc_title);
                return;
            default:
                // Any mode outside 0 to 2 ends the tap with an exception.
                throw null;
        }
    }
}
