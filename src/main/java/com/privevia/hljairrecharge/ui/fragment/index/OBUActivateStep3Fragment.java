/*
 * Runs the third step of OBU activation. The user photographs the installed unit and uploads the
 * photo with the order, serial number and vehicle details, after which the screen switches to a
 * second panel. When onBleConnectionChanged reports success, a chain of asynchronous callbacks
 * runs in a fixed order: read the card and compare its plate, write the OBU system info and
 * compare it with the serial number, request activation instructions from the server, write them
 * to the device, then confirm with the server. Any failure in the chain opens a retry dialog, and
 * retry restarts the chain at startActivation. The order number, vehicle info and serial come from
 * the host CardSignOBUActivateActivity and are shared by every step, and the host hears the
 * outcome through ActivateStep3Listener.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.privevia.btlib.data.BleDevice;
import com.privevia.btlib.listener.LogicCallback;
import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.utils.CameraPermissionUtils;
import com.privevia.hljairrecharge.utils.DeviceUtils;
import com.privevia.hljairrecharge.utils.CacheManager;
import com.privevia.hljairrecharge.utils.ToastUtils;
import com.privevia.hljairrecharge.data.bean.ObuInstructions;
import com.privevia.hljairrecharge.data.bean.ProdVehicleInfo;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.HttpManager;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.index.CardSignOBUActivateActivity;
import com.privevia.hljairrecharge.ui.fragment.base.BaseFragment;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.listener.BusinessCallBack;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.manager.BtDeviceHelper;
import com.privevia.rechargesdk.manager.ObuOperationHelper;
import com.privevia.rechargesdk.model.HRBusinessResultModel;
import com.privevia.rechargesdk.model.ObuReqGetSystemInfo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.HashMap;
import java.util.Map;

public class OBUActivateStep3Fragment extends BaseFragment {
    private static final String TAG = OBUActivateStep3Fragment.class.getSimpleName();
    private Unbinder unbinder;
    /**
     * Host activity, cast in onCreate. The fragment only works inside CardSignOBUActivateActivity,
     * because any other host makes the cast throw ClassCastException.
     */
    private CardSignOBUActivateActivity activity;
    /**
     * Set once in onCreate and sent with the photo upload, the activation request and the
     * confirmation.
     */
    private String orderNo;

    /**
     * Compressed path of the last captured photo. It stays null until onActivityResult receives a
     * camera result, and uploadVehiclePhoto refuses to upload while it is null.
     */
    private String photoPath = null;

    @BindView(R.id.iv_obu_vehicle_photo)
    ImageView ivObuVehiclePhoto;

    @BindView(R.id.btn_upload_photo)
    Button btnUploadPhoto;

    @BindView(R.id.layout_first)
    RelativeLayout layoutFirst;

    @BindView(R.id.tv_vehicle_plate1)
    TextView tvVehiclePlate1;

    @BindView(R.id.btn_connect_activate)
    Button btnConnectActivate;

    @BindView(R.id.layout_second)
    RelativeLayout layoutSecond;

    /**
     * The plate number from here must equal the card's plate in verifyCardInformation. Its plate
     * colour and vehicle type are also sent with the upload.
     */
    private ProdVehicleInfo vehicleInfo;

    /**
     * The coefficient that the device returns in writeSystemInfo must equal this value before
     * activation is requested.
     */
    private String serialNo;

    /**
     * Last state passed to onBleConnectionChanged. startActivation proceeds only when both this
     * and AppConfig.bleConnected are true.
     */
    private boolean isConnected = false;

    /**
     * Set by the host through setListener and may be null, so every call on it is guarded.
     */
    private ActivateStep3Listener listener;

    /**
     * The bundle is stored as arguments, but this class never reads it, because all of its data
     * comes from the host activity.
     */
    public static OBUActivateStep3Fragment newInstance(@NonNull Bundle arguments) {
        OBUActivateStep3Fragment fragment = new OBUActivateStep3Fragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_obu_activate_step3, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The photo panel is always shown first. The bindings made just above must exist before
        // updateStep touches the layouts.
        updateStep(1);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so these fields are ready before any click or
        // callback can use them.
        activity = (CardSignOBUActivateActivity) getActivity();
        vehicleInfo = activity.getVehicleInfo();
        serialNo = activity.getObuSerialNo();

        // The host must already hold its order info when this fragment is created.
        this.orderNo = activity.getOrderInfo().getOrderNo();
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * On success this sets the global connected flag, clears any dialogs left from the connection
     * attempt and starts activation at once. On disconnect only isConnected and the loading
     * indicator change. AppConfig.bleConnected is not cleared here, but startActivation still
     * refuses because isConnected is false.
     */
    public void onBleConnectionChanged(boolean success, BleDevice bleDevice) {
        this.isConnected = success;
        //蓝牙连接成功后，，直接开始激活
        if (success) {
            //标记已经连接上
            AppConfig.bleConnected = true;
            // All of these are cleared before startActivation because showActivatingDialog itself
            // only clears the progress and retry dialogs.
            dismissConnectingDialog();
            dismissLoading();
            dismissProgressDialog();
            dismissRetryDialog();

            startActivation();
        } else {
            ToastUtils.show(getActivity(), "蓝牙设备已经断开!");
            dismissLoading();

        }
    }

    @OnClick({R.id.btn_upload_photo, R.id.btn_connect_activate, R.id.iv_obu_vehicle_photo})
    public void onClickView(View view) {
        // A single handler for the three bound views, routed by view id.
        switch (view.getId()) {
            case R.id.btn_connect_activate:
                if (listener != null)
                    listener.onBack();
                break;

            case R.id.iv_obu_vehicle_photo:
                // The camera permission is checked first only on restricted devices at API level
                // 19 or lower. Everywhere else the camera is opened directly.
                if (DeviceUtils.isRestrictedDevice() && Build.VERSION.SDK_INT <= 19) {
                    //判断是否有权限拍照
                    if (CameraPermissionUtils.hasCameraPermission()) {
                        openCamera2();
                    } else {
                        ToastUtils.show(getContext(), "没相机权限，请到应用程序权限管理开启权限");
                    }
                } else {
                    openCamera2();
                }
                break;

            case R.id.btn_upload_photo:
                uploadVehiclePhoto();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the PictureSelector camera for one image with free crop, rotation, scaling and
     * compression enabled. The result arrives in onActivityResult under request code 909, which
     * must match the check there.
     */
    private void openCamera2() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)
                .compress(true)
                .freeStyleCropEnabled(true)
                .showCropFrame(true)
                .showCropGrid(true)
                .circleDimmedLayer(false)
                .previewImage(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(909);
    }

    /**
     * 上传车辆照片
     */
    private void uploadVehiclePhoto() {

        // Without a photo only a toast is shown and nothing is sent.
        if (photoPath == null) {
            ToastUtils.showForDuration(getContext(), "请先拍摄蓝牙OBU安装照片", 3000);
        } else {
            showLoading(getResources().getString(R.string.submitting));
            // The same values passed to the upload call are also cached under the key obu_pic.
            // remark is fixed at 1, and the plate colour and vehicle type become strings by
            // concatenation with an empty string.
            Map<String, String> params = new HashMap<>();
            params.put("userId", AppConfig.userId);
            params.put("orderNo", orderNo);
            params.put("remark", "1");
            params.put("serialNo", serialNo);
            params.put("plateNumber", vehicleInfo.getPlateNumer());
            params.put("plateColor", vehicleInfo.getPlateColor() + "");
            params.put("vehType", vehicleInfo.getVehicleType() + "");
            //缓存照片上传参数
            CacheManager.getInstance().putMap("obu_pic", params);

            HttpManager.getInstance().uploadObuPhoto(AppConfig.userId, orderNo, serialNo, vehicleInfo.getPlateNumer(), vehicleInfo.getPlateColor() + "", vehicleInfo.getVehicleType() + "", photoPath, new HttpCallback<BaseModel>() {
                @Override
                public void onSuccess(Resource<BaseModel> resource) {
                    dismissLoading();
                    // The upload can finish after onDestroyView has unbound the views, leaving the
                    // bound fields null. In that case only the loading is dismissed.
                    if (btnUploadPhoto == null) {
                        //已经解绑了没必要操作了
                        return;
                    }
                    // Disabling both views stops the same order from being uploaded or
                    // re-photographed after success. The screen then moves to the connect panel.
                    btnUploadPhoto.setEnabled(false);
                    ivObuVehiclePhoto.setEnabled(false);
                    ToastUtils.showForDuration(getContext(), "车辆照片上传成功", 3000);
                    updateStep(2);
                }

                @Override
                public void onError(Resource<BaseModel> resource) {
                    // Errors and failures are handled alike. photoPath is kept, so the user can
                    // press upload again without retaking the photo.
                    dismissLoading();
                    ToastUtils.showForDuration(getContext(), "上传失败，" + resource.message.getMessage(), 3000);
                }

                @Override
                public void onFailure(Resource<BaseModel> resource) {
                    dismissLoading();
                    ToastUtils.showForDuration(getContext(), "上传失败，" + resource.message.getMessage(), 3000);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result for request code 909 is handled. A cancelled capture leaves
        // photoPath unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 909) {
            // 取压缩后的图片路径
            photoPath = PictureSelector.obtainMultipleResult(data).get(0).getCompressPath();
            Log.d(TAG, "onActivityResult: " + photoPath);
            RequestManager requestManager = Glide.with(getContext());

            requestManager.applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.icon_camera));

            requestManager.load(photoPath).into(ivObuVehiclePhoto);
        }
    }

    /**
     * Step 1 shows the photo panel and step 2 shows the connect panel. Any other value does
     * nothing.
     */
    private void updateStep(int step) {
        switch (step) {
            case 1:
                layoutFirst.setVisibility(View.VISIBLE);
                layoutSecond.setVisibility(View.GONE);
                break;

            case 2:
                // Step 2 can be reached from a late upload callback, so it checks that the views
                // are still bound.
                if (layoutFirst == null) {
                    //已经解绑了没必要操作了
                    return;
                }
                layoutFirst.setVisibility(View.GONE);
                layoutSecond.setVisibility(View.VISIBLE);
                // Shows the plate and the colour text separated by two spaces. For example, plate
                // "A1" and colour "Blue" show as "A1  Blue".
                tvVehiclePlate1.setText(vehicleInfo.getPlateNumer() + "  " + vehicleInfo.getPlateColorString());
                break;
        }
    }


    /**
     * Entry point of the activation chain and the target of retry. Both connection flags must be
     * true; otherwise the host is sent back through onBack.
     */
    private void startActivation() {
        if (isConnected && AppConfig.bleConnected) {
            showActivatingDialog();
            verifyCardInformation();
        } else {
            if (listener != null)
                listener.onBack();
        }
    }

    /**
     * 显示正在激活dialog
     */
    private void showActivatingDialog() {
        // Clears earlier dialogs so that only one dialog is up while the chain runs.
        dismissProgressDialog();
        dismissRetryDialog();

        showProgressDialog("正在激活obu.........", this::onCancelActivatingClick, this::onActivatingDialogKey);
    }

    /**
     * Returns true for the back key, so it closes only the dialog and disconnects the device.
     * Other keys return false and pass on.
     */
    private boolean onActivatingDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //在这拦截返回键，，不让返回键触发Activity关闭
            dialog.dismiss();
            BtDeviceHelper.getInstance().disConnectDevice();
            return true;
        }
        return false;
    }

    /**
     * 取消激活
     *
     * @param view View
     */
    private void onCancelActivatingClick(View view) {
        dismissProgressDialog();
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    /**
     * 对比卡片信息和选择的车牌不一致时，提示插入正确的卡
     */
    private void verifyCardInformation() {
        // Reads the card through the connected device. getVehPlane must equal the selected plate
        // exactly under String.equals before the OBU system info is written.
        BtDeviceHelper.getInstance().getCardInformation(new CallBack<CardInfo_GuoBiao>() {
            @Override
            public void onSuccess(CardInfo_GuoBiao cardInfo) {
                if (cardInfo.getVehPlane().equals(vehicleInfo.getPlateNumer())) {
                    //验证下OBU和选择的OBU是否一致
                    writeSystemInfo();
                } else {
                    //车牌不一致,要求更换卡片
                    showErrorDialog("卡片信息不一致，请更换龙通卡");
                }
            }

            @Override
            public void onFailure(int code, String msg, Boolean isNeedDelete) {
                showErrorDialog("读取卡片信息失败");
            }
        });

    }

    /**
     * 写入系统信息
     */
    private void writeSystemInfo() {
        // Writes and then reads back the OBU system info. Activation is requested only when the
        // result reports success and its coefficient equals serialNo.
        ObuOperationHelper.INSTANCE.writeObuSystemInfo(new BusinessCallBack<ObuReqGetSystemInfo>() {
            @Override
            public void callBack(HRBusinessResultModel<ObuReqGetSystemInfo> result) {
                //读取出来的OBU系统信息
                if (result.isStatus()) {
                    //和选择的OBU信息一致时才申请激活
                    if (result.getData().getCoefficient().equals(serialNo)) {
                        requestActivation(result.getData());
                    } else {
                        showErrorDialog("OBU不一致，请更换OBU");
                    }
                } else {
                    showErrorDialog("激活申请失败");
                }
            }
        });
    }

    /**
     * 开始激活，请求指令
     */
    private void requestActivation(ObuReqGetSystemInfo obuInfo) {
        // Sends the coefficient and the first 8 characters of the device's random value. The
        // random string must therefore have at least 8 characters, or substring throws.
        HttpManager.getInstance().requestActivationOBU(AppConfig.userId, orderNo, obuInfo.getCoefficient(), obuInfo.getRandom().substring(0, 8), new HttpCallback<DataObjectModel<ObuInstructions>>() {
            @Override
            public void onSuccess(Resource<DataObjectModel<ObuInstructions>> resource) {
                LogUtil.i(TAG, "requestActivationOBU doOnSuccess:" + String.valueOf(resource.data.getModule()));

                ObuInstructions obuInstructions = resource.data.getModule();

                // The instruction string is the file data followed directly by the MAC. For
                // example, "AB12" and "CD34" become "AB12CD34".
                String data = obuInstructions.getFileData() + obuInstructions.getMac();

                writeActivationInstructions(data);
            }

            @Override
            public void onError(Resource<DataObjectModel<ObuInstructions>> resource) {
                LogUtil.i(TAG, "requestActivationOBU doOnError:" + resource.message.getMessage());

                showErrorDialog(resource.message.getMessage());
            }

            @Override
            public void onFailure(Resource<DataObjectModel<ObuInstructions>> resource) {
                LogUtil.i(TAG, "requestActivationOBU doOnFailure:" + resource.message.getMessage());

                showErrorDialog(resource.message.getMessage());
            }
        });
    }

    /**
     * 写入激活OBU指令
     */
    private void writeActivationInstructions(String data) {
        // A true result moves on to server confirmation. Both false and onFail end in the retry
        // dialog.
        ObuOperationHelper.INSTANCE.runWriteInstructions(data, "obu激活", new LogicCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    confirmActivation();
                } else {
                    //继续提示写入失败
                    showErrorDialog("激活失败，请勿多次尝试");
                }
            }

            @Override
            public void onFail(int errorCode, String errorInfo) {
                Log.d(TAG, "onFail: " + errorInfo);
                showErrorDialog("激活失败");
            }
        });
    }

    /**
     * 请求确认激活记录
     */
    private void confirmActivation() {
        // Only a successful confirmation closes the progress dialog and tells the host through
        // onActivated.
        HttpManager.getInstance().confirmActivateOBU(AppConfig.userId, orderNo, serialNo, new HttpCallback<BaseModel>() {
            @Override
            public void onSuccess(Resource<BaseModel> resource) {
                LogUtil.i(TAG, "confirmActivateOBU doOnSuccess:" + resource.message.getMessage());
                dismissProgressDialog();

                if (listener != null)
                    listener.onActivated();
            }

            @Override
            public void onError(Resource<BaseModel> resource) {
                LogUtil.i(TAG, "confirmActivateOBU doOnError:" + resource.message.getMessage());

                // Each error path shows the retry dialog and a toast with the same server message.
                // Retry restarts from reading the card, even though the instructions were already
                // written.
                showErrorDialog(resource.message.getMessage());
                ToastUtils.show(getContext(), "激活失败：" + resource.message.getMessage());
            }

            @Override
            public void onFailure(Resource<BaseModel> resource) {
                LogUtil.i(TAG, "confirmActivateOBU doOnFailure:" + resource.message.getMessage());
                showErrorDialog(resource.message.getMessage());
                ToastUtils.show(getContext(), "激活失败：" + resource.message.getMessage());
            }
        });
    }

    /**
     * 错误dialog
     *
     * @param error String
     */
    private void showErrorDialog(String error) {
        // Swaps the progress dialog for a retry dialog. Retry calls startActivation again, while
        // cancel and the back key disconnect the device.
        dismissProgressDialog();
        dismissRetryDialog();

        showRetryDialog(error, this::onRetryClick, this::onCancelConnectClick, this::onErrorDialogKey);
    }

    private boolean onErrorDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //在这拦截返回键，，不让返回键触发Activity关闭
            dialog.dismiss();
            BtDeviceHelper.getInstance().disConnectDevice();
            return true;
        }
        return false;
    }


    private void onCancelConnectClick(View view) {
        this.dismissRetryDialog();

        BtDeviceHelper.getInstance().disConnectDevice();
    }

    private void onRetryClick(View view) {
        dismissRetryDialog();

        // Proceeds only if both connection flags are still true; otherwise the host gets onBack.
        startActivation();
    }

    public void setListener(ActivateStep3Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null. The upload callback and updateStep(2) check
        // for that before touching the views.
        unbinder.unbind();

        // Cancels two pending HttpManager requests by their numeric ids.
        HttpManager.getInstance().cancelRequest(36);
        HttpManager.getInstance().cancelRequest(37);
    }

    /**
     * onActivated follows a confirmed activation. onBack comes from the connect button or from
     * startActivation finding no connection.
     */
    public interface ActivateStep3Listener {
        void onActivated();

        void onBack();
    }
}
