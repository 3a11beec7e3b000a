/*
 * Connects a UserReceiveInfoModifyDialog to its layout through ButterKnife. The constructor looks
 * up each required view by id, stores the input fields and buttons on the dialog, and routes
 * clicks on four views to the dialog's clickView. unbind reverses this by nulling the dialog's
 * fields and detaching every listener, and it may run only once per binding.
 */
package com.privevia.hljairrecharge.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

/**
 * 收货信息修改dialog的控件绑定
 *
 */
public class UserReceiveInfoModifyDialog_ViewBinding implements Unbinder {
    /**
     * Dialog being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private UserReceiveInfoModifyDialog target;
    /**
     * Clickable views are kept here, apart from the dialog's fields, so unbind can detach their
     * listeners. The close icon has no dialog field at all.
     */
    private View ivDeleteView;
    private View tvCustomerAreaView;
    private View btnConfirmView;
    private View ivCloseView;

    @UiThread
    public UserReceiveInfoModifyDialog_ViewBinding(UserReceiveInfoModifyDialog target) {
        // Binds against the dialog window's decor view, so the dialog's layout must already hold
        // every id looked up below.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserReceiveInfoModifyDialog_ViewBinding(final UserReceiveInfoModifyDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException when the id is absent, and the quoted
        // text names the field and method in that message.
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'clickView'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        ivDeleteView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap reaches
        // clickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        // Plain input fields get no listener. findRequiredViewAsType both finds and casts, and it
        // fails if the view is not an EditText.
        target.etCustomerName = Utils.findRequiredViewAsType(source, R.id.et_customer_name, "field 'etCustomerName'", EditText.class);
        target.etCustomerPhone = Utils.findRequiredViewAsType(source, R.id.et_customer_phone, "field 'etCustomerPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_customer_area, "field 'tvCustomerArea' and method 'clickView'");
        target.tvCustomerArea = Utils.castView(view, R.id.tv_customer_area, "field 'tvCustomerArea'", TextView.class);
        tvCustomerAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        target.etCustomerAddress = Utils.findRequiredViewAsType(source, R.id.et_customer_address, "field 'etCustomerAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'clickView'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        // The close icon is bound only for its click. All four listeners call the same clickView
        // and pass it the clicked view.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickView'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserReceiveInfoModifyDialog target = this.target;
        // A second call fails here because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDelete = null;
        target.etCustomerName = null;
        target.etCustomerPhone = null;
        target.tvCustomerArea = null;
        target.etCustomerAddress = null;
        target.btnConfirm = null;

        // The anonymous listeners hold the dialog, so detaching them drops the views' references
        // back to it.
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
        tvCustomerAreaView.setOnClickListener(null);
        tvCustomerAreaView = null;
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
