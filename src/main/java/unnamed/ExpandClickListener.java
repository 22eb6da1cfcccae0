/*
 * Click handler for a TwoLinedAdapter row, holding the adapter, the row's view holder, the bound
 * item and its position. Both modes act only on an enabled row whose radio button is gone or
 * enabled. Mode 1 also requires the row to show a radio, then records the selection, refreshes all
 * rows and calls bindItem; mode 0 calls bindItem but records and refreshes only when the adapter
 * shows radios.
 */
package unnamed;

import android.view.View;

import elnezo.twolined.list.TwoLinedAdapter;
import elnezo.twolined.list.TwoLinedViewHolder;

import java.io.Serializable;

public final class ExpandClickListener implements View.OnClickListener {
    public final int mode;
    public final Object holder;
    public final Object item;
    public final Object view;
    public final int position;

    /**
     * obj is the adapter, obj2 the view holder and obj3 a Serializable item; bindItem gets the
     * position fixed at construction, while selection uses the holder's current adapter position.
     */
    public ExpandClickListener(int mode, int position, Object obj, Object obj2, Object obj3) {
        this.mode = mode;
        this.position = position;
        this.holder = obj;
        this.view = obj2;
        this.item = obj3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode == 1) {
                TwoLinedViewHolder row = (TwoLinedViewHolder) this.view;
                // Visibility 8 is View.GONE: a hidden radio does not block the click, but a
                // visible disabled one does.
                if (row.getShowRadio() && row.getEnabled() && (row.getRadioButton().getVisibility() == 8 || ((TwoLinedViewHolder) this.view).getRadioButton().isEnabled())) {
                    ((TwoLinedAdapter) this.holder).setSelectedPosition(((TwoLinedViewHolder) this.view).getAdapterPosition());
                    // The selection is stored before bindItem runs, so the adapter already
                    // holds the new position during the callback.
                    TwoLinedAdapter adapter = (TwoLinedAdapter) this.holder;
                    int size = adapter.getItems().size();
                    // Refreshing every position, not just this row, lets the row that was selected
                    // before redraw as well.
                    adapter.notifyItemRangeChanged(0, size);
                    ((TwoLinedAdapter) this.holder).bindItem((Serializable) this.item, this.position);
                    return;
                }
                return;
            }
            throw null;
        }
        TwoLinedViewHolder row = (TwoLinedViewHolder) this.view;
        if (row.getEnabled() && (row.getRadioButton().getVisibility() == 8 || ((TwoLinedViewHolder) this.view).getRadioButton().isEnabled())) {
            TwoLinedAdapter adapter = (TwoLinedAdapter) this.holder;
            if (adapter.getShowRadio()) {
                adapter.setSelectedPosition(((TwoLinedViewHolder) this.view).getAdapterPosition());
                TwoLinedAdapter adapterToRefresh = (TwoLinedAdapter) this.holder;
                int size = adapterToRefresh.getItems().size();
                adapterToRefresh.notifyItemRangeChanged(0, size);
            }
            ((TwoLinedAdapter) this.holder).bindItem((Serializable) this.item, this.position);
        }
    }
}
