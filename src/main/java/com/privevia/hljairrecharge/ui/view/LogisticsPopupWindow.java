/*
 * Shows an order's receiver and shipping details in a centred popup over an anchor view. The
 * constructor inflates the popup layout once, and each showPopupWindow call wraps that same root
 * view in a new PopupWindow, dims the Activity to half alpha and fills the two text views from the
 * order. Dismissing through the close icon, the confirm button or any other way restores full
 * alpha through the dismiss listener. The context is cast to Activity, so it must be one.
 */
package com.privevia.hljairrecharge.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.ProdOrderDetailInfo;
import com.privevia.hljairrecharge.util.PopupUtils;

/**
 * 物流信息弹框
 */

public class LogisticsPopupWindow {

    private Context mContext;
    private LinearLayout mRootView;
    private ImageView mIvClose;
    private TextView mTvCustomerInfo;
    private TextView mTvDispatchInfo;
    private Button mBtnConfirm;

    private View mView;

    /**
     * The view is only the anchor the popup is shown against.
     */
    public LogisticsPopupWindow(Context context, View view){
        mContext = context;
        mView = view;
        findView();
    }

    private void findView() {
        // Inflated with no parent so the root can become the popup's content; it is kept for the
        // object's lifetime.
        mRootView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.popup_logistics, null);

        mIvClose = mRootView.findViewById(R.id.iv_close);
        mTvCustomerInfo = mRootView.findViewById(R.id.tv_customer_info);
        mTvDispatchInfo = mRootView.findViewById(R.id.tv_dispatch_info);
        mBtnConfirm = mRootView.findViewById(R.id.btn_confirm);
    }

    public void showPopupWindow(ProdOrderDetailInfo order){
        final PopupWindow popupWindow = PopupUtils.createPopupWindow(mContext, mRootView);
        PopupUtils.showPopup(popupWindow, mView, Gravity.CENTER, 0, 0);
        if (mContext != null){
            PopupUtils.setWindowAlpha((Activity) mContext, 0.5f);
        }

        // The close icon and the confirm button both just dismiss, and the dismiss listener then
        // resets the dimming.
        mIvClose.setOnClickListener(v -> {
            popupWindow.dismiss();
        });

        mBtnConfirm.setOnClickListener(v -> {
            popupWindow.dismiss();
        });

        popupWindow.setOnDismissListener(() -> resetBackgroundAlpha());

        // Fields are joined with a tab and a newline: name "A", tel "1" and address "X" give
        // "A\t1\nX".
        String customerName = order.getReceiveName() + "\t";
        String customerTel = order.getReceiveTel() + "\n";
        String customerAddress = order.getReceiveAddressDetail();
        mTvCustomerInfo.setText(customerName + customerTel + customerAddress);

        // Three rows follow, each a string resource label, a tab, then a value and a newline.
        StringBuilder builder = new StringBuilder();
        builder.append(mContext.getResources().getString(R.string.label_post_company) + "\t");
        builder.append(order.getPostComp() + "\n");
        builder.append(mContext.getResources().getString(R.string.label_receiver) + "\t");
        builder.append(order.getPostOrderNo() + "\n");
        builder.append(mContext.getResources().getString(R.string.label_receiver_phone) + "\t");
        // applyStatus 5 selects the first status text and any other value selects the second.
        if (order.getApplyStatus() == 5){
            builder.append("已发货" + "\n");
        }else {
            builder.append("待发货" + "\n");
        }

        mTvDispatchInfo.setText(builder.toString());
    }

    /**
     * Undoes the 0.5 alpha set when the popup was shown.
     */
    private void resetBackgroundAlpha(){
        if (mContext != null){
            PopupUtils.setWindowAlpha((Activity) mContext, 1f);
        }
    }
}
