/*
 * Abstract binding for an in-app rating dialog layout. Its constructor receives thirty views in a
 * fixed parameter order and stores eighteen of them in public final fields. The field names differ
 * from the parameter names, so only the assignments in the constructor show which view each field
 * holds. Each field is written once at construction and never changes afterward.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class InAppRatingDialogBinding extends ViewDataBinding {

    public InAppRatingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.chip.ChipGroup inAppRatingChipGroup
        , ImageView inAppRatingDialogClose
        , androidx.constraintlayout.widget.ConstraintLayout inAppRatingDialogContentAppStore
        , android.widget.TextView inAppRatingDialogContentAppStoreBtn
        , androidx.constraintlayout.widget.ConstraintLayout inAppRatingDialogContentContainer
        , com.google.android.material.textfield.TextInputLayout inAppRatingDialogContentLayoutMessage
        , com.google.android.material.textfield.TextInputEditText inAppRatingDialogContentMessage
        , android.widget.TextView inAppRatingDialogContentMessageLength
        , androidx.constraintlayout.widget.ConstraintLayout inAppRatingDialogContentQuestion
        , androidx.constraintlayout.widget.ConstraintLayout inAppRatingDialogContentQuestionAdditional
        , androidx.constraintlayout.widget.ConstraintLayout inAppRatingDialogContentQuestionAdditionalChoice
        , androidx.constraintlayout.widget.ConstraintLayout inAppRatingDialogContentQuestionAppStore
        , androidx.constraintlayout.widget.ConstraintLayout inAppRatingDialogContentStars
        , androidx.constraintlayout.widget.ConstraintLayout inAppRatingDialogHeader
        , android.widget.FrameLayout inAppRatingDialogProgressView
        , android.widget.TextView inAppRatingDialogQuestion
        , android.widget.TextView inAppRatingDialogQuestionAdditional
        , android.widget.TextView inAppRatingDialogQuestionAppStore
        , android.widget.ScrollView inAppRatingDialogScrollView
        , ImageView inAppRatingDialogStars1
        , ImageView inAppRatingDialogStars2
        , ImageView inAppRatingDialogStars3
        , ImageView inAppRatingDialogStars4
        , ImageView inAppRatingDialogStars5
        , android.widget.TextView inAppRatingDialogStarsBad
        , android.widget.TextView inAppRatingDialogStarsGood
        , android.widget.TextView inAppRatingDialogSubmitBtn
        , android.widget.TextView inAppRatingDialogTitle
        , androidx.constraintlayout.widget.ConstraintLayout inAppRatingDialogView
        , View inAppRatingTitleDivider
    ) {
        // Fields are named by role rather than by parameter, so check these assignments before
        // relying on a field name; for example chipGroup receives inAppRatingChipGroup and
        // closeButton receives inAppRatingDialogClose.
        super(_bindingComponent, _root, _localFieldCount);
        this.chipGroup = inAppRatingChipGroup;
        this.closeButton = inAppRatingDialogClose;
        // appStoreContent and appStoreButton receive the app store container and its button text
        // view.
        this.appStoreContent = inAppRatingDialogContentAppStore;
        this.appStoreButton = inAppRatingDialogContentAppStoreBtn;
        // messageLayout and messageInput receive the text input layout and its edit text, in the
        // parameter order given.
        this.messageLayout = inAppRatingDialogContentLayoutMessage;
        this.messageInput = inAppRatingDialogContentMessage;
        this.messageLength = inAppRatingDialogContentMessageLength;
        this.questionContent = inAppRatingDialogContentQuestionAppStore;
        this.progressView = inAppRatingDialogProgressView;
        this.questionAdditional = inAppRatingDialogQuestion;
        this.scrollView = inAppRatingDialogScrollView;
        this.starOne = inAppRatingDialogStars1;
        this.starTwo = inAppRatingDialogStars2;
        this.starThree = inAppRatingDialogStars3;
        this.starFour = inAppRatingDialogStars4;
        this.starFive = inAppRatingDialogStars5;
        this.starGood = inAppRatingDialogSubmitBtn;
        this.headerLayout = inAppRatingDialogView;
    }

    @NonNull
    public final com.google.android.material.chip.ChipGroup chipGroup;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout appStoreContent;
    @NonNull
    public final android.widget.TextView appStoreButton;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout messageLayout;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText messageInput;
    @NonNull
    public final android.widget.TextView messageLength;
    /**
     * Receives the parameter inAppRatingDialogContentQuestionAppStore, not
     * inAppRatingDialogContentQuestion.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout questionContent;
    @NonNull
    public final android.widget.FrameLayout progressView;
    /**
     * Receives the parameter inAppRatingDialogQuestion, not inAppRatingDialogQuestionAdditional.
     */
    @NonNull
    public final android.widget.TextView questionAdditional;
    @NonNull
    public final android.widget.ScrollView scrollView;
    /**
     * The five star fields take the five star image parameters in order, so starOne to starFive
     * match stars 1 to 5.
     */
    @NonNull
    public final ImageView starOne;
    @NonNull
    public final ImageView starTwo;
    @NonNull
    public final ImageView starThree;
    @NonNull
    public final ImageView starFour;
    @NonNull
    public final ImageView starFive;
    /**
     * Receives the parameter inAppRatingDialogSubmitBtn; the stars-good and stars-bad text views
     * have no field.
     */
    @NonNull
    public final android.widget.TextView starGood;
    /**
     * Receives the parameter inAppRatingDialogView, not inAppRatingDialogHeader.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
}
