/*
 * Abstract binding base with one field, which holds the LinearLayout handed to the constructor as
 * the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContainerBinding extends ViewDataBinding {

  public ContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView containerTitle, LinearLayout root) {
    // Passes the component, root view and observed-field count to ViewDataBinding before the
    // layout is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  @NonNull
  public final LinearLayout root;
}
