/*
 * Abstract base extended by ItemElementBinding. The constructor forwards the component, root view
 * and field count to ViewDataBinding and stores its last argument, the ConstraintLayout, as the
 * public root, whose tag the subclass then clears.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemElementIconBindingBase extends ViewDataBinding {
  public final ConstraintLayout root;

  public ItemElementIconBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemElementActionIcon, ImageView itemElementIcon, TextView itemElementRole,
      TextView itemElementSubtitle, TextView itemElementTitle, ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }
}
