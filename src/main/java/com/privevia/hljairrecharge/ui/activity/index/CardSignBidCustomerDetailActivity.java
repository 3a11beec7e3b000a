/*
 * Shows one customer's detail record, fetched from the server by the customer key passed in the
 * intent. onCreate binds the views, hides the root layout and reads the key. Every onResume
 * requests the record with the stored user id behind a loading dialog. Each response shows the
 * root and switches between the data panel and the error panel through showDataState. If the
 * dialog is dismissed while the root is still hidden, the activity finishes. Retry queries again
 * and Save simply closes the screen.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.ProdUserInfo;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.ui.view.CustomDialog;
import com.privevia.hljairrecharge.util.DialogUtils;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.log.LogUtil;

/**
 * 投标客户详细信息
 */
public class CardSignBidCustomerDetailActivity extends BasicActivity {

    private static final String TAG = CardSignBidCustomerDetailActivity.class.getSimpleName();

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.rl_customer_root)
    RelativeLayout rlCustomerRoot;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.ll_data_error)
    LinearLayout llDataError;

    @BindView(R.id.iv_error)
    ImageView ivError;
    @BindView(R.id.tv_error_tip)
    TextView tvErrorTip;
    @BindView(R.id.btn_retry) Button btnRetry;
    @BindView(R.id.btn_save) Button btnSave;
    @BindView(R.id.tv_customer_type)
    TextView tvCustomerType;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_certificate_type)
    TextView tvCertificateType;
    @BindView(R.id.tv_certificate_number)
    TextView tvCertificateNumber;
    @BindView(R.id.tv_customer_phone)
    TextView tvCustomerPhone;
    @BindView(R.id.tv_customer_address)
    TextView tvCustomerAddress;
    @BindView(R.id.tv_department_type)
    TextView tvDepartmentType;
    @BindView(R.id.tv_department_name)
    TextView tvDepartmentName;
    @BindView(R.id.tv_department_certificate_type)
    TextView tvDepartmentCertificateType;
    @BindView(R.id.tv_department_certificate_number)
    TextView tvDepartmentCertificateNumber;
    @BindView(R.id.tv_department_phone_number)
    TextView tvDepartmentPhoneNumber;
    @BindView(R.id.view_head_divider)
    View viewHeadDivider;
    @BindView(R.id.tv_customer_text)
    TextView tvCustomerText;
    @BindView(R.id.tv_department_text)
    TextView tvDepartmentText;
    @BindView(R.id.rl_bid_department)
    RelativeLayout rlBidDepartment;
    @BindView(R.id.tv_personnel_department)
    TextView tvPersonnelDepartment;

    private CustomDialog loadingDialog;
    private Unbinder unbinder;
    /**
     * Read from the "key_data" extra that newIntent sets; it is null if the extra is absent.
     */
    private String customerKey;
    /**
     * Module from the last successful response; bindUserInfo reads it.
     */
    private ProdUserInfo userInfo;

    /**
     * 创建打开客户详情页的 Intent
     */
    public static Intent newIntent(Context context, String customerKey) {
        Intent intent = new Intent(context, CardSignBidCustomerDetailActivity.class);
        intent.putExtra("key_data", customerKey);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_customer_detail_infomation);
        unbinder = ButterKnife.bind(this);
        initView();
        // The key only has to be ready before the first onResume, which runs after onCreate.
        readIntentData();

    }

    /**
     * 读取传入的客户标识
     */
    private void readIntentData() {
        customerKey = getIntent().getStringExtra("key_data");
    }

    /**
     * 页面view初始化
     */
    private void initView() {
        // Hidden until a response arrives; onDialogDismiss uses this visibility to tell that
        // nothing has loaded yet.
        llRoot.setVisibility(View.GONE);
        setTitleBarVisibility(View.VISIBLE);
        setHomeAsUpEnabled(true);//左上角返回show
        setRightText(null, 0);
        titleView.setText(getString(R.string.customer_detail_information));

        // The dismiss callback lets backing out of the first load close the screen.
        loadingDialog = DialogUtils.createDialog(CardSignBidCustomerDetailActivity.this, CardSignBidCustomerDetailActivity.this::onDialogDismiss);
    }

    /**
     * 查询用户信息
     */
    private void queryUserInfo() {
        loadingDialog.setHint(getResources().getString(R.string.loading_customer_detail_information_loading_tip));
        loadingDialog.show();

        // The user id comes from the MMKV store, with an empty string if it was never saved.
        String userId = MmkvPreference.getExitClear().getString("user_id", "");

        // The callback owns the dialog and view state; every branch dismisses the dialog first.
        RequestManager.getInstance().requestProdUserInfo(userId, customerKey, new HttpCallback<DataObjectModel<ProdUserInfo>>() {

            @Override
            public void onError(Resource<DataObjectModel<ProdUserInfo>> mResource) {
                LogUtil.i(TAG, "queryProdUserInfo doOnError:" + mResource.message.getMessage());
                loadingDialog.dismiss();
                showDataState(true);
                if (mResource != null && mResource.data != null) {
                    if (mResource.message.getErrorCode() == 404) {
                        showError(getString(R.string.replace_card_load_data_error), R.drawable.ic_error);
                    } else {
                        showError(mResource.message.getMessage(), R.drawable.ic_error);
                    }
                }
            }

            @Override
            public void onFailed(Resource<DataObjectModel<ProdUserInfo>> mResource) {
                LogUtil.i(TAG, "queryProdUserInfo doOnFailure:" + mResource.message.getMessage());
                loadingDialog.dismiss();
                showDataState(true);
                if (mResource == null || mResource.message == null) return;
                // Checks the HTTP code as text, so 404 or 401 gives the server error, while 500 or
                // 0 gives the network error.
                if (String.valueOf(mResource.message.getHttpCode()).startsWith("4")) {
                    showError(getString(R.string.server_error), R.drawable.ic_server_error);
                } else {
                    showError(getString(R.string.network_error), R.drawable.ic_network_error);
                }
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<ProdUserInfo>> mResource) {
                LogUtil.i(TAG, "queryProdUserInfo doOnSuccess:" + mResource.message.getMessage());
                loadingDialog.dismiss();
                // The data panel is shown before the null checks; a response without data leaves
                // it showing whatever text the views already hold.
                showDataState(false);
                if (mResource == null || mResource.data == null) return;

                userInfo = mResource.data.getModule();

                // An empty module falls back to the error panel with the generic load error.
                if (userInfo == null) {
                    showDataState(true);
                    showError(getString(R.string.replace_card_load_data_error), R.drawable.ic_error);

                }else{
                    bindUserInfo();
                }


            }
        });
    }

    /**
     * Fills the customer fields, then shows or hides the agent and department section based on the
     * customer type.
     */
    private void bindUserInfo() {
        //用户信息        
        tvCustomerType.setText(userInfo.getCustTypeString());
        tvCustomerName.setText(userInfo.getCustName());
        tvCertificateType.setText(userInfo.getIdTypeString());
        tvCertificateNumber.setText(userInfo.getIdNo());
        tvCustomerPhone.setText(userInfo.getTel());
        tvCustomerAddress.setText(userInfo.getAddress());

        // Type 1 hides the department block and its labels. Any other type only sets the agent
        // texts and leaves those views at their layout visibility.
        boolean isShow = (userInfo.getCustType() == 1);
        if (isShow) {
            viewHeadDivider.setVisibility(View.VISIBLE);
            tvCustomerText.setVisibility(View.GONE);
            tvDepartmentText.setVisibility(View.GONE);
            rlBidDepartment.setVisibility(View.GONE);
        } else {
            //代办人信息
            viewHeadDivider.setVisibility(View.GONE);
            tvDepartmentType.setText(userInfo.getCompanyTypeString());
            tvPersonnelDepartment.setText(userInfo.getDepartment());
            tvDepartmentName.setText(userInfo.getAgentName());
            tvDepartmentCertificateType.setText(userInfo.getAgentIdTypeString());
            tvDepartmentCertificateNumber.setText(userInfo.getAgentIdNum());
            tvDepartmentPhoneNumber.setText(userInfo.getAgentTel());
        }

    }

    /**
     * The null check covers a dismissal after the views are unbound. Once any response has made
     * the root visible, dismissing only closes the dialog.
     */
    private void onDialogDismiss(DialogInterface di) {
        if (llRoot != null && llRoot.getVisibility() == View.GONE) {
            finish();
        }
    }

    /**
     * An empty tip or a zero image id keeps the text or image that was shown before.
     */
    private void showError(String errorTip, int errorImage) {
        if (!TextUtils.isEmpty(errorTip)) {
            tvErrorTip.setText(errorTip);
        }
        if (errorImage != 0) {
            ivError.setImageResource(errorImage);
        }
    }

    /**
     * Makes the root visible and shows exactly one of the error panel or the customer panel.
     */
    private void showDataState(boolean isError) {
        llRoot.setVisibility(View.VISIBLE);
        llDataError.setVisibility(isError ? View.VISIBLE : View.GONE);
        rlCustomerRoot.setVisibility(isError ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.btn_retry, R.id.btn_save})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_retry: queryUserInfo(); break;
            case R.id.btn_save: finish(); break;

        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the views unbound before two pending RequestManager calls
        // are cancelled by their ids.
        loadingDialog.dismiss();
        unbinder.unbind();
        RequestManager.getInstance().cancelCall(31);
        RequestManager.getInstance().cancelCall(25);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads the record and shows the
        // loading dialog again.
        queryUserInfo();
    }
}
