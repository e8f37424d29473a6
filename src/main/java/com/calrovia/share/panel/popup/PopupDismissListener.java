/*
 * Told after a popup's overlay is removed, with the popup and dismiss flag.
 */
package com.calrovia.share.panel.popup;

public interface PopupDismissListener {
    void onDismiss(BasePopup popup, boolean isAnim);
}
