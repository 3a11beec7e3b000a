/*
 * Shows one vehicle's details fetched by a key. createIntent stores the key under "key_data";
 * onCreate binds views, hides llRoot and builds the loading dialog, then reads the key. Each
 * onResume and each retry tap sends requestProdVehicleInfo with the stored user id. The callback
 * dismisses the dialog and then either fills the text views or shows the error panel with a
 * message and image picked from the error code or HTTP code. llRoot stays GONE until the first
 * response, and the dialog's callback closes the activity while it is still GONE.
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.ProdVehicleInfo;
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
 * 车辆详情
 *
 */
public class CardSignBidVehicleDetailActivity extends BasicActivity {
    /**
     * Log tag for the request callbacks.
     */
    private static final String TAG = CardSignBidVehicleDetailActivity.class.getSimpleName();

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ivError)
    ImageView ivError;
    @BindView(R.id.tvErrorTip)
    TextView tvErrorTip;
    @BindView(R.id.llDataError)
    LinearLayout llDataError;
    @BindView(R.id.tvPlateNumber)
    TextView tvPlateNumber;
    @BindView(R.id.tvPlateColor)
    TextView tvPlateColor;
    @BindView(R.id.tvVehicleType)
    TextView tvVehicleType;
    @BindView(R.id.tvUsingNature)
    TextView tvUsingNature;
    @BindView(R.id.tvBrandModel)
    TextView tvBrandModel;
    @BindView(R.id.tvEngineNumber)
    TextView tvEngineNumber;
    @BindView(R.id.tvIdentificationNumber)
    TextView tvIdentificationNumber;
    @BindView(R.id.tvSeatingCount)
    TextView tvSeatingCount;
    @BindView(R.id.tvCarLength)
    TextView tvCarLength;
    @BindView(R.id.tvCarWidth)
    TextView tvCarWidth;
    @BindView(R.id.tvCarHeight)
    TextView tvCarHeight;
    @BindView(R.id.tvCarTotalWeight)
    TextView tvCarTotalWeight;
    @BindView(R.id.tvCarServicingWeight)
    TextView tvCarServicingWeight;
    @BindView(R.id.tvCarShaftNumber)
    TextView tvCarShaftNumber;
    @BindView(R.id.tvCarWheelNumber)
    TextView tvCarWheelNumber;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.btnRetry)
    Button btnRetry;
    @BindView(R.id.llRoot)
    LinearLayout llRoot;

    /**
     * The extra name "key_data" must match the one in readIntentData; the key is passed on to the
     * request unchanged, null included.
     */
    static public Intent createIntent(Context activity, String vehicleKey) {
        Intent intent = new Intent(activity, CardSignBidVehicleDetailActivity.class);
        intent.putExtra("key_data", vehicleKey);
        return intent;
    }

    /**
     * Created in initView, so every method that shows or dismisses it depends on onCreate having
     * run.
     */
    private CustomDialog loadingDialog;
    private Unbinder unbinder;//绑定类
    private String vehicleKey;
    /**
     * Null until a successful response; fillVehicleInfo reads it.
     */
    private ProdVehicleInfo vehicleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_sign_bid_vehicle_detail);
        // Views are bound before initView because initView uses llRoot.
        unbinder = ButterKnife.bind(this);
        initView();
        // The key is read here, but the query waits for onResume, which always follows onCreate,
        // so vehicleKey and loadingDialog are set by then.
        readIntentData();
    }

    @Override
    protected void onDestroy() {
        // Assumes onCreate finished, since loadingDialog and unbinder are only set there.
        loadingDialog.dismiss();
        unbinder.unbind();
        RequestManager.getInstance().cancelCall(26);
        RequestManager.getInstance().cancelCall(32);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen fetches the data again and shows the
        // dialog again.
        queryVehicleInfo();
    }

    /**
     * 获取记录详情
     */
    private void queryVehicleInfo() {
        // Every callback path below dismisses this dialog first.
        loadingDialog.setHint(getResources().getString(R.string.loading_submit));
        loadingDialog.show();

        // The user id comes from MmkvPreference.getExitClear() under "user_id", with "" when it is
        // absent.
        String userId = MmkvPreference.getExitClear().getString("user_id", "");
        RequestManager.getInstance().requestProdVehicleInfo(userId, vehicleKey, new HttpCallback<DataObjectModel<ProdVehicleInfo>>() {

            @Override
            public void onError(Resource<DataObjectModel<ProdVehicleInfo>> resource) {
                LogUtil.i(TAG, "queryProdVehicleInfo doOnError:" + resource.message.getMessage());
                loadingDialog.dismiss();
                // The error panel is shown before a message is chosen; if resource or
                // resource.data is null, the tip and image keep their earlier contents.
                showErrorLayout(true);
                if (resource != null && resource.data != null) {
                    // Error code 404 maps to the local no-info text; any other code shows the
                    // message the response carries.
                    if (resource.message.getErrorCode() == 404) {
                        showError(getString(R.string.tip_no_info), R.drawable.img_nonews);
                    } else {
                        showError(resource.message.getMessage(), R.drawable.img_nonews);
                    }
                }
            }

            @Override
            public void onFailed(Resource<DataObjectModel<ProdVehicleInfo>> resource) {
                LogUtil.i(TAG, "queryProdVehicleInfo doOnFailure:" + resource.message.getMessage());
                loadingDialog.dismiss();
                showErrorLayout(true);
                if (resource != null && resource.message != null) {
                    // The HTTP code is checked as text, for example 404 gives "404", which starts
                    // with "4" and shows server_error, while 500 or 0 shows network_error.
                    if (String.valueOf(resource.message.getHttpCode()).startsWith("4")) {
                        showError(getString(R.string.server_error), R.drawable.img_servererror);
                    } else {
                        showError(getString(R.string.network_error), R.drawable.img_networkerror);
                    }
                }
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<ProdVehicleInfo>> resource) {
                LogUtil.i(TAG, "queryProdVehicleInfo doOnSuccess:" + resource.message.getMessage());
                loadingDialog.dismiss();
                // Success hides the error panel at once; a null module switches it back with the
                // no-info message, and a null resource.data fills nothing.
                showErrorLayout(false);
                if (resource != null && resource.data != null) {
                    vehicleInfo = resource.data.getModule();
                    if (vehicleInfo == null) {
                        showErrorLayout(true);
                        showError(getString(R.string.tip_no_info), R.drawable.img_nonews);
                        return;
                    }
                    fillVehicleInfo();
                }
            }
        });
    }

    /**
     * 填充车辆数据
     */
    private void fillVehicleInfo() {
        // Only called after onSuccess has checked that vehicleInfo is not null.
        tvPlateNumber.setText(vehicleInfo.getPlateNumer());
        tvPlateColor.setText(vehicleInfo.getPlateColorString());
        tvVehicleType.setText(vehicleInfo.getVehicleTypeString());
        tvUsingNature.setText(vehicleInfo.getUserTypeString());
        tvBrandModel.setText(vehicleInfo.getVehicleSpecificInformation());
        tvEngineNumber.setText(vehicleInfo.getVehicleEngineNumber());
        tvIdentificationNumber.setText(vehicleInfo.getVin());

        // 车辆核定载客位
        tvSeatingCount.setText(vehicleInfo.getVehicleWeightLimits() + "");
        // Appending "" turns each value into a String so setText shows it as text; a bare int
        // would pick setText(int), which treats it as a string resource id.
        tvCarLength.setText(vehicleInfo.getVehicleLong() + "");
        tvCarWidth.setText(vehicleInfo.getVehicleWidth() + "");
        tvCarHeight.setText(vehicleInfo.getVehicleHeight() + "");

        tvCarTotalWeight.setText(vehicleInfo.getTotalMass() + "");
        tvCarServicingWeight.setText(vehicleInfo.getMaintenanceMass() + "");
        tvCarShaftNumber.setText(vehicleInfo.getVehicleAxles() + "");
        tvCarWheelNumber.setText(vehicleInfo.getVehicleWheels() + "");
    }

    private void readIntentData() {
        // Null when the intent has no "key_data" extra.
        vehicleKey = getIntent().getStringExtra("key_data");
    }

    private void initView() {
        // GONE here marks "no response yet", which finishIfDataMissing tests.
        llRoot.setVisibility(View.GONE);
        setTitleBarVisibility(View.VISIBLE);
        setHomeAsUpEnabled(true);
        setRightText(null, 0);
        titleView.setText(getString(R.string.title_vehicle_detail));

        // The dialog's callback finishes the activity only if nothing has loaded yet.
        loadingDialog = DialogUtils.createDialog(this, dialog -> this.finishIfDataMissing(dialog));
    }

    private void finishIfDataMissing(DialogInterface dialog) {
        // Once any response has made llRoot visible, the activity stays open; the null check
        // covers a call after unbind has cleared the field.
        if (llRoot != null && llRoot.getVisibility() == View.GONE) {
            finish();
        }
    }

    private void showError(String errorString, int imageResourceId) {
        // A null or empty message keeps the previous tip text, and image id 0 keeps the previous
        // image.
        if (!TextUtils.isEmpty(errorString)) {
            tvErrorTip.setText(errorString);
        }
        if (imageResourceId != 0) {
            ivError.setImageResource(imageResourceId);
        }
    }

    private void showErrorLayout(boolean isShow) {
        // Each response makes llRoot visible, and exactly one of the error panel and the scroll
        // view is shown.
        llRoot.setVisibility(View.VISIBLE);
        llDataError.setVisibility(isShow ? View.VISIBLE : View.GONE);
        scrollView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.btnSave, R.id.btnRetry})
    public void onClickView(View v) {
        // Save only closes the screen; retry runs the same query as onResume. Any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.btnSave:
                finish();
                break;
            case R.id.btnRetry:
                queryVehicleInfo();
                break;
        }
    }
}
