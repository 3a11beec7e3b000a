/*
 * Reads a card over a connected Bluetooth device. If the card's network number is 2301, it fetches
 * OBU information and then vehicle information, and hands all three to the host through
 * OnCheckListener. The host calls onDeviceConnectionChanged: a new connection starts reading at
 * once, and the read button does the same through startReadCard. Each failing step goes to
 * showError, which shows a retry dialog the first time; on the next failure it disconnects with
 * needReconnect set, so the later disconnect event restarts reading. retryCount, needReconnect and
 * deviceConnected are shared by these callbacks and the dialog handlers.
 */
package com.privevia.hljairrecharge.ui.fragment.index.check;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.btlib.data.BleDevice;
import com.privevia.btlib.listener.LogicCallback;
import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.VehcleInfo;
import com.privevia.hljairrecharge.impl.IssueHelper;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.manager.BtDeviceHelper;
import com.privevia.rechargesdk.model.ObuSystemInfo;

public class ReadCardCheckFragment extends BaseDialogFragment {


    @BindView(R.id.tv_blue_hint)
    TextView tvBlueHint;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;

    @BindView(R.id.iv_content)
    ImageView ivContent;

    @BindView(R.id.btn_read_card)
    Button btnReadCard;

    private OnCheckListener listener;

    private String dialogMessage;


    private Unbinder unbinder;
    /**
     * Updated only in onDeviceConnectionChanged; startReadCard will not read while it is false.
     */
    private boolean deviceConnected = false;

    private CardInfo_GuoBiao cardInfo;
    private ObuSystemInfo obuInfo;
    private VehcleInfo vehicleInfo;

    /**
     * Set by showError before a forced disconnect, so the following disconnect event restarts
     * reading. The card-dialog cancel handlers clear it, so a user cancel does not restart.
     */
    boolean needReconnect = false;
    /**
     * Counts failures since the last success: 0 means the next error offers a retry dialog, 1
     * means it forces a reconnect.
     */
    int retryCount = 0;

    /**
     * Second step after a valid card read; success chains into requestVehicleInfo, and failure
     * goes to showError.
     */
    private void requestObuInfo() {
        IssueHelper.getInstance().getObuInfo(new LogicCallback<ObuSystemInfo>() {
            @Override
            public void onSuccess(ObuSystemInfo obu) {
                obuInfo = obu;
                requestVehicleInfo();

            }

            @Override
            public void onFail(int code, String message) {
                showError("获取OBU信息失败:" + message);
            }
        });
    }

    private void requestVehicleInfo() {
        IssueHelper.getInstance().getVehcleInfo("201", new LogicCallback<VehcleInfo>() {
            @Override
            public void onSuccess(VehcleInfo vehicleInfo1) {
                // Last step of the chain: the failure counter is reset and the reading dialog
                // closed before the results go to the host.
                vehicleInfo = vehicleInfo1;
                retryCount = 0;
                dismissDeviceDialog();
                // The callback may arrive after onDetach has cleared the listener; in that case
                // the results are dropped.
                if (listener == null) return;
                listener.onCheck(4, cardInfo, obuInfo, vehicleInfo, null);
            }

            @Override
            public void onFail(int code, String message) {
                showError("获取车辆信息失败:" + message);
            }

        });
    }

    /**
     * Must run before showReadingDialog, which shows dialogMessage; onCreateView calls it once.
     */
    private void loadDialogMessage() {
        dialogMessage = getResources().getString(R.string.connecting_card_hint);
    }


    private void initHint() {
        tvSwitch.setVisibility(View.INVISIBLE);
        String hint = getResources().getString(R.string.card_read_hint2);
        // Html.fromHtml treats newlines as spaces, so they are turned into <br /> tags to keep the
        // line breaks of the string resource.
        hint = hint.replace("\n", "<br />");
        tvBlueHint.setText(Html.fromHtml(hint));


        ivContent.setImageResource(R.drawable.guide_card);
    }


    private void onRetryClick(View view) {
        dismissCardDialog();
        startReadCard();
    }

