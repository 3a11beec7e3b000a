/*
 * Lets the user pick a payment method in a bottom popup and report it with a pay button. mPayWay
 * holds the chosen code, 1, 2 or 3 for the rb_pay_wechat, rb_pay_other and rb_pay_union buttons;
 * the constructor seeds it, showPopupWindow pre-checks the matching button, and radio changes
 * update it. The pay button passes the code to the listener but does not close the popup, so the
 * caller closes it with dismiss(). The popup dims the Activity to half alpha, and every dismissal
 * restores it.
 */
package com.privevia.hljairrecharge.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.util.PopupUtils;

/**
 * popupwindow 支付方式
 */

public class PayPopupWindow {

    private Context mContext;
    private View mView;
    /**
     * Created in showPopupWindow; dismiss and the close handler use it, so they need a prior show.
     */
    private PopupWindow mPopSelectWay;
    //支付方式
    private int mPayWay;

    public PayPopupWindow(Context context, View alignView, int payWay){
        mContext = context;
        mView = alignView;
        mPayWay = payWay;
    }

    private void resetBackgroundAlpha() {
        if (mContext != null) {
            PopupUtils.setWindowAlpha((Activity) mContext, 1f);
        }
    }

    /**
     * Reads the group's current checked id rather than checkedId; when no button is checked that
     * id is -1, which falls to default and leaves mPayWay unchanged.
     */
    private void onPayWayChecked(RadioGroup group, int checkedId) {
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_pay_other:
                mPayWay = 2;
                break;
            case R.id.rb_pay_union:
                mPayWay = 3;
                break;
            case R.id.rb_pay_wechat:
                mPayWay = 1;
                break;
            default:
                break;
        }
    }

    private void onCloseClick(View v) {
        mPopSelectWay.dismiss();
    }

    private void onConfirmClick(View v) {
        // A code of 0, for example from a constructor value of 0 with no button chosen, reports
        // nothing, and a missing listener is skipped.
        if (mOnSelectedPayWayListener != null && mPayWay != 0) {
            mOnSelectedPayWayListener.onSelect(mPayWay);
        }
    }

    public void dismiss() {
        mPopSelectWay.dismiss();
    }

    public void showPopupWindow(String orderAmt) {
        LinearLayout payWayView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.popup_pay, null);
        TextView iv_close = payWayView.findViewById(R.id.iv_close);
        TextView tv_price = payWayView.findViewById(R.id.tv_price);

        RadioGroup radioGroup = payWayView.findViewById(R.id.rg_payway);
        Button order_btn_pay = payWayView.findViewById(R.id.order_btn_pay);

        // The amount text is shown as passed, prefixed with a currency sign.
        tv_price.setText("￥"+orderAmt);

        // A new PopupWindow and view are built on each call, replacing the earlier reference in
        // mPopSelectWay.
        mPopSelectWay = PopupUtils.createPopupWindow(mContext, payWayView);
        PopupUtils.showPopup(mPopSelectWay, mView, Gravity.BOTTOM, 0, 0);
        if (mContext != null) {
            PopupUtils.setWindowAlpha((Activity) mContext, 0.5f);
        }

        // A code other than 1, 2 or 3 leaves every button unchecked, so nothing is reported until
        // the user picks one.
        switch (mPayWay){
            case 1:
                radioGroup.check(R.id.rb_pay_wechat);
                break;
            case 2:
                radioGroup.check(R.id.rb_pay_other);
                break;
            case 3:
                radioGroup.check(R.id.rb_pay_union);
                break;
            default:
                break;
        }

        // Attached after the pre-check, so the initial check does not pass through
        // onPayWayChecked; it would store the same code anyway.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onPayWayChecked(group, checkedId));


        iv_close.setOnClickListener(v -> onCloseClick(v));

        order_btn_pay.setOnClickListener(v -> onConfirmClick(v));

        // Runs on any dismissal, including an outside tap if the popup allows one, so the dimming
        // never stays behind.
        mPopSelectWay.setOnDismissListener(() -> resetBackgroundAlpha());
    }

    //选择支付方式回调接口
    public interface OnSelectedPayWayListener {
        /**
         * Receives 1, 2 or 3, never 0, because onConfirmClick filters 0 out.
         */
        void onSelect(int payWay);
    }

    private OnSelectedPayWayListener mOnSelectedPayWayListener;

    /**
     * May be set before or after showing; it is read only when the pay button is pressed.
     */
    public void setOnSelectedPayWayListener(OnSelectedPayWayListener listener) {
        mOnSelectedPayWayListener = listener;
    }
}
