package ui.dialog;

import android.view.View;

/**
 * Defines the onItemClick interface on DialogPlus list
 */
public interface ItemClickListener {
    /**
     * Callback listener on the list item click
     *
     * @param item     clicked.
     * @param view     The view that was clicked.
     * @param position clicked item position
     */
    void onItemClick(Object item, View view, int position);
}
