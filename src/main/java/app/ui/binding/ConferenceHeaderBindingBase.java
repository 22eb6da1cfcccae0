/*
 * Abstract base for a header view binding. Its constructor passes the component, root view and
 * field count to ViewDataBinding and stores the ConstraintLayout argument in the public root
 * field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ConferenceHeaderBindingBase extends ViewDataBinding {
  public final ConstraintLayout root;

  public ConferenceHeaderBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView conferenceHeaderDialogIcon, TextView dialogHeaderItemNumber, ConstraintLayout root,
      TextView role) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }
}
