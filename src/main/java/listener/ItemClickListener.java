/*
 * Only onItemClick must be implemented; the two view-click variants default to empty bodies, so an
 * implementer overrides just the ones it needs.
 */
package listener;

import android.view.View;

/** Clicks on a list item (and on a view inside it), with the item and its position. */
public interface ItemClickListener<T> {
    void onItemClick(T item, int position);

    default void onItemChildClick(T item, int position, View view) {
    }

    default void onItemViewClick(T item, int position, View view) {
    }
}
