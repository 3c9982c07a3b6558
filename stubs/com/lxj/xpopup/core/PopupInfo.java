// Stand-in for the popup settings of the XPopup library (com.lxj.xpopup), which is not served.
package com.lxj.xpopup.core;

/** How a popup behaves; set through XPopup.Builder. */
public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean moveUpToKeyboard = true;
    public boolean enableDrag = true;
    public boolean isDestroyOnDismiss = false;
}
