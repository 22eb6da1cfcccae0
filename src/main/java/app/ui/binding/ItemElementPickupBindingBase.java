/*
 * Abstract base extended by ItemElementBlfBinding. The constructor forwards the component, root
 * view and field count to ViewDataBinding and stores its first view argument, the
 * ConstraintLayout, as the public root, which must be set before the subclass constructor calls
 * setTag on it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemElementPickupBindingBase extends ViewDataBinding {
  public final ConstraintLayout root;

  public ItemElementPickupBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, ImageView itemElementBlfIcon, LinearLayout itemElementIconContainer,
      TextView itemElementPickupText, TextView itemElementSubtitle, TextView itemElementTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }
}