    /**
     * Loading is shown only when a disconnect will follow; onDeviceConnectionChanged(false)
     * dismisses it. needReconnect is cleared so that this disconnect does not restart reading.
     */
    private void onCancelClick(View view) {
        dismissCardDialog();
        if (deviceConnected) {
            showLoading();
        }
        needReconnect = false;
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    /**
     * The back key closes the card dialog like the cancel button and is consumed by returning
     * true; other keys return false and keep their normal handling.
     */
    private boolean onCancelKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            if (deviceConnected) {
                showLoading();
            }
            needReconnect = false;
            BtDeviceHelper.getInstance().disConnectDevice();
            return true;
        }
        return false;
    }

    /**
     * Cancel on the reading dialog disconnects the same way but leaves needReconnect as it is.
     */
    private void onDialogCancel(View view) {
        dismissDeviceDialog();
        if (deviceConnected) {
            showLoading();
        }
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            if (deviceConnected) {
                showLoading();
            }
            BtDeviceHelper.getInstance().disConnectDevice();
            return true;
        }
        return false;
    }


    public static ReadCardCheckFragment newInstance(Bundle args) {
        ReadCardCheckFragment fragment = new ReadCardCheckFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ReadCardCheckFragment() {
        // Required empty public constructor
    }

    private void readCard() {
        LogUtil.i("ReadCardRecharege", "------------------------------------------------------------------------------------\n");
        LogUtil.i("ReadCardRecharege", "圈存-开始读卡");
        // The result arrives through the callback: a success continues in handleCardInfo, and a
        // failure goes to showError with a hint to read again.
        BtDeviceHelper.getInstance().getAllCardInformation(new CallBack<CardInfo_GuoBiao>() {
            @Override
            public void onSuccess(final CardInfo_GuoBiao cardInfo) {
                LogUtil.i("ReadCardRecharege", "读卡成功" + cardInfo);
                handleCardInfo(cardInfo);
            }

            @Override
            public void onFailure(int i, String message, Boolean next) {
                LogUtil.i("ReadCardRecharege", "读卡失败->, code:" + i + ",message:" + message + ",next" + next);
                showError("读卡失败:" + message + "\n请重新读卡！");
            }
        });

    }


    private void handleCardInfo(CardInfo_GuoBiao cardInfo) {
        LogUtil.i("ReadCardRecharege", "cardInfo:" + cardInfo.toString());
        // The card is kept even when it is rejected below.
        this.cardInfo = cardInfo;
        // Only network number 2301 continues; any other card closes the reading dialog, shows a
        // message and stops without changing retryCount.
        if (cardInfo.getNetworkNo() != 2301) {
            LogUtil.i("ReadCardRecharege", "该卡不是黑龙江ETC卡");
            dismissDeviceDialog();
            showMessage("该卡不是黑龙江ETC卡");
            return;
        }
        requestObuInfo();


    }


    // First failure offers a retry dialog; after that the device is disconnected
    // and reading restarts once the disconnect is reported.
    private void showError(String message) {
        // Example: with retryCount 0, the retry dialog is shown and retryCount becomes 1. The next
        // failure resets it to 0, sets needReconnect and disconnects, and the reported disconnect
        // then calls startReadCard.
        dismissCardDialog();
        dismissDeviceDialog();
        if (retryCount >= 1) {
            dismissDeviceDialog();
            retryCount = 0;
            if (deviceConnected) {
                showLoading();
            }
            needReconnect = true;
            BtDeviceHelper.getInstance().disConnectDevice();
        } else {
            showCardDialog(message, this::onRetryClick, this::onCancelClick, this::onCancelKey);
            retryCount++;
        }
    }

    private void showReadingDialog() {
        dismissCardDialog();
        dismissDeviceDialog();
        showDeviceDialog(dialogMessage, this::onDialogCancel, this::onDialogKey);
    }

    private void startReadCard() {
        // Reading needs both a connection and AppConfig.isForeground; otherwise step 5 is reported
        // to the host with no data.
        if (deviceConnected && AppConfig.isForeground) {
            showReadingDialog();
            readCard();
        } else {
            listener.onCheck(5, null, null, null, null);
        }
    }

    public void onDeviceConnectionChanged(boolean connected, BleDevice device) {
        deviceConnected = connected;
        if (connected) {
            // A new connection marks the app as in the foreground so startReadCard passes its
            // check, and every open dialog is closed before reading starts.
            AppConfig.isForeground = true;
            dismissInfoDialog();
            dismissLoading();
            dismissDeviceDialog();
            dismissCardDialog();
            startReadCard();
        } else {

            ToastUtil.showToastOnUiThread(getActivity(), "蓝牙设备已经断开!");
            dismissLoading();
            // Reading restarts only after a forced disconnect from showError, and the flag is
            // cleared first so this happens once. deviceConnected is already false at this point,
            // so startReadCard takes its step 5 branch.
            if (needReconnect) {
                needReconnect = false;
                dismissInfoDialog();
                dismissLoading();
                dismissDeviceDialog();
                dismissCardDialog();
                startReadCard();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCheckListener) {
            listener = (OnCheckListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_read_card_check, container, false);
        unbinder = ButterKnife.bind(this, view);
        initHint();
        loadDialogMessage();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDismissHook() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports step 3 and passes this fragment as the from argument.
        listener.onCheck(3, null, null, null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Flushes buffered log output and closes any loading view when the fragment stops.
        LogUtil.appenderFlush(true);
        dismissLoading();
    }

    @Override
    public void onLoadingHandled() {

    }


    /**
     * Bound to the read button through the view binding, with a debounced click listener.
     */
    @OnClick(R.id.btn_read_card)
    public void onViewClicked() {
        startReadCard();
    }

    /**
     * Host callback; this fragment sends step 3 with itself, step 4 with the card, OBU and vehicle
     * results, and step 5 with nothing.
     */
    public interface OnCheckListener {
        void onCheck(int step, CardInfo_GuoBiao cardInfo, ObuSystemInfo obuSystemInfo,
                     VehcleInfo vehcleInfo, Fragment from);
    }
}
