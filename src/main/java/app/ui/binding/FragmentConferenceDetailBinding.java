/*
 * Declares the typed view handles for the conference detail screen. The constructor takes
 * seventeen views in a fixed order, forwards the component, root and field count to
 * ViewDataBinding, and keeps seven of the views as public final fields. It drops the labels, icons
 * and dividers. A subclass supplies the views and the rebind behaviour.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentConferenceDetailBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout conferenceDetailLoading;

    @NonNull
    public final RecyclerView conferenceDetailNumberRv;

    @NonNull
    public final RecyclerView conferenceDetailPinRv;

    @NonNull
    public final ConstraintLayout conferenceDetailsError;

    @NonNull
    public final TextView conferenceDetailsErrorRetry;

    @NonNull
    public final NestedScrollView nestedScrollViewConferenceDetail;

    /**
     * Holds whichever view arrives as the first view parameter. In
     * FragmentConferenceDetailBindingImpl that is the view mapped from
     * conference_detail_btn_delete.
     */
    @NonNull
    public final TextView title;
    /**
     * Subclasses pass the views positionally, so the parameters after _localFieldCount must keep
     * this exact order. The parameters that are not stored still hold their positions.
     * _localFieldCount sizes the ViewDataBinding's table of observed local fields.
     */
    public FragmentConferenceDetailBinding(@Nullable Object _bindingComponent,
        @NonNull View _root, int _localFieldCount, @NonNull  TextView title,
        @NonNull  ImageView conferenceDetailImgMember,
        @NonNull  ImageView conferenceDetailImgType,
        @NonNull  TextView conferenceDetailLblMembers,
        @NonNull  TextView conferenceDetailLblNumber, @NonNull  TextView conferenceDetailLblPin,
        @NonNull  TextView conferenceDetailLblType,
        @NonNull  ConstraintLayout conferenceDetailLoading,
        @NonNull  RecyclerView conferenceDetailNumberRv,
        @NonNull  RecyclerView conferenceDetailPinRv,
        @NonNull  ConstraintLayout conferenceDetailsError,
        @NonNull  TextView conferenceDetailsErrorLbl,
        @NonNull  TextView conferenceDetailsErrorRetry, @NonNull  View divider,
        @NonNull  View divider2, @NonNull  View divider3,
        @NonNull  NestedScrollView nestedScrollViewConferenceDetail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.conferenceDetailNumberRv = conferenceDetailNumberRv;
        this.conferenceDetailPinRv = conferenceDetailPinRv;
        this.conferenceDetailLoading = conferenceDetailLoading;
        this.conferenceDetailsError = conferenceDetailsError;
        this.conferenceDetailsErrorRetry = conferenceDetailsErrorRetry;
        this.nestedScrollViewConferenceDetail = nestedScrollViewConferenceDetail;
    }
}
