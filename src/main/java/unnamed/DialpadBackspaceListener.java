/*
 * Dispatches dialpad clicks on a DialpadFragment by mode. The backspace path edits the number
 * field in place and hides the delete button once the field is empty. The "*8" path calls
 * dialNumberDirect with false. The third path needs notificationHandler and accountStore set,
 * shows a diversion notification for the active call if there is one, and dismisses the fragment.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.di.preferences.AccountStore;
import app.dialpad.ui.DialpadFragment;
import app.sip.base.NotificationHandler;
import mobile.app.sunrise.cloudpbx.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialpad click handler: mode 0 deletes the character before the cursor, mode 1 dials "*8", and
 * mode 2 hangs up the active call and closes the dialpad.
 */
public final class DialpadBackspaceListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;

    public DialpadBackspaceListener(int mode, Object obj) {
        this.mode = mode;
        this.owner = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        // z records whether the field holds any text; it is cleared for an empty field so nothing
        // is deleted.
        boolean z = true;
        if (mode != 0) {
            if (mode == 1) {
                ((DialpadFragment) this.owner).dialNumberDirect(false, "*8");
                return;
            } else if (mode == 2) {
                DialpadFragment dialpad = (DialpadFragment) this.owner;
                NotificationHandler notificationHandler = dialpad.notificationHandler;
                if (notificationHandler != null) {
                    Context context = dialpad.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    AccountStore accountStore = ((DialpadFragment) this.owner).accountStore;
                    if (accountStore != null) {
                        com.nordemex.elnezo.ui.main.call.callview.CallItem call = dialpad.callService.getActiveCall();
                        // With no active call no notification is shown, but the dialpad is still
                        // dismissed.
                        if (call != null) {
                            notificationHandler.showDiversionNotification(context, accountStore.getAccountId(), call.getCallId());
                        }
                        ((DialpadFragment) this.owner).dismiss();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("accountStore");
                    // If accountStore or notificationHandler is null, the click throws instead of doing
                    // nothing.
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("notificationHandler");
                throw null;
            } else {
                throw null;
            }
        }
        EditText text = (EditText) ((DialpadFragment) this.owner).findCachedViewById(R.id.dialpad_et_number);
        Intrinsics.checkNotNullExpressionValue(text, "dialpad_et_number");
        Intrinsics.checkNotNullParameter(text, "$this$deleteCharAtCursorPosition");
        CharSequence tx = text.getText();
        Intrinsics.checkNotNullExpressionValue(tx, "tx");
        if (!(tx.length() > 0)) {
            z = false;
        }
        if (z) {
            // Deletes the character left of the cursor, clamped to index 0: "123" with the cursor
            // at 2 loses '2', becoming "13"; with the cursor at 0, or a selection start of -1, the
            // first character is deleted, giving "23".
            int cursorPos = text.getSelectionStart();
            StringBuilder txb = new StringBuilder(tx);
            txb.deleteCharAt(Math.max(cursorPos - 1, 0));
            text.setText(txb);
            // The cursor moves to where the deleted character was, so repeated backspaces keep
            // working leftward.
            text.setSelection(Math.max(cursorPos - 1, 0));
        }
        EditText editText = (EditText) ((DialpadFragment) this.owner).findCachedViewById(R.id.dialpad_et_number);
        Intrinsics.checkNotNullExpressionValue(editText, "dialpad_et_number");
        // Checked after any deletion, so a field emptied by this click, or already empty, hides
        // the delete button.
        if (editText.getText().toString().length() == 0) {
            ImageView imageView = (ImageView) ((DialpadFragment) this.owner).findCachedViewById(R.id.dialpad_btn_del);
            Intrinsics.checkNotNullExpressionValue(imageView, "dialpad_btn_del");
            // Boolean.FALSE.booleanValue() is false, so this sets View.GONE (8).
            imageView.setVisibility(Boolean.FALSE.booleanValue() ? 0 : 8);
        }
    }
}
