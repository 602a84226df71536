package listeners;

import listener.ItemClickListener;

/** A click listener for list rows that only takes the row's item and position. */
public interface ItemSelectListener<T> extends ItemClickListener<T> {
}
