package unnamed;

import android.view.View;

import app.conference.participants.ui2.ParticipantViewHolder;
import com.nordemex.elnezo.core.service.conference.streamschemas.Member;

/**
 * Participant row clicks by mode: 0 reports a participant click, 1 reports a video toggle, 2
 * reports an options click. Any other mode throws NullPointerException.
 */
public final class MemberActionListener implements View.OnClickListener {
    public final int mode;
    public final Object member;
    public final Object owner;
    public final Object viewData;

    public MemberActionListener(int mode, Object obj, Object obj2, Object obj3) {
        this.mode = mode;
        this.member = obj;
        this.owner = obj2;
        this.viewData = obj3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    ((ParticipantViewHolder) this.owner).participantControlListener.onParticipantOptionsClicked((Member) this.member);
                    return;
                }
                throw null;
            }
            ((ParticipantViewHolder) this.owner).participantControlListener.onVideoToggled();
            ((ParticipantViewHolder) this.owner).updateVideoIcon((Member) this.member);
            return;
        }
        ((ParticipantViewHolder) this.owner).participantControlListener.onParticipantClicked((Member) this.member);
    }
}
