package com.privevia.hljairrecharge.ui.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccbsdk.R;
import com.githang.statusbar.c_2;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.e_2;
import com.privevia.hljairrecharge.data.http.manager.f_2;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.util.w;
import com.privevia.hljairrecharge.util.z;

/**
 * 导出账单
 */
public class ExportBillActivity extends BasicActivity {

    @BindView
    AppCompatEditText mEtEmail;

    private String cardNumber;
    private String startTime;
    private String endTime;
    private String serviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492916);
        ButterKnife.a(this);

        c_2.c(this, ContextCompat.getColor(k2, R.color.white));

        h2.setVisibility(View.VISIBLE);
        h2.setText(getString(2131886443));

        // Runs last because it writes into mEtEmail, which holds no view until the binding has
        // filled it.
        initData();
    }

    private void initData() {
        // Without this bundle all four fields stay null and are still passed to the export
        // request.
        Bundle bundleExtra = getIntent().getBundleExtra("other_params_data");
        if (bundleExtra != null) {
            cardNumber = bundleExtra.getString("card_number");
            startTime = bundleExtra.getString("start_time");
            endTime = bundleExtra.getString("end_time");
            serviceType = bundleExtra.getString("service_type");
        }

        // Prefills the address stored under "last_email" by a successful send; an empty value
        // leaves the field untouched.
        String lastEmail = w.c().g("last_email", "");
        if (!TextUtils.isEmpty(lastEmail)) {
            mEtEmail.setText(lastEmail);
        }
    }


    /**
     * Click handler. The address is trimmed, so blank or whitespace-only input stops here before
     * any request is made.
     */
    public void export(View view) {
        // Final so the success callback can capture it.
        final String email = mEtEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            z.c(k2, "邮箱地址不能为空");
            return;
        }

        R();

        f_2.F().s("2301" + cardNumber, startTime, endTime, serviceType, email, new e_2<BaseModel>() {
            @Override
            public void c(Resource<BaseModel> resource) {
                // Every callback calls x() first, whatever the outcome.
                x();
                z.c(k2, resource.message.getMessage());
            }

            @Override
            public void d(Resource<BaseModel> resource) {
                x();
                z.c(k2, resource.message.getMessage());
            }

            @Override
            public void e(Resource<BaseModel> resource) {
                x();
                z.c(k2, "发送成功");

                // Saved only on success, so a failed send never replaces the prefilled address.
                w.c().l("last_email", email);

                // Closes only on success; after a failure the screen stays open for another try.
                finish();
            }
        });
    }

}
