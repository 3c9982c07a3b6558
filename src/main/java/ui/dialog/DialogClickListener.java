package ui.dialog;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

/**
 * Defines the OnClickListener interface on DialogPlus view
 */
public interface DialogClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param dialog the {@link DialogPlus} where the view is located
     * @param view   The view that was clicked.
     */
    void onDialogClick(DialogPlus dialog, View view);
}
