/* Stand-in for XPopup 2.x (com.lxj.xpopup; 2.x is not served on Maven Central). */
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
