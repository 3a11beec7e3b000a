/*
 * Builds and controls PopupWindow instances. createPopupWindow makes a full-width, content-height,
 * focusable popup that closes on Back or an outside touch. dismissPopup and showPopup hide or
 * re-show a popup and log any exception instead of throwing it. setWindowAlpha dims the host
 * activity while a popup is up and undims it at alpha 1. showPopup dismisses first, then shows at
 * the given gravity and offset.
 */
package com.privevia.hljairrecharge.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.privevia.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class PopupUtils {
    public static PopupWindow createPopupWindow(Context context, View contentView) {
        //弹出框（宽度填充父窗口，高度自适应，可获取焦点）
        PopupWindow popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // ADJUST_PAN shifts the content so a focused input stays above the soft keyboard.
        // STATE_HIDDEN keeps the keyboard closed when the popup opens.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //注意：需要设置背景，否则Back键和外部点击无反应
        popupWindow.setOutsideTouchable(true);

        return popupWindow;
    }

    /**
     *@description:调用popup的dismiss
     */
    public static void dismissPopup(PopupWindow popup) {
        try {
            // Null or hidden popups are skipped. Any exception from dismiss is logged rather than
            // thrown.
            if (popup!=null&&popup.isShowing()){
                popup.dismiss();
            }
        } catch (Exception e) {
            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
        }

    }

    /**
     * 设置窗口透明度
     * @param alpha 当前的透明比例
     */
    public static void setWindowAlpha(Activity activity,float alpha){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Only exactly 1 clears FLAG_DIM_BEHIND. Any other value, such as 0.5, adds the flag and
        // applies that alpha.
        if(alpha == 1){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else{
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The changes to lp take effect only once setAttributes is called.
        activity.getWindow().setAttributes(lp);
    }

    public static void showPopup(PopupWindow pupopupWindow, View parentView, int gravity, int x, int y) {
        // showAtLocation does nothing for a popup that is already showing, so dismissing first
        // lets a visible popup reappear at the new position.
        PopupUtils.dismissPopup(pupopupWindow);
        try {
            pupopupWindow.showAtLocation(parentView, gravity, x, y);
        } catch (Exception e) {
            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
        }
    }
}
