/*
 * Abstract binding for a voicemail list item. The constructor takes eighteen views and stores only
 * the MaterialCardView passed as itemVoicemailListElement, under the name root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class VoicemailItemBinding extends ViewDataBinding {

    public VoicemailItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout itemCallhistoryElementContainer
        , ImageView itemElementIcon
        , MaterialCardView itemVoicemailListElement
        , androidx.constraintlayout.widget.ConstraintLayout root
        , TextView voicemailAddition
        , ImageView voicemailBlfIcon
        , androidx.constraintlayout.widget.ConstraintLayout voicemailContainerName
        , androidx.constraintlayout.widget.ConstraintLayout voicemailContainerVoicemail
        , ImageView voicemailElementBtnCall
        , ImageView voicemailElementBtnDelete
        , ImageView voicemailElementBtnForward
        , ImageView voicemailElementBtnPlay
        , ProgressBar voicemailElementProgress
        , AppCompatSeekBar voicemailElementSb
        , TextView voicemailElementTvCurrentTime
        , TextView voicemailElementTvTotalTime
        , AppCompatCheckBox voicemailItemElementCb
        , TextView voicemailName
    ) {
        // The parameter named root is not what the root field receives; the card view argument is.
        super(_bindingComponent, _root, _localFieldCount);
        this.root = itemVoicemailListElement;
    }

    /**
     * VoicemailItemBindingImpl passes bindings[0], the slot it treats as the layout root, as the
     * card argument, so this field holds the top-level view.
     */
    @NonNull
    public final MaterialCardView root;
}
