/*
 * Shows the after-sale success screen with a refund notice chosen from the intent's service_type
 * and aftersaleInfo extras. One button returns to MainActivity; the other stores a default tab and
 * finishes.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privevia.hljairrecharge.R;
import com.githang.statusbar.StatusBarCompat;
import com.privevia.hljairrecharge.app.ActivityStackManager;
import com.privevia.hljairrecharge.data.bean.ApplyOrderBean;
import com.privevia.hljairrecharge.ui.activity.MainActivity;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;

/**
 * 售后申请成功页
 */
public class AfterSaleApplySuccessActivity extends BasicActivity {
    @BindView(com.privevia.hljairrecharge.R.id.tv_notice)
    TextView mTvNotice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_apply_success);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(context, R.color.white));
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.title_after_sale_apply_success));
        updateNotice();
        initView();
    }

    private void updateNotice() {
        Bundle extras = getIntent().getExtras();
        // Extras and aftersaleInfo are used without null checks.
        int serviceType = extras.getInt("service_type");
        ApplyOrderBean aftersaleInfo = extras.getParcelable("aftersaleInfo");
        String initData = "initData: "+serviceType+aftersaleInfo;
        // Service types 1 and 2 get refund text only if payStatus is 1 and postage is positive.
        // Types 4 and 5 keep the layout's text, and others hide the notice. Example: type 2,
        // payStatus 1, postage 10 shows the return text.
        if ((serviceType == 2 || serviceType == 1) && aftersaleInfo.getPayStatus() == 1 && aftersaleInfo.getPostage() > 0){
            if (serviceType == 1){
                mTvNotice.setText("订单已取消，充电设备费将于24小时内退回您的账户，请注意查看！");
            }else {
                mTvNotice.setText("退货成功，充电设备费将于24小时内退回您的账户，请注意查看！");
            }
            mTvNotice.setVisibility(View.VISIBLE);
        }else if (serviceType == 4 || serviceType == 5){
            mTvNotice.setVisibility(View.VISIBLE);
        }else {
            mTvNotice.setVisibility(View.GONE);
        }
    }

    private void initView() {

    }

    public void toIndex(View view) {
        // Clears the activity stack down to MainActivity.
        ActivityStackManager.getInstance().popUntilActivity(MainActivity.class);
    }

    public void toProress(View view) {
        // Stores tab 1 under "default_tab" before finishing; this activity never reads it.
        MmkvPreference.getExitClear().putInt("default_tab", 1);
        finish();
    }
}
