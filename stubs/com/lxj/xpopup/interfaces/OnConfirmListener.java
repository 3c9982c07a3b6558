// Stand-in for OnConfirmListener of the XPopup library (com.lxj.xpopup), which is not served.
package com.lxj.xpopup.interfaces;

/** Called when the confirm button of a confirm popup is tapped. */
public interface OnConfirmListener {
    void onConfirm();
}
