/*
 * Contract for dialog content that inflates its view and exposes it. It takes a key listener and a
 * position, and adds or removes child views.
 */
package ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface DialogLayout {

    /**
     * Initialize and return view from the layout
     */
    View createView(LayoutInflater inflater, ViewGroup parent);

    void setKeyListener(View.OnKeyListener onKeyListener);

    View getView();

    void removeView(View headerView);

    void addView(View view);

    void setPosition(int position);
}
