/*
 * Lets the user agree to the recharge protocol, then reads a card over Bluetooth through
 * BtDeviceHelper and hands the result to the host. startBindingFlow is the entry point for the
 * read button, the retry dialog and connection changes. Without a connection it sends the host to
 * page 5; otherwise it shows the device dialog and starts a read. A failed read gets one retry
 * dialog, and a second failure disconnects with reconnectPending set so that the later
 * disconnection report restarts the flow. Connection state arrives through onBleConnectionChanged
 * and is kept in bleConnected alongside the global AppConfig flag.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.card;

import com.privevia.hljairrecharge.R;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.btlib.data.BleDevice;
import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.ui.view.FullScreenDialog;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.manager.BtDeviceHelper;

public class ReadCardBindingFragment extends BaseDialogFragment {

    @BindView(R.id.btn_read_card_binding)
    TextView btnReadCardBinding;
    @BindView(R.id.tv_recharge_protocol)
    TextView tvRechargeProtocol;
    @BindView(R.id.cb_recharge_protocol)
    AppCompatCheckBox cbRechargeProtocol;
    @BindView(R.id.ll_bind_card_default)
    LinearLayout llBindCardDefault;

    private Unbinder unbinder;
    private OnReadCardListener listener;

    private Bundle pageArgs;


    private String dialogTitle;

    boolean cardRead;
    /**
     * Changed only by onBleConnectionChanged; startBindingFlow needs both this and
     * AppConfig.bleConnected to be true.
     */
    private boolean bleConnected = false;
    /**
     * When true, the next disconnection report restarts startBindingFlow. The second read failure
     * sets it, and the cancel and back paths of the failure dialog clear it.
     */
    boolean reconnectPending = false;
    /**
     * Counts failure dialogs shown since the last success or forced disconnect; it stays 0 or 1.
     */
    int retryCount = 0;

    @OnClick({R.id.btn_read_card_binding, R.id.tv_recharge_protocol})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_read_card_binding:
                // Reading is blocked until the protocol checkbox is ticked; the toast is the only
                // feedback.
                if (!cbRechargeProtocol.isChecked()) {
                    ToastUtil.showToastOnUiThread(getActivity(), getString(R.string.tip_agree_protocol));
                    return;
                }
                startBindingFlow();
                break;
            case R.id.tv_recharge_protocol:
                // The agreement opens in a full-screen dialog, and its close icon dismisses it.
                FullScreenDialog fullScreenDialog = new FullScreenDialog(getActivity(), R.style.Theme_Dialog_Fullscreen);
                fullScreenDialog.setDialogTitle(getResources().getString(R.string.title_recharge_protocol));
                fullScreenDialog.setShowUrl("https://www.etc-service.example/IssueWeb/userAgreement.html");
                fullScreenDialog.setImgDialogFullscreenCloseListener(dialogView -> {
                    fullScreenDialog.dismiss();
                });
                fullScreenDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Caches dialogTitle for showReadDialog and renders the protocol text from an HTML string
     * resource.
     */
    private void initViews() {
        dialogTitle = getResources().getString(R.string.read_card_dialog_title);
        tvRechargeProtocol.setText(Html.fromHtml(getString(R.string.recharge_protocol_html)));
    }

    /**
     * Retry closes the failure dialog and reruns the whole flow, so if the connection was lost by
     * then it leads to page 5 instead of a read.
     */
    private void onReadDialogRetry(View view) {
        dismissCardDialog();
        startBindingFlow();
    }

    /**
     * Cancel ends the attempt. Clearing reconnectPending keeps the disconnection from restarting
     * the flow. The loading overlay shown while connected is closed when the disconnection is
     * reported through onBleConnectionChanged.
     */
    private void onReadDialogCancel(View view) {
        dismissCardDialog();
        if (bleConnected) showLoading();
        reconnectPending = false;
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    /**
     * The back key mirrors the cancel button and consumes the event; other keys return false so
     * the dialog handles them as usual.
     */
    private boolean onReadDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            if (bleConnected) showLoading();
            reconnectPending = false;
            BtDeviceHelper.getInstance().disConnectDevice();
            return true;
        }
        return false;
    }

    /**
     * Cancel on the device dialog shown during a read; unlike the failure dialog, it leaves
     * reconnectPending unchanged.
     */
    private void onRetryDialogCancel(View view) {
        dismissDeviceDialog();
        if (bleConnected) showLoading();
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    private boolean onRetryDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            if (bleConnected) showLoading();
            BtDeviceHelper.getInstance().disConnectDevice();
            return true;
        }
        return false;
    }

    public static ReadCardBindingFragment newInstance(Bundle bundle) {
        ReadCardBindingFragment fragment = new ReadCardBindingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void startCardRead() {
        LogUtil.i("ReadCardBinding", "------------------------------------------------------------------------------------\n");
        LogUtil.i("ReadCardBinding", "绑卡-开始读卡");
        BtDeviceHelper.getInstance().getCardInformation(new CallBack<CardInfo_GuoBiao>() {
            @Override
            public void onSuccess(CardInfo_GuoBiao cardInfo_guoBiao) {
                cardRead = true;
                retryCount = 0;
                dismissDeviceDialog();
                LogUtil.i("ReadCardBinding", "读卡成功");
                // listener is null after onDetach, so a read that finishes after detach stops
                // before navigating.
                if (listener == null) return;

                pageArgs.clear();
                pageArgs.putInt("page_view", 2);
                // The card goes under the same key that ConfirmBindingCardFragment reads from its
                // arguments, with page_view 2 and this fragment passed along.
                pageArgs.putSerializable("card_info_guo_biao", cardInfo_guoBiao);
                listener.navigateTo(4, pageArgs, ReadCardBindingFragment.this);
            }

            @Override
            public void onFailure(int errorType, String errorMessage, Boolean isRetry) {
                LogUtil.i("ReadCardBinding", "读卡失败->code:" + errorType + ",message:" + errorMessage + ",next" + isRetry);
                handleReadFailure("读卡失败！");
            }
        });
    }

    /**
     * First failure: retryCount is 0, so the failure dialog opens and retryCount becomes 1. If
     * Retry leads to a second failure, retryCount is 1: the device dialog closes, the count
     * resets, and the device disconnects with reconnectPending set.
     */
    private void handleReadFailure(String message) {
        if (retryCount >= 1) {
            dismissDeviceDialog();
            retryCount = 0;
            if (bleConnected) showLoading();
            reconnectPending = true;
            BtDeviceHelper.getInstance().disConnectDevice();
            return;
        }
        showCardDialog(message,
                view -> onReadDialogRetry(view),
                view -> onReadDialogCancel(view),
                (dialog, keyCode, event) -> onReadDialogKey(dialog, keyCode, event));
        retryCount++;
    }

    private void showReadDialog() {
        showDeviceDialog(dialogTitle,
                view -> onRetryDialogCancel(view),
                (dialog, keyCode, event) -> onRetryDialogKey(dialog, keyCode, event));
    }

    private void startBindingFlow() {
        // Either flag being false sends the host to page 5 with no args and no fragment;
        // onBleConnectionChanged sets AppConfig.bleConnected to true but never clears it.
        if (!bleConnected || !AppConfig.bleConnected) {
            listener.navigateTo(5, null, null);
            return;
        }
        showReadDialog();
        startCardRead();
    }

    /**
     * A connection closes every dialog and overlay and starts the flow at once. A disconnection
     * restarts the flow only when reconnectPending is set, and because bleConnected is false by
     * then, that restart navigates to page 5.
     */
    public void onBleConnectionChanged(boolean connected, BleDevice bleDevice) {
        bleConnected = connected;
        if (connected) {
            AppConfig.bleConnected = true;
            dismissInfoDialog();
            dismissLoading();
            dismissDeviceDialog();
            dismissCardDialog();
            startBindingFlow();
        } else {
            dismissLoading();
            ToastUtil.showToastOnUiThread(getActivity(), "蓝牙设备已经断开!");
            if (reconnectPending) {
                reconnectPending = false;
                dismissInfoDialog();
                dismissLoading();
                dismissDeviceDialog();
                dismissCardDialog();
                startBindingFlow();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_read_card_binding, container, false);
        unbinder = ButterKnife.bind(this, v);
        pageArgs = new Bundle();
        initViews();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onLoadingHandled() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnReadCardListener; any other context throws at attach time.
        if (context instanceof OnReadCardListener) {
            listener = (OnReadCardListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports page 3 with page_view 4 and this fragment.
        pageArgs.clear();
        pageArgs.putInt("page_view", 4);
        listener.navigateTo(3, pageArgs, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Flushes the log appender so the read logs are written out when the fragment stops.
        LogUtil.appenderFlush(true);
    }

    public interface OnReadCardListener {
        /**
         * fragment may be null, as in the page 5 call from startBindingFlow.
         */
        void navigateTo(int type, Bundle args, Fragment fragment);
    }
}
