/*
 * Base binding for a settings screen with a status switch and a list; it takes sixteen views and
 * keeps seven of them as fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SettingsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final SwitchCompat enableSwitch;

  public SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, TextView editTextFrom, TextView editTextInfoLabelText,
      ConstraintLayout rootLayout, TextView textViewErrorLabel, TextView editTextTitleLabelText,
      FrameLayout loading, ConstraintLayout contentLayout, TextView textViewNoContentLabel,
      RecyclerView recyclerView, RelativeLayout statusLayoutTop, RelativeLayout statusLayoutBottom,
      ImageView switchDisableImage, TextView statusLabel, SwitchCompat switchView,
      View statusDivider) {
    // Only the component, root and local field count are passed to ViewDataBinding; the view
    // references are held here.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    // Several fields are renamed from their parameters: titleLabel holds editTextTitleLabelText,
    // loadingContainer holds loading, contentContainer holds contentLayout and enableSwitch holds
    // switchView.
    this.titleLabel = editTextTitleLabelText;
    this.loadingContainer = loading;
    this.contentContainer = contentLayout;
    this.recyclerView = recyclerView;
    this.statusLabel = statusLabel;
    this.enableSwitch = switchView;
  }
}
