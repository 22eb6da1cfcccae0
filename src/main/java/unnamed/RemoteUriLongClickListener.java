/*
 * Long-click handler on a CallRecordDetailFragment that copies a field of the shown call record
 * through copyText: mode 0 copies its refer value and mode 1 its remote value. A null field is
 * copied as an empty string, and returning true marks the long click consumed.
 */
package unnamed;

import android.view.View;

import app.callrecord.detail.CallRecordDetailFragment;

public final class RemoteUriLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final Object owner;

    public RemoteUriLongClickListener(int mode, Object obj) {
        this.mode = mode;
        this.owner = obj;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int mode = this.mode;
        String remote = "";
        if (mode != 0) {
            if (mode == 1) {
                CallRecordDetailFragment callRecordDetailFragment = (CallRecordDetailFragment) this.owner;
                // The view model is fetched on each long click, so the copied value reflects the
                // current call record.
                String remote2 = CallRecordDetailFragment.Companion.getCallRecordsDetailViewModel(callRecordDetailFragment).getCallRecord().getRemote();
                if (remote2 != null) {
                    remote = remote2;
                }
                CallRecordDetailFragment.Companion.copyText(callRecordDetailFragment, remote);
                return true;
            }
            // Any mode other than 0 or 1 throws NullPointerException instead of returning.
            throw null;
        }
        CallRecordDetailFragment callRecordDetailFragment2 = (CallRecordDetailFragment) this.owner;
        String refer = CallRecordDetailFragment.Companion.getCallRecordsDetailViewModel(callRecordDetailFragment2).getCallRecord().getRefer();
        if (refer != null) {
            remote = refer;
        }
        CallRecordDetailFragment.Companion.copyText(callRecordDetailFragment2, remote);
        return true;
    }
}
