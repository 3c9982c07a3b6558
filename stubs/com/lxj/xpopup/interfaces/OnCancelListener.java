// Stand-in for OnCancelListener of the XPopup library (com.lxj.xpopup), which is not served.
package com.lxj.xpopup.interfaces;

/** Called when the cancel button of a confirm popup is tapped. */
public interface OnCancelListener {
    void onCancel();
}
