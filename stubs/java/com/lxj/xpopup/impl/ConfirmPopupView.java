/* Stand-in for XPopup 2.x (com.lxj.xpopup; 2.x is not served on Maven Central). */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Title, content and the cancel / confirm buttons; a button calls its listener, then dismisses.
 * Only the built-in layout: the project's calls pass bindLayoutId 0.
 */
public class ConfirmPopupView extends CenterPopupView implements View.OnClickListener {
    public boolean isHideCancel;
    OnCancelListener cancelListener;
    OnConfirmListener confirmListener;
    public CharSequence title, content, cancelText, confirmText;
    public TextView tv_title, tv_content, tv_cancel, tv_confirm;

    public ConfirmPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        Context context = getContext();
        // The box is built in code instead of inflated from XPopup's confirm layout, so colours,
        // text sizes and the button look differ from the library's dialog.
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xFFFFFFFF);
        tv_title = new TextView(context);
        tv_content = new TextView(context);
        tv_cancel = new TextView(context);
        tv_confirm = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(tv_cancel);
        buttons.addView(tv_confirm);
        for (TextView t : new TextView[]{tv_title, tv_content, tv_cancel, tv_confirm}) t.setPadding(24, 16, 24, 16);
        box.addView(tv_title);
        box.addView(tv_content);
        box.addView(buttons);
        centerPopupContainer.addView(box);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_title.setText(title);
        tv_content.setText(content);
        tv_cancel.setText(cancelText);
        tv_confirm.setText(confirmText);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        if (isHideCancel) tv_cancel.setVisibility(GONE);
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == tv_cancel) {
            if (cancelListener != null) cancelListener.onCancel();
        } else if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        dismiss();
    }
}
