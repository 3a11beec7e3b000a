/*
 * Runs the Bluetooth OBU issue-and-activate step once the device is connected. The host activity
 * reports link changes through onBleConnectionChanged, and the start button also calls
 * continueActivation. Activation starts only if the link is up and the app is in the foreground;
 * otherwise the listener is told the attempt was aborted. While activation runs, a device dialog
 * stays on screen. A success closes the dialogs and passes the ActiveResult to the listener. A
 * failure swaps in a card dialog whose retry runs the same check again, and whose cancel or back
 * key drops the Bluetooth link.
 */
package com.privevia.hljairrecharge.ui.fragment.index.active;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.btlib.data.BleDevice;
import com.privevia.btlib.listener.LogicCallback;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.ActiveResult;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.impl.IssueHelper;
import com.privevia.hljairrecharge.ui.activity.index.CardSignOBUActivateActivity;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.rechargesdk.manager.BtDeviceHelper;

/**
 * OBU激活：蓝牙连接后执行发行激活
 */
public class OBUActivateStep2Fragment extends BaseDialogFragment {
    private static final String TAG = OBUActivateStep2Fragment.class.getSimpleName();

    private Unbinder unbinder;

    private ActivateListener callback;

    private CardSignOBUActivateActivity activity;

    /**
     * Changed only by onBleConnectionChanged, so a start-button click before the first connect
     * event aborts instead of activating.
     */
    private boolean bleConnected = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be CardSignOBUActivateActivity, or this cast throws; activateObu reads the
        // selected index and order bean from it.
        activity = (CardSignOBUActivateActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_step2, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onLoadingHandled() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Valid only after onCreateView has bound the view; it detaches the start-button listener.
        unbinder.unbind();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /*************************** 数据处理 *********************************/

    // 激活OBU
    private void activateObu() {
        // Index 3 takes the second issuing call, which gets the whole order bean; any other index
        // passes the index, plate number and plate colour separately.
        if (activity.getSelectedIndex() != 3) {
            IssueHelper.getInstance().obuActive(
                    activity.getSelectedIndex(),
                    activity.getOrderCheckBean().getVehiclePlate(),
                    activity.getOrderCheckBean().getVehiclePlateColor(),
                    new LogicCallback<ActiveResult>() {
                        @Override
                        public void onSuccess(ActiveResult activeResult) {
                            // Both dialogs are closed before the listener is called, so the
                            // activating dialog does not stay over the next screen.
                            dismissDeviceDialog();
                            dismissCardDialog();
                            if (callback != null) {
                                callback.onActivateSuccess(activeResult);
                            }
                        }
                        @Override
                        public void onFail(int code, String message) {
                            // Only the message is shown; the failure code is not used.
                            showFailDialog(message);
                        }
                    });
        } else {
            IssueHelper.getInstance().obuActiveTwo(activity.getOrderCheckBean(), new LogicCallback<ActiveResult>() {
                @Override
                public void onSuccess(ActiveResult activeResult) {
                    dismissDeviceDialog();
                    dismissCardDialog();
                    if (callback != null) {
                        callback.onActivateSuccess(activeResult);
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    showFailDialog(message);
                }
            });
        }
    }

    /*************************** 函数回调接口 *********************************/

    private void onRetryClick(View view) {
        // Retry goes back through the connection and foreground check, so a link dropped meanwhile
        // ends in onActivateAborted rather than a new attempt.
        dismissCardDialog();
        continueActivation();
    }

    private void onCancelClick(View view) {
        dismissCardDialog();
        //断开蓝牙设备
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    /**
     * Back is consumed (true) after closing the dialog and disconnecting; returning false for
     * other keys leaves them to the dialog's default handling.
     */
    private boolean onFailKeyDown(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dialog.dismiss();
                //断开蓝牙设备
                BtDeviceHelper.getInstance().disConnectDevice();
                return true;
            default:
                return false;
        }
    }

    private void onCancelActivateClick(View view) {
        // Cancelling mid-activation disconnects the device and cancels every pending network
        // request, not only the activation call.
        dismissDeviceDialog();
        // 退出激活
        BtDeviceHelper.getInstance().disConnectDevice();
        //本地主动取消所有网络请求
        RequestManager.getInstance().cancelAllCalls();
    }

    /**
     * Same teardown as the cancel button, run when the back key is pressed on the activating
     * dialog.
     */
    private boolean onActivatingKeyDown(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dialog.dismiss();
                // 退出激活
                BtDeviceHelper.getInstance().disConnectDevice();
                //本地主动取消所有网络请求
                RequestManager.getInstance().cancelAllCalls();
                return true;
            default:
                return false;
        }
    }

    /*************************** 对话框处理 *********************************/

    // 显示激活失败对话框
    private void showFailDialog(String message) {
        // Clearing both dialogs first leaves the failure dialog as the only one showing.
        dismissDeviceDialog();
        dismissCardDialog();

        // 显示激活失败弹框
        showCardDialog(message,
                view -> onRetryClick(view),
                view -> onCancelClick(view),
                (dialog, keyCode, event) -> onFailKeyDown(dialog, keyCode, event));
    }

    // 显示正在激活对话框
    private void showActivatingDialog() {
        dismissDeviceDialog();
        dismissCardDialog();

        // 显示正在激活OBU弹框，提示保持蓝牙连接
        showDeviceDialog("正在发行激活......请勿关闭OBU！",
                view -> onCancelActivateClick(view),
                (dialog, keyCode, event) -> onActivatingKeyDown(dialog, keyCode, event));
    }

    private void continueActivation() {
        // 蓝牙设备未连接或者app不在前台时中止激活
        if (!bleConnected || !AppConfig.isForeground) {
            if (callback != null) callback.onActivateAborted();
        } else {
            // 开始激活
            showActivatingDialog();
            activateObu();
        }
    }

    //连接状态
    public void onBleConnectionChanged(boolean isConnected, BleDevice bleDevice) {
        // Stored before branching, so later retries and button clicks see the current link state.
        bleConnected = isConnected;
        if (isConnected) {
            // The foreground flag is forced true here, so with the link up the continueActivation
            // call below always starts activation on a connect event.
            AppConfig.isForeground = true;
            //关闭提示弹窗
            dismissInfoDialog();
            //关闭网络请求弹窗
            dismissLoading();
            //关闭发售弹窗
            dismissDeviceDialog();
            dismissCardDialog();

            continueActivation();
        } else {
            // A disconnect only shows a toast and closes the loading view; device or card dialogs
            // that are open stay up.
            ToastUtil.showToastOnUiThread(getActivity(), "蓝牙设备已经断开!");
            dismissLoading();
        }
    }

    /*************************** 外部调用接口 *********************************/

    public void setCallback(ActivateListener onActivateOrRetryListener) {
        this.callback = onActivateOrRetryListener;
    }

    // 回调接口
    public interface ActivateListener {
        // 未连接或不在前台，中止激活
        void onActivateAborted();

        // 激活成功
        void onActivateSuccess(ActiveResult activeResult);
    }

    /*************************** 注解 *********************************/

    @OnClick
    public void onClickView(View view) {
        // Only the start button is routed here, and it uses the same gated entry as retry.
        switch (view.getId()) {
            case R.id.btnStartActivate:
                continueActivation();
                break;
        }
    }
}
