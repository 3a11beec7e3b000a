/*
 * Sends a bill export to an email address the user types. onCreate inflates the layout, binds the
 * email field through ButterKnife, shows the title and then runs initData, which reads the card
 * number, time range and service type from the "other_params_data" bundle and pre-fills the email
 * with the stored "last_email". export checks the email, shows a loading indicator and sends the
 * export request with the saved values. On success it stores the email and closes the screen; on
 * error or failure it shows the message from the response and stays open.
 */
package com.privevia.hljairrecharge.ui.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privevia.hljairrecharge.R;
import com.githang.statusbar.StatusBarCompat;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.ToastUtil;

/**
 * 导出账单
 */
public class ExportBillActivity extends BasicActivity {

    /**
     * Bound in onCreate by ButterKnife.bind, so it is usable only after that call.
     */
    @BindView(R.id.mEtEmail)
    AppCompatEditText mEtEmail;

    /**
     * These four are filled only when the launching intent carries the bundle; otherwise they stay
     * null and are sent as they are.
     */
    private String cardNumber;
    private String startTime;
    private String endTime;
    private String serviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_bill);
        ButterKnife.bind(this);

        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(context, R.color.white));

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.title_export_bill));

        initData();
    }

    private void initData() {
        Bundle bundleExtra = getIntent().getBundleExtra("other_params_data");
        if (bundleExtra != null) {
            cardNumber = bundleExtra.getString("card_number");
            startTime = bundleExtra.getString("start_time");
            endTime = bundleExtra.getString("end_time");
            serviceType = bundleExtra.getString("service_type");
        }

        // The same key is written in onSuccess, so the field shows the last address that got a
        // successful export.
        String lastEmail = MmkvPreference.getExitClear().getString("last_email", "");
        if (!TextUtils.isEmpty(lastEmail)) {
            mEtEmail.setText(lastEmail);
        }
    }


    /**
     * Reads the field at click time rather than the pre-filled value, so the user's edits are
     * used.
     */
    public void export(View view) {
        // Trimming means an input of only spaces counts as empty and is rejected below.
        final String email = mEtEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToastOnUiThread(context, "邮箱地址不能为空");
            return;
        }

        // Each callback below calls dismissLoading, so the indicator is cleared on every outcome.
        showLoading();

        // The card number gets the fixed prefix "2301" in front, so a card number of "123" is sent
        // as "2301123".
        RequestManager.getInstance().requestExportBill("2301" + cardNumber, startTime, endTime, serviceType, email, new HttpCallback<BaseModel>() {
            @Override
            public void onError(Resource<BaseModel> resource) {
                // Every callback calls dismissLoading() first, whatever the outcome.
                dismissLoading();
                ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
            }

            @Override
            public void onFailed(Resource<BaseModel> resource) {
                dismissLoading();
                ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
            }

            @Override
            public void onSuccess(Resource<BaseModel> resource) {
                dismissLoading();
                ToastUtil.showToastOnUiThread(context, "发送成功");

                // The email is saved only here, so a failed export never replaces the stored
                // address.
                MmkvPreference.getExitClear().putString("last_email", email);

                // The activity closes only on success; after an error the user can correct the
                // address and try again.
                finish();
            }
        });
    }

}
