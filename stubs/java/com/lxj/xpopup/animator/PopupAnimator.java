/* Stand-in for XPopup 2.x (com.lxj.xpopup; 2.x is not served on Maven Central). */
package com.lxj.xpopup.animator;

/** The popup's show/dismiss animation; the stand-in shows and dismisses without one. */
public abstract class PopupAnimator {
}
