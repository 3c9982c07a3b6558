package ui.dialog;

import android.view.View;

/**
 * Defines the OnClickListener interface on DialogPlus view
 */
public interface DialogClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param dialog the {@link com.orhanobut.dialogplus.a_2} where the view is located
     * @param view   The view that was clicked.
     */
    void onDialogClick(com.orhanobut.dialogplus.a_2 dialog, View view);
}
