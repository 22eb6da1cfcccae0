/*
 * Abstract base for a list item binding. Its constructor forwards the component, root view and
 * field count to ViewDataBinding and stores the ConstraintLayout argument as the public root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemElementBlfBindingBase extends ViewDataBinding {
  public final ConstraintLayout root;

  public ItemElementBlfBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemElementBlfIcon, TextView itemElementTitle, ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }
}
