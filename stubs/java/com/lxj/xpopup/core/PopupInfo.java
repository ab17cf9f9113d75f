// Stand-in for XPopup 2.x's PopupInfo (com.lxj.xpopup, not served here): the settings that
// XPopup.Builder hands to a popup.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public View atView;
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean isDestroyOnDismiss = false;
    public boolean enableDrag = true;
}
