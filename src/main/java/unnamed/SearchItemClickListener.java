/*
 * Click handler for a SearchResultsAdapter row that reports the stored SearchItem to the adapter's
 * click listener: mode 0 passes the whole item to onValueSelected with null as the second
 * argument, and mode 1 passes its name and first number to onTextPair.
 */
package unnamed;

import android.view.View;

import com.nordemex.elnezo.ui.main.search.shared.SearchItem;

import app.factories.shared.TextPairCallback;
import app.search.results.SearchResultsAdapter;
import kotlin.collections.CollectionsKt;

public final class SearchItemClickListener implements View.OnClickListener {
    public final int mode;
    public final Object item;
    public final Object owner;

    public SearchItemClickListener(int mode, Object obj, Object searchItem) {
        this.mode = mode;
        this.owner = obj;
        this.item = searchItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode == 1) {
                TextPairCallback listener = ((SearchResultsAdapter) this.owner).getClickListener();
                SearchItem searchItem = (SearchItem) this.item;
                // CollectionsKt.first throws NoSuchElementException when the item has no numbers,
                // so mode 1 needs at least one.
                listener.onTextPair(searchItem.getName(), CollectionsKt.first(searchItem.getNumbers()));
                return;
            }
            throw null;
        }
        ((SearchResultsAdapter) this.owner).getClickListener().onValueSelected((SearchItem) this.item, null);
    }
}
