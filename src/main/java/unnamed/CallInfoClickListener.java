/*
 * Click handler that places a call from a CallRecordDetailFragment to a stored number, with mode
 * choosing the display name: mode 0 uses the view model's refer name and mode 1 its remote name.
 */
package unnamed;

import android.view.View;

import app.callrecord.detail.CallRecordDetailFragment;
import com.nordemex.elnezo.core.datamodel.call.CallInfo;

public final class CallInfoClickListener implements View.OnClickListener {
    public final int mode;
    public final Object number;
    public final Object owner;

    /**
     * obj is the owning CallRecordDetailFragment and obj2 the number as a String; both are cast
     * only on each click, so a wrong type fails only then.
     */
    public CallInfoClickListener(int mode, Object obj, Object obj2) {
        this.mode = mode;
        this.owner = obj;
        this.number = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode == 1) {
                CallRecordDetailFragment fragment = (CallRecordDetailFragment) this.owner;
                fragment.placeCall(new CallInfo(CallRecordDetailFragment.Companion.getCallRecordsDetailViewModel(fragment).getRemoteName(), (String) this.number), null);
                return;
            }
            throw null;
        }
        CallRecordDetailFragment fragment = (CallRecordDetailFragment) this.owner;
        fragment.placeCall(new CallInfo(CallRecordDetailFragment.Companion.getCallRecordsDetailViewModel(fragment).getReferName(), (String) this.number), null);
    }
}
