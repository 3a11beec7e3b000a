/*
 * Binds the customer detail activity's fields to views found under a source view by resource id,
 * and sends clicks on the save and retry buttons to the activity's onClickView through debouncing
 * listeners. The constructor has to run before the activity reads any bound field. unbind nulls
 * those fields and detaches both listeners; a second call throws IllegalStateException. The two
 * View fields keep the button views so their listeners can still be removed after the target's
 * button fields are nulled.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class CardSignBidCustomerDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are written; unbind sets this to null, and that null is what marks
     * the binding as already cleared.
     */
    private CardSignBidCustomerDetailActivity target;

    /**
     * Save button view, kept so unbind can remove its click listener.
     */
    private View view2131296441;
    /**
     * Retry button view, kept for the same reason as the save button view.
     */
    private View view2131296440;

    @UiThread
    public CardSignBidCustomerDetailActivity_ViewBinding(final CardSignBidCustomerDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if source has no view with this id or the view is not of
        // the given class; the quoted text names the field in that error message.
        target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
        target.tvErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'tvErrorTip'", TextView.class);
        target.llDataError = Utils.findRequiredViewAsType(source, R.id.ll_data_error, "field 'llDataError'", LinearLayout.class);
        // The divider is stored as a plain View, so only its presence is checked, not its class.
        target.viewHeadDivider = Utils.findRequiredView(source, R.id.view_head_divider, "field 'viewHeadDivider'");
        target.tvCustomerText = Utils.findRequiredViewAsType(source, R.id.tv_customer_text, "field 'tvCustomerText'", TextView.class);
        target.tvCustomerType = Utils.findRequiredViewAsType(source, R.id.tv_customer_type, "field 'tvCustomerType'", TextView.class);
        target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
        target.tvCertificateType = Utils.findRequiredViewAsType(source, R.id.tv_certificate_type, "field 'tvCertificateType'", TextView.class);
        target.tvCertificateNumber = Utils.findRequiredViewAsType(source, R.id.tv_certificate_number, "field 'tvCertificateNumber'", TextView.class);
        target.tvCustomerPhone = Utils.findRequiredViewAsType(source, R.id.tv_customer_phone, "field 'tvCustomerPhone'", TextView.class);
        target.tvCustomerAddress = Utils.findRequiredViewAsType(source, R.id.tv_customer_address, "field 'tvCustomerAddress'", TextView.class);
        target.rlCustomerRoot = Utils.findRequiredViewAsType(source, R.id.rl_customer_root, "field 'rlCustomerRoot'", RelativeLayout.class);
        target.tvDepartmentText = Utils.findRequiredViewAsType(source, R.id.tv_department_text, "field 'tvDepartmentText'", TextView.class);
        target.tvDepartmentType = Utils.findRequiredViewAsType(source, R.id.tv_department_type, "field 'tvDepartmentType'", TextView.class);
        target.tvPersonnelDepartment = Utils.findRequiredViewAsType(source, R.id.tv_personnel_department, "field 'tvPersonnelDepartment'", TextView.class);
        target.tvDepartmentName = Utils.findRequiredViewAsType(source, R.id.tv_department_name, "field 'tvDepartmentName'", TextView.class);
        target.tvDepartmentCertificateType = Utils.findRequiredViewAsType(source, R.id.tv_department_certificate_type, "field 'tvDepartmentCertificateType'", TextView.class);
        target.tvDepartmentCertificateNumber = Utils.findRequiredViewAsType(source, R.id.tv_department_certificate_number, "field 'tvDepartmentCertificateNumber'", TextView.class);
        target.tvDepartmentPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_department_phone_number, "field 'tvDepartmentPhoneNumber'", TextView.class);
        target.rlBidDepartment = Utils.findRequiredViewAsType(source, R.id.rl_bid_department, "field 'rlBidDepartment'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        // The lookup and the cast are separate steps so the same view can be stored in the field
        // and also given a listener; the description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClickView'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        view2131296441 = view;
        // DebouncingOnClickListener ignores clicks that come right after one it has just handled,
        // so a quick double tap reaches onClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both buttons call the same onClickView, so the activity must tell them apart by
                // v.getId().
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onClickView'");
        target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
        view2131296440 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardSignBidCustomerDetailActivity target = this.target;
        // A repeated unbind fails loudly here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later call hits the check above.
        this.target = null;

        // After these assignments every bound field in the activity reads null, so activity code
        // running after unbind must not use them.
        target.ivError = null;
        target.tvErrorTip = null;
        target.llDataError = null;
        target.viewHeadDivider = null;
        target.tvCustomerText = null;
        target.tvCustomerType = null;
        target.tvCustomerName = null;
        target.tvCertificateType = null;
        target.tvCertificateNumber = null;
        target.tvCustomerPhone = null;
        target.tvCustomerAddress = null;
        target.rlCustomerRoot = null;
        target.tvDepartmentText = null;
        target.tvDepartmentType = null;
        target.tvPersonnelDepartment = null;
        target.tvDepartmentName = null;
        target.tvDepartmentCertificateType = null;
        target.tvDepartmentCertificateNumber = null;
        target.tvDepartmentPhoneNumber = null;
        target.rlBidDepartment = null;
        target.scrollView = null;
        target.btnSave = null;
        target.btnRetry = null;
        target.llRoot = null;

        // Listeners are removed through the saved views because target.btnSave and target.btnRetry
        // were already nulled above.
        view2131296441.setOnClickListener(null);
        view2131296441 = null;
        view2131296440.setOnClickListener(null);
        view2131296440 = null;
    }
}
