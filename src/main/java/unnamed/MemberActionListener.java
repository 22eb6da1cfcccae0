/*
 * Routes a participant row click to the ParticipantViewHolder's participantControlListener for the
 * stored Member: mode 0 calls onVideoClicked, mode 1 calls onParticipantsChanged and then
 * refreshes the holder's video icon for that member, and mode 2 calls onMuteClicked.
 */
package unnamed;

import android.view.View;

import app.conference.participants.ui2.ParticipantViewHolder;
import com.nordemex.elnezo.core.service.conference.streamschemas.Member;

/**
 * Participant row clicks by mode (ParticipantAdapter): 0 is the mute icon, 1 the video icon, 2 the
 * pin icon. Any other mode throws NullPointerException.
 */
public final class MemberActionListener implements View.OnClickListener {
    public final int mode;
    public final Object member;
    public final Object owner;
    public final Object viewData;

    /**
     * obj is the Member and obj2 the ParticipantViewHolder; both are cast only when clicked, so a
     * wrong type fails then.
     */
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
                    ((ParticipantViewHolder) this.owner).participantControlListener.onMuteClicked((Member) this.member);
                    return;
                }
                throw null;
            }
            ((ParticipantViewHolder) this.owner).participantControlListener.onParticipantsChanged();
            ((ParticipantViewHolder) this.owner).updateVideoIcon((Member) this.member);
            return;
        }
        ((ParticipantViewHolder) this.owner).participantControlListener.onVideoClicked((Member) this.member);
    }
}
