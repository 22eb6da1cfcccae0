/*
 * Abstract binding base whose one field keeps the RecyclerView passed as the layout root, set once
 * in the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBinding extends ViewDataBinding {
  public RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  @NonNull
  public final RecyclerView root;
}
