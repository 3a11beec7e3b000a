/*
 * Runs the second step of OBU activation: it reads a card and the OBU's encrypted vehicle data
 * over Bluetooth, has the server decrypt that data, and checks it against the card before showing
 * it. A query click, or a host call to onDeviceConnectChanged(true), enters checkDeviceAndRead.
 * From there the chain is readCardInfo, then readObuVehicleInfo, then queryVehicleInfo, then
 * queryUserInfo, then showVerifyCodeDialog. A confirmed SMS code then leads to submitVerifyCode
 * and showVehicleInfo. Each step stores its result in a field (cardInfo, cipherInfo, vehicleInfo)
 * for later steps to read. Any failure along the chain opens one error dialog whose retry restarts
 * from the card read.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.btlib.data.BleDevice;
import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.utils.DensityUtils;
import com.privevia.hljairrecharge.utils.ToastUtils;
import com.privevia.hljairrecharge.data.bean.ProdUserInfo;
import com.privevia.hljairrecharge.data.bean.ProdVehicleInfo;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.HttpManager;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.index.CardSignOBUActivateActivity;
import com.privevia.hljairrecharge.ui.fragment.base.BaseFragment;
import com.privevia.hljairrecharge.ui.view.UsuallyDialog;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.listener.BusinessCallBack;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.manager.BtDeviceHelper;
import com.privevia.rechargesdk.manager.ObuOperationHelper;
import com.privevia.rechargesdk.model.HRBusinessResultModel;
import com.privevia.rechargesdk.model.ObuVehicleCipherInfo;

public class OBUActivateStep2Fragment extends BaseFragment {

    private static final String TAG = OBUActivateStep2Fragment.class.getSimpleName();

    private Unbinder unbinder;
    @BindView(R.id.layout_first)
    RelativeLayout layoutFirst;
    @BindView(R.id.tv_rs_name)
    TextView tvPlateNumber;
    @BindView(R.id.tv_province)
    TextView tvPlateColor;
    @BindView(R.id.tec_index_mine)
    TextView tvVehicleType;
    @BindView(R.id.tec_drivers_license_number)
    TextView tvUsingNature;
    @BindView(R.id.tec_identitycardtype)
    TextView tvBrandModel;
    @BindView(R.id.tec_identitycarnumber)
    TextView tvEngineNumber;
    @BindView(R.id.tv_contacttel)
    TextView tvSeatingCount;
    @BindView(R.id.tv_userregisteredtel)
    TextView tvCarLength;
    @BindView(R.id.tv_register_staff)
    TextView tvCarWidth;
    @BindView(R.id.tv_name)
    TextView tvCarHeight;
    @BindView(R.id.tv_user_type)
    TextView tvCarShaftNumber;
    @BindView(R.id.tv_user_property)
    TextView tvCarWheelNumber;
    @BindView(R.id.layout_second)
    ScrollView layoutSecond;
    @BindView(R.id.iv_error)
    ImageView ivError;
    @BindView(R.id.tv_error_tip)
    TextView tvErrorTip;
    @BindView(R.id.ll_data_error)
    LinearLayout llDataError;

    /**
     * Host callback for connecting and going back. Every use is null-checked, so without a
     * listener those actions do nothing.
     */
    private ActivateStepListener listener;

    //是否设备连接成功
    private boolean deviceConnected = false;
    //加密信息
    private ObuVehicleCipherInfo cipherInfo;
    //车辆信息
    private ProdVehicleInfo vehicleInfo;
    //卡片信息
    private CardInfo_GuoBiao cardInfo;

    /**
     * Points at the code button of the most recently shown verification dialog. The shared
     * countdown writes to whichever button this holds, and showVerifyCodeDialog assigns it before
     * anything can start or reset the timer.
     */
    private TextView codeButton;
    /**
     * Two minutes, 1000 * 60 * 2 = 120000 ms. With the one-second tick, the button label counts
     * down from about 119S.
     */
    private static long countDownMillis = 1000 * 60 * 2;
    private static long tickMillis = 1000;
    /**
     * A single timer instance serves every verification dialog this fragment opens.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(countDownMillis, tickMillis) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 119500 ms remaining shows "119S". Disabling on every
            // tick keeps the button unclickable until resetCodeButton runs.
            codeButton.setText((millisUntilFinished / 1000) + "S");
            codeButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            //倒计时结束
            resetCodeButton();
        }
    };

    /**
     * Nothing is prepared here. Views are set up in onCreateView and the work starts from clicks
     * or connection changes.
     */
    @Override
    public void onInitData() {

    }


    /**
     * 点击事件
     *
     * @param view 点击的view
     */
    @OnClick({R.id.bt_query, R.id.tv_confirm, R.id.iv_back})
    public void onClickView(View view) {
        // bt_query starts the whole read chain. tv_confirm re-runs only the server decryption,
        // using the cipher already read from the OBU, and does nothing if no cipher has been read
        // yet.
        switch (view.getId()) {
            case R.id.bt_query:
                checkDeviceAndRead();
                break;
            case R.id.iv_back:
                if (listener != null) {
                    listener.onBack();
                }
                break;
            case R.id.tv_confirm:
                if (cipherInfo != null) {
                    // The cast requires the host activity to be CardSignOBUActivateActivity, which
                    // supplies the order number sent with the decryption request.
                    CardSignOBUActivateActivity activity = (CardSignOBUActivateActivity) getActivity();
                    queryVehicleInfo(activity.getOrderInfo().getOrderNo(), cipherInfo.getCoefficient(), cipherInfo.getContent());
                }
                break;
        }
    }

    /**
     * 检查设备并尝试读取
     */
    private void checkDeviceAndRead() {
        // Both this fragment's flag (set in onDeviceConnectChanged) and the global
        // AppConfig.bleConnected must be true. Otherwise the host is asked to connect, and a later
        // onDeviceConnectChanged(true) comes back here.
        if (deviceConnected && AppConfig.bleConnected) {
            showReadingVehicleDialog();
            readCardInfo();
        } else {
            if (listener != null) {
                listener.onConnectRequired();
            }
        }
    }

    /**
     * 读取车辆信息的对话框
     */
    private void showReadingVehicleDialog() {
        // Closing any open progress or tip dialog first keeps one dialog on screen. The cancel
        // button and the back key both abort the read.
        dismissProgressDialog();
        dismissTipDialog();
        showProgressDialog("正在读取车辆信息.........", view -> onReadCancelClick(view), (dialog, keyCode, event) -> onReadCancelKey(dialog, keyCode, event));
    }

    /**
     * 获取验证码的对话框
     *
     * @param phone 手机号码
     */
    private void showVerifyCodeDialog(String phone) {
        final UsuallyDialog dialog = new UsuallyDialog(getContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_verification, null);
        TextView tvPhone = dialogView.findViewById(R.id.tv_phone);
        ImageView ivNoop = dialogView.findViewById(R.id.iv_noop);
        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        EditText et = dialogView.findViewById(R.id.et_verification_code);
        codeButton = dialogView.findViewById(R.id.tv_get_code);
        TextView tvConfirm = dialogView.findViewById(R.id.tv_confirm_verification_code);
        // Keeps the first three characters and everything from index 7 on. For example,
        // "12345678901" becomes "123****8901". The phone must have at least 7 characters for
        // substring(7).
        tvPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The dialog is as wide as the screen minus 40dp. On a 1080px screen at density 3 that is
        // 1080 - 120 = 960px.
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                metrics.widthPixels - (int) DensityUtils.dp2px(getContext(), 40.0F), LinearLayout.LayoutParams.WRAP_CONTENT));
        // Touching outside or pressing back cannot close the dialog. Only the close icon or a
        // valid confirm dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        ivClose.setOnClickListener(view -> dialog.dismiss());
        // The empty listener absorbs clicks on this icon so they have no effect.
        ivNoop.setOnClickListener(view -> {

        });
        codeButton.setOnClickListener(view -> onGetCodeClick(phone, view));
        tvConfirm.setOnClickListener(view -> onConfirmCodeClick(et, dialog, phone, view));
    }

    /**
     * 确认验证码事件
     *
     * @param et     验证码输入框
     * @param dialog 对话框
     * @param phone  手机号码
     * @param view   点击的view
     */
    private void onConfirmCodeClick(EditText et, UsuallyDialog dialog, String phone, View view) {
        // Only input of exactly 6 characters is accepted. Anything else shows a toast and leaves
        // the dialog open for another try.
        if (!TextUtils.isEmpty(et.getText()) && et.getText().toString().length() == 6) { // 6位验证码

            dialog.dismiss();
            submitVerifyCode(phone, et.getText().toString());
        } else {
            ToastUtils.show(getContext(), getString(R.string.current_reading_no_code));
        }
    }

    /**
     * 发送验证码事件
     *
     * @param phone 账户手机号码
     * @param view  点击的view
     */
    private void onGetCodeClick(String phone, View view) {
        // The countdown starts before the request is sent, so the button stays disabled for two
        // minutes even if sending fails, unless a submit resets it.
        countDownTimer.start();
        requestVerifyCode(phone);
    }

    /**
     * 重设验证码按钮
     */
    private void resetCodeButton() {
        // Cancelling first stops further onTick calls, which would otherwise disable the button
        // again right after it is re-enabled.
        countDownTimer.cancel();
        codeButton.setText("获取验证码");
        codeButton.setEnabled(true);
    }

    /**
     * 读取车辆信息中取消事件
     *
     * @param view 点击的view
     */
    private void onReadCancelClick(View view) {
        // Aborting the read closes the dialog, drops the Bluetooth link and cancels every pending
        // HttpManager request.
        dismissProgressDialog();
        BtDeviceHelper.getInstance().disConnectDevice();
        HttpManager.getInstance().cancelAll();
    }

    /**
     * 读取车辆信息中按键事件
     *
     * @param dialog   对话框
     * @param keyCode  点击的键码值
     * @param keyEvent 按键事件
     * @return 是否已处理
     */
    private boolean onReadCancelKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        // Only the back key is handled. Returning true consumes it, and returning false for other
        // keys leaves them to the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            BtDeviceHelper.getInstance().disConnectDevice();
            HttpManager.getInstance().cancelAll();
            return true;
        }
        return false;
    }

    /**
     * 显示错误提示对话框
     *
     * @param message 错误信息
     */
    private void showErrorDialog(String message) {
        // Retry reruns checkDeviceAndRead, so the card and OBU are read again from the start.
        // Cancel and back disconnect the device but leave HTTP requests alone.
        dismissProgressDialog();
        dismissTipDialog();
        showTipDialog(message, view -> onRetryClick(view), view -> onCancelClick(view), (dialog, keyCode, event) -> onErrorKey(dialog, keyCode, event));
    }

    /**
     * 错误提示时按键事件
     *
     * @param dialog   对话框
     * @param keyCode  点击的键码值
     * @param keyEvent 按键事件
     * @return 是否已处理
     */
    private boolean onErrorKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            BtDeviceHelper.getInstance().disConnectDevice();
            return true;
        }
        return false;
    }

    /**
     * 取消事件
     *
     * @param view 点击的view
     */
    private void onCancelClick(View view) {
        dismissTipDialog();
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    /**
     * 重试事件
     *
     * @param view 点击的view
     */
    private void onRetryClick(View view) {
        dismissTipDialog();
        checkDeviceAndRead();
    }

    /**
     * 显示车辆信息界面
     */
    private void showVehicleInfo() {
        // Switches from the read prompt to the detail layout. This is reached only after
        // submitVerifyCode succeeds, which follows a successful decryption, so vehicleInfo is set
        // by then.
        layoutFirst.setVisibility(View.GONE);
        layoutSecond.setVisibility(View.VISIBLE);
        tvPlateNumber.setText(vehicleInfo.getPlateNumer());
        tvPlateColor.setText(vehicleInfo.getPlateColorString());
        tvVehicleType.setText(vehicleInfo.getVehicleClassString());
        tvUsingNature.setText(vehicleInfo.getUserTypeString());
        tvEngineNumber.setText(vehicleInfo.getVehicleEngineNumber());
        // Appending "" turns each value into a String before setText is called.
        tvSeatingCount.setText(vehicleInfo.getVehicleWeightLimits() + "");
        tvCarLength.setText(vehicleInfo.getVehicleLong() + "");
        tvCarWidth.setText(vehicleInfo.getVehicleWidth() + "");
        tvCarHeight.setText(vehicleInfo.getVehicleHeight() + "");
        tvBrandModel.setText(vehicleInfo.getVehicleSpecificInformation());
        tvCarShaftNumber.setText(vehicleInfo.getVehicleAxles() + "");
        tvCarWheelNumber.setText(vehicleInfo.getVehicleWheels() + "");
    }

    /**
     * 查询车辆信息
     *
     * @param orderNo       订单编号
     * @param coefficient   车辆加密信息的系数
     * @param vehicleCipher 车辆加密信息
     */
    private void queryVehicleInfo(String orderNo, String coefficient, String vehicleCipher) {
        // On error, code 404 gets a fixed message and other codes show the server's message. On
        // failure the server's message is shown. On success the plate is checked before the user
        // lookup starts.
        HttpManager.getInstance().decryptVehicleInfo(AppConfig.token, orderNo, coefficient, vehicleCipher, new HttpCallback<DataObjectModel<ProdVehicleInfo>>() {
            @Override
            public void doOnError(Resource<DataObjectModel<ProdVehicleInfo>> resource) {
                LogUtil.i(TAG, "doOnError:" + resource.message.getMessage());
                if (resource != null && resource.data != null) {
                    // An error code of 404 shows the car_not_responding text; any other code shows
                    // the server's message. The server's message is also shown when the resource carries no data.
                    if (resource.message.getErrorCode() == 404) {
                        showErrorDialog(getString(R.string.car_not_responding));
                    } else {
                        showErrorDialog(resource.message.getMessage());
                    }
                } else {
                    showErrorDialog(resource.message.getMessage());
                }
            }

            @Override
            public void doOnFailure(Resource<DataObjectModel<ProdVehicleInfo>> resource) {
                LogUtil.i(TAG, "doOnFailure:" + resource.message.getMessage());
                showErrorDialog(resource.message.getMessage());
            }

            @Override
            public void doOnSuccess(Resource<DataObjectModel<ProdVehicleInfo>> resource) {
                LogUtil.i(TAG, "doOnSuccess:" + resource.message.getMessage());
                // The progress dialog is closed before anything else. If the resource or its data
                // is null, nothing further is shown.
                dismissProgressDialog();
                if (resource != null && resource.data != null) {
                    vehicleInfo = resource.data.getModule();
                    if (vehicleInfo == null) {
                        showErrorDialog("解密车辆信息失败");
                    } else {
                        // The plate stored on the card must equal the decrypted plate before the
                        // flow goes on to the user lookup. On a mismatch the user is asked to
                        // change the card. cardInfo is always set here, because cipherInfo is read
                        // only after a successful card read.
                        if (cardInfo.getVehPlane().equals(vehicleInfo.getPlateNumer())) {
                            queryUserInfo();
                        } else {
                            showErrorDialog("车辆信息不一致，请更换龙通卡");
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the last decrypted vehicle info, or null until a decryption has succeeded.
     */
    public ProdVehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    /**
     * 提交验证码
     *
     * @param phone 手机号码
     * @param code  验证码
     */
    private void submitVerifyCode(String phone, String code) {
        // Stops the countdown and re-enables the code button before the code is checked.
        resetCodeButton();
        showLoading();
        HttpManager.getInstance().checkVerifyCode(AppConfig.token, phone, code, new HttpCallback<BaseModel>() {
            @Override
            public void doOnError(Resource<BaseModel> resource) {
                hideLoading();
                ToastUtils.show(getContext(), resource.message.getMessage());
            }

            @Override
            public void doOnFailure(Resource<BaseModel> resource) {
                hideLoading();
                ToastUtils.show(getContext(), resource.message.getMessage());
            }

            @Override
            public void doOnSuccess(Resource<BaseModel> resource) {
                hideLoading();
                // Only a successful code check reveals the vehicle details.
                showVehicleInfo();
            }
        });
    }

    /**
     * 读取卡片信息
     */
    private void readCardInfo() {
        // First link of the read chain. On success the card is stored and the OBU read follows. On
        // failure the retryable error dialog is shown.
        BtDeviceHelper.getInstance().getCardInformation(new CallBack<CardInfo_GuoBiao>() {
            @Override
            public void onSuccess(CardInfo_GuoBiao cardInfo_guoBiao) {
                cardInfo = cardInfo_guoBiao;
                readObuVehicleInfo();
            }

            @Override
            public void onFailure(int errCode, String s, Boolean retry) {
                showErrorDialog("读取卡片信息失败");
            }
        });
    }

    /**
     * 请求验证码
     *
     * @param phone 手机号
     */
    private void requestVerifyCode(String phone) {
        // Only toasts the outcome. The countdown already started in onGetCodeClick runs on
        // whatever the result.
        HttpManager.getInstance().sendVerifyCode(phone, "2", new HttpCallback<BaseModel>() {
            @Override
            public void doOnError(Resource<BaseModel> resource) {
                ToastUtils.show(getContext(), resource.message.getMessage());
            }

            @Override
            public void doOnFailure(Resource<BaseModel> resource) {
                ToastUtils.show(getContext(), resource.message.getMessage());
            }

            @Override
            public void doOnSuccess(Resource<BaseModel> resource) {
                ToastUtils.show(getContext(), "验证码发送成功，请注意查收");
            }
        });
    }

    /**
     * 读取OBU中的车辆加密信息
     */
    private void readObuVehicleInfo() {
        // Second link of the chain. On success the cipher is stored and its coefficient is handed
        // to the host activity. The cipher is then sent for decryption together with the host's
        // order number.
        ObuOperationHelper.INSTANCE.getObuVehicleInfo(new BusinessCallBack<ObuVehicleCipherInfo>() {
            @Override
            public void callBack(HRBusinessResultModel<ObuVehicleCipherInfo> hrBusinessResultModel) {
                if (hrBusinessResultModel.isStatus()) {
                    cipherInfo = hrBusinessResultModel.getData();
                    CardSignOBUActivateActivity activity = (CardSignOBUActivateActivity) getActivity();
                    activity.setCoefficient(cipherInfo.getCoefficient());
                    queryVehicleInfo(activity.getOrderInfo().getOrderNo(), cipherInfo.getCoefficient(), cipherInfo.getContent());
                } else {
                    showErrorDialog("读取车辆加密信息失败");
                }
            }
        });
    }

    /**
     * 查询用户信息并弹出验证码对话框
     */
    private void queryUserInfo() {
        // Fetches the user registered on the current order, to find which phone should receive the
        // code.
        CardSignOBUActivateActivity activity = (CardSignOBUActivateActivity) getActivity();
        HttpManager.getInstance().getProdUserInfo(AppConfig.token, activity.getOrderInfo().getOrderNo(), new HttpCallback<DataObjectModel<ProdUserInfo>>() {
            @Override
            public void doOnError(Resource<DataObjectModel<ProdUserInfo>> resource) {
                ToastUtils.show(getContext(), resource.message.getMessage());
            }

            @Override
            public void doOnFailure(Resource<DataObjectModel<ProdUserInfo>> resource) {
                ToastUtils.show(getContext(), resource.message.getMessage());
            }

            @Override
            public void doOnSuccess(Resource<DataObjectModel<ProdUserInfo>> resource) {
                ProdUserInfo userInfo = resource.data.getModule();
                int type = userInfo.getCustType();
                // A custType of 1 uses the user's own phone. Any other value uses the agent's
                // phone.
                String phone = type == 1 ? userInfo.getTel() : userInfo.getAgentTel();
                showVerifyCodeDialog(phone);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The Unbinder is kept so onDestroyView can release the bound views.
        View rootView = inflater.inflate(R.layout.fragment_activate_step_2, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Each new view starts on the read prompt, with the detail layout hidden.
        layoutFirst.setVisibility(View.VISIBLE);
        layoutSecond.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields. Cancelling the timer stops ticks from touching a stale
        // button. The pending HttpManager requests tagged 33, 34 and 35 are cancelled.
        unbinder.unbind();
        countDownTimer.cancel();
        HttpManager.getInstance().cancel(33);
        HttpManager.getInstance().cancel(34);
        HttpManager.getInstance().cancel(35);
    }

    @Override
    public void onStop() {
        // Only calls through to the base class.
        super.onStop();
    }

    /**
     * Called by the host when the Bluetooth state changes. On connect it sets the global flag,
     * closes every dialog and starts reading at once. On disconnect it toasts and hides loading,
     * and the false deviceConnected flag makes the next query ask for a connection again.
     */
    public void onDeviceConnectChanged(boolean connected, BleDevice device) {
        deviceConnected = connected;
        if (connected) {
            AppConfig.bleConnected = true;
            dismissConnectDialog();
            hideLoading();
            dismissProgressDialog();
            dismissTipDialog();
            checkDeviceAndRead();
        } else {
            ToastUtils.show(getActivity(), "蓝牙设备已经断开!");
            hideLoading();
        }
    }

    public void setListener(ActivateStepListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host. onConnectRequired fires when a read is requested without a
     * connected device, and onBack fires from the back icon.
     */
    public interface ActivateStepListener {
        void onConnectRequired();

        void onBack();
    }

}
