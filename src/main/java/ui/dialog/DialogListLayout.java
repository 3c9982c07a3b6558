package ui.dialog;

import android.widget.BaseAdapter;

/**
 * Dialog layout backed by a list whose rows come from an adapter.
 */
public interface DialogListLayout extends DialogLayout {

    void setAdapter(BaseAdapter adapter);

    /**
     * Define an item click listener on the list
     */
    void setItemClickListener(ItemClickListener itemListener);
}
