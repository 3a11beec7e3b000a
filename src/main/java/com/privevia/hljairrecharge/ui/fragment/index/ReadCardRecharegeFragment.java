/*
 * Reads an ETC card through either a Bluetooth OBU device or the phone's NFC reader, checks it
 * against the cards bound to the user's account, and starts the online load check before handing
 * off to the recharge or exception-order page. onCreateView runs initViews and then initData,
 * which fills cardNumbers from the account query. A click on the read button then runs
 * startReading, readCardInfo, checkCard, initCardReader and checkLoadOrder in turn, each step
 * starting the next from its success callback. The mode is kept in the MmkvPreference key
 * "device_type_obu" and defaults to Bluetooth. Bluetooth failures share retryCount and
 * disconnectPending with onBleConnectionChanged, so a failed retry disconnects and the disconnect
 * report restarts reading.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

import android.content.Context;
import android.content.DialogInterface;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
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
import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.CardRechargeCheckResponse;
import com.privevia.hljairrecharge.data.bean.QueryUserCardResponse;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataListModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.index.CardRechargeActivity;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.manager.BtDeviceHelper;
import com.privevia.rechargesdk.manager.NfcDeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 读卡圈存充值
 */
public class ReadCardRecharegeFragment extends BaseDialogFragment {

    /**
     * The view fields below are filled when onCreateView calls ButterKnife.bind, and unbind sets
     * them back to null in onDestroyView, so they are usable only between those two calls.
     */
    @BindView(R.id.btnReadCard)
    Button btnReadCard;
    @BindView(R.id.tvBlueHint)
    TextView tvBlueHint;
    @BindView(R.id.ivContent)
    ImageView ivContent;
    @BindView(R.id.tvSwitch)
    TextView tvSwitch;
    /**
     * Holds the handle returned by ButterKnife.bind so that onDestroyView can release the
     * bindings.
     */
    private Unbinder unbinder;
    /**
     * The host activity, set in onAttach and nulled in onDetach; every page change goes through
     * its navigate method.
     */
    private FragmentListener listener;
    //是否绑定充值卡
    private boolean cardBound = false;
    /**
     * The last state reported by onBleConnectionChanged. It decides whether startReading proceeds
     * in Bluetooth mode and whether the cancel paths show loading while waiting for the
     * disconnect.
     */
    private boolean bleConnected = false;

    /**
     * A reused argument bundle, created in onCreateView and cleared before each navigate call so
     * that no earlier keys leak through.
     */
    private Bundle bundle;
    private List<QueryUserCardResponse> cardList;
    private String readPrompt;
    private CardInfo_GuoBiao cardInfo;
    /**
     * True for Bluetooth device mode and false for NFC; updateDeviceType refreshes it from the
     * stored preference.
     */
    private boolean isObuDevice;
    private String cardNo;
    /**
     * Card numbers returned by the account query; checkCard accepts only a card whose number is in
     * this list.
     */
    private List<String> cardNumbers;
    /**
     * When true, the next disconnect report calls startReading. Only showReadError sets it; the
     * cancel paths and onBleConnectionChanged clear it.
     */
    boolean disconnectPending = false;
    /**
     * Counts Bluetooth read failures since the last success. With 0, a failure shows a retry
     * dialog and the count becomes 1; a second failure finds 1, resets it to 0 and disconnects.
     */
    int retryCount = 0;

    public ReadCardRecharegeFragment() {

    }

    /**
     * Stores the card and its number before any check, so later steps use this card. It then
     * rejects, in order, a network number other than 2301, type 23, and a number missing from
     * cardNumbers. Each rejection closes the device dialog and shows a message; only a card that
     * passes every check reaches initCardReader.
     */
    private void checkCard(CardInfo_GuoBiao cardInfo) {
        LogUtil.i("ReadCardRecharege", "cardInfo:" + cardInfo.toString());
        this.cardInfo = cardInfo;
        this.cardNo = cardInfo.getCardNo();
        if (cardInfo.getNetworkNo() != 2301) {
            LogUtil.i("ReadCardRecharege", "该卡不是黑龙江ETC卡");
            dismissDeviceDialog();
            showMessage("该卡不是黑龙江ETC卡");
            return;
        }
        if (cardInfo.getType() == 23) {
            dismissDeviceDialog();
            LogUtil.i("ReadCardRecharege", "该卡是记账卡");
            showMessage("该卡是记账卡");
            return;
        }
        //检测该卡号是否绑定该账户
        if (!cardNumbers.contains(this.cardNo)) {
            //展示提示信息
            dismissDeviceDialog();
            showMessage("你的账户没有绑定该卡");
            return;
        }
        initCardReader(cardInfo);
    }

    /**
     * Queries the account's cards with a loading indicator shown. A non-empty result sets
     * cardBound and appends every number. An empty result, or an error with code 404, clears
     * cardBound and navigates to the bind page. Any other failure shows a dialog whose button runs
     * this query again.
     */
    private void queryUserCards() {
        showLoading();
        //查询账户绑定的卡片
        RequestManager.getInstance().requestUserCardInfo(AppConfig.appSecret, "22", new HttpCallback<DataListModel<QueryUserCardResponse>>() {
            @Override
            public void onSuccess(Resource<DataListModel<QueryUserCardResponse>> response) {
                dismissLoading();
                LogUtil.i("ReadCardRecharege", "信息:" + response.message.getMessage());
                cardList = response.data.getModule();
                // A null module is treated the same as an empty one, as an account with no bound
                // card.
                if (cardList != null && cardList.size() > 0) {
                    cardBound = true;
                    for (QueryUserCardResponse queryUserCardResponse : cardList) {
                        cardNumbers.add(queryUserCardResponse.getCardNo());
                    }
                } else {
                    cardBound = false;
                    //跳转到绑卡界面
                    ToastUtil.showToastOnUiThread(getActivity(), "用户没有绑定储值卡，自动跳转到绑卡界面!");
                    listener.navigate(8, null, null);
                }
            }

            @Override
            public void onFailed(Resource<DataListModel<QueryUserCardResponse>> response) {
                dismissLoading();
                LogUtil.i("ReadCardRecharege", "信息:" + response.message.getMessage());
                cardBound = false;
                //展示提示信息
                showSimpleDialog("查询账户卡信息：" + response.message.getMessage(), view -> {
                    dismissConfirmDialog();
                    queryUserCards();
                });
            }

            @Override
            public void onError(Resource<DataListModel<QueryUserCardResponse>> response) {
                dismissLoading();
                LogUtil.i("ReadCardRecharege", "信息:" + response.message.getMessage());
                // Code 404 is handled like an empty card list, not as a retryable failure.
                if (response.message.getErrorCode() == 404) {
                    cardBound = false;
                    //跳转到绑卡界面
                    ToastUtil.showToastOnUiThread(getActivity(), "用户没有绑定卡片，自动跳转到绑卡界面!");
                    listener.navigate(8, null, null);
                } else {
                    cardBound = false;
                    //展示提示信息
                    showSimpleDialog("查询账户卡信息：" + response.message.getMessage(), view -> {
                        dismissConfirmDialog();
                        queryUserCards();
                    });
                }
            }
        });
    }

    /**
     * Reads the stored mode, defaulting to Bluetooth on first use, and sets the hint, image and
     * switch label. The label names the mode the user would switch to, not the current one.
     */
    private void updateDeviceType() {
        isObuDevice = MmkvPreference.getExitClear().getBoolean("device_type_obu", true);
        if (isObuDevice) {
            //添加提示信息
            String hintText = getResources().getString(R.string.read_hint_obu).replace("\n", "<br />");
            tvBlueHint.setText(Html.fromHtml(hintText));
            ivContent.setImageResource(R.drawable.img_connect);
            tvSwitch.setText("切换NFC");
        } else {
            //添加提示信息
            String hintText = getResources().getString(R.string.read_hint_nfc).replace("\n", "<br />");
            tvBlueHint.setText(Html.fromHtml(hintText));
            ivContent.setImageResource(R.drawable.nfc);
            tvSwitch.setText("切换蓝牙");
        }
    }

    /**
     * Closes both dialogs first so that only the new one is visible. In NFC mode it always offers
     * a retry, and the back key only closes the dialog. In Bluetooth mode the retry is offered
     * once; the next failure disconnects instead.
     */
    private void showReadError(String msg) {
        // 先处理弹窗闭环
        dismissCardDialog();
        dismissDeviceDialog();

        if (isObuDevice) {
            if (retryCount >= 1) {
                dismissDeviceDialog();
                retryCount = 0;
                if (bleConnected) {
                    showLoading();
                }
                // Set before disconnecting so that the disconnect callback sees it and calls
                // startReading again.
                disconnectPending = true;
                BtDeviceHelper.getInstance().disConnectDevice();
            } else {
                showCardDialog(msg, this::onRetryRead, this::onCancelRead, this::onReadDialogKey);
                retryCount++;
            }
        } else {
            // NFC
            showCardDialog(msg, this::onRetryNfc, this::dismissDialog, (d, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    d.dismiss();
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Used only for Bluetooth init failures with code 400 or 401; the alert's cancel action
     * disconnects the device.
     */
    private void showInitError(String msg) {
        showAlert(msg, this::onErrorCancel);
    }

    /**
     * Replaces any open card or device dialog with the read prompt, whose cancel and back actions
     * are onNfcCancel and onNfcDialogKey.
     */
    private void showReadDialog() {
        // 先关闭弹窗
        dismissCardDialog();
        dismissDeviceDialog();
        // 显示读卡提示
        showDeviceDialog(readPrompt, this::onNfcCancel, this::onNfcDialogKey);
    }

    /**
     * In Bluetooth mode it needs a connected device and AppConfig.isForeground; otherwise it
     * navigates with id 5 and reads nothing. In NFC mode it stops with a toast if the adapter
     * exists but is disabled. With no adapter at all it goes straight to the card-contact check.
     */
    private void startReading() {
        if (isObuDevice) {
            if (!bleConnected || !AppConfig.isForeground) {
                listener.navigate(5, null, null);
                return;
            }
            showReadDialog();
            readCardInfo();
        } else {
            // NFC 逻辑
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
            if (nfcAdapter != null) {
                if (!nfcAdapter.isEnabled()) {
                    ToastUtil.showToastOnUiThread(getActivity(), "请先开启NFC功能");
                    return;
                }
            }
            // NFC 检查卡连接状态
            if (!((CardRechargeActivity) requireActivity()).isCardConnected()) {
                ToastUtil.showToastOnUiThread(getActivity(), "请先贴卡");
                return;
            }
            showReadDialog();
            readCardInfo();
        }
    }

    /**
     * Sends cardNo, set by checkCard, and the code returned by initForLoad. An empty or null
     * listNo sends the card info to page 4. Otherwise a confirm dialog shows the order number, and
     * its action button passes the module to page 7. Failures and errors go through showReadError,
     * so Bluetooth retry counting applies.
     */
    private void checkLoadOrder(String financeCode) {
        LogUtil.i("ReadCardRecharege", "圈存检查接口请求！");
        //请求圈存检查接口
        RequestManager.getInstance().requestCardRechargeCheck(cardNo,financeCode, new HttpCallback<DataObjectModel<CardRechargeCheckResponse>>() {
            @Override
            public void onSuccess(Resource<DataObjectModel<CardRechargeCheckResponse>> response) {
                LogUtil.i("ReadCardRecharege", "圈存检查接口成功！");
                dismissDeviceDialog();
                String listNo = response.data.getModule().getListNo();
                if (TextUtils.isEmpty(listNo)) {
                    bundle.clear();
                    bundle.putSerializable("card_guo_biao_info", cardInfo);
                    listener.navigate(4, bundle, null);
                } else {
                    LogUtil.i("ReadCardRecharege", "圈存检查接口成功！");
                    showConfirmDialog("该卡存在一笔异常订单（" + listNo + "）请先处理", "取消", "处理", view -> {
                        dismissInfoDialog();
                        bundle.clear();
                        // 将DataObjectModel的module部分传递给Bundle中
                        bundle.putParcelable("execption_order_info", (Parcelable) response.data.getModule());
                        listener.navigate(7, bundle, null);
                    }, view -> dismissInfoDialog(), null);
                }
            }

            @Override
            public void onFailed(Resource<DataObjectModel<CardRechargeCheckResponse>> response) {
                LogUtil.i("ReadCardRecharege", "圈存检查接口失败：" + response.message.getMessage());
                showReadError(response.message.getMessage());
            }

            @Override
            public void onError(Resource<DataObjectModel<CardRechargeCheckResponse>> response) {
                LogUtil.i("ReadCardRecharege", "圈存检查接口失败：" + response.message.getMessage());
                showReadError(response.message.getMessage());
            }
        });
    }

    /**
     * Both device paths call initForLoad with the same fixed arguments and pass the upper-cased
     * result on to checkLoadOrder. Codes 400 and 401 differ by mode: Bluetooth shows the init
     * alert that disconnects, while NFC shows the raw message as a retryable read error. Other
     * codes add the re-read hint.
     */
    private void initCardReader(CardInfo_GuoBiao cardInfo) {
        //圈存
        String pin = "313233343536";
        LogUtil.i("ReadCardRecharege", "pin:" + pin);
        if (isObuDevice) {
            BtDeviceHelper.getInstance().initForLoad(pin, "000550101001", 0, new CallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    // The returned string is upper-cased before it is used as the finance code in
                    // the check request.
                    checkLoadOrder(data.toUpperCase());
                    LogUtil.i("ReadCardRecharege", "online num:" + data.toUpperCase());
                }

                @Override
                public void onFailure(int error_code, String errorMessage, Boolean iscallback) {
                    LogUtil.i("ReadCardRecharege", "init card:" + "code:" + error_code + "-" + "message:" + errorMessage);
                    if (error_code == 400 || error_code == 401) {
                        showInitError(errorMessage);
                    } else {
                        showReadError("读卡失败:" + errorMessage + "\n" + "请重新读卡！");
                    }
                }
            });
        }else {
            NfcDeviceManager.instance().initForLoad(pin, "000550101001", 0, new CallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    checkLoadOrder(data.toUpperCase());
                    LogUtil.i("ReadCardRecharege", "online num:" + data.toUpperCase());
                }

                @Override
                public void onFailure(int error_code, String errorMessage, Boolean iscallback) {
                    LogUtil.i("ReadCardRecharege", "init card:" + "code:" + error_code + "-" + "message:" + errorMessage);
                    if (error_code == 400 || error_code == 401) {
                        showReadError(errorMessage);
                    } else {
                        showReadError("读卡失败:" + errorMessage + "\n" + "请重新读卡！");
                    }
                }
            });
        }
    }

    /**
     * cardNumbers has to exist before queryUserCards starts, because its success callback appends
     * to it.
     */
    private void initData() {
        readPrompt = getResources().getString(R.string.read_card_dialog_title);
        cardNumbers = new ArrayList<>();
        queryUserCards();
    }

    /**
     * Hides the switch when the device lacks NFC, so the saved mode cannot be changed. INVISIBLE
     * keeps the switch's layout space.
     */
    private void initViews() {
        // --- 无 NFC 则隐藏切换按钮 ---
        if (!this.getActivity()
                .getPackageManager()
                .hasSystemFeature(android.content.pm.PackageManager.FEATURE_NFC)) {
            tvSwitch.setVisibility(View.INVISIBLE);
        }
        // 初始化充值卡列表
        cardList = new ArrayList<>();
        // --- 设备类型（记住用户选择） ---
        updateDeviceType();
        //切换设备类型
        tvSwitch.setOnClickListener(this::onSwitchDevice);
    }

    // ============================================================
    // Click and key callbacks
    // ============================================================

    private void onSwitchDevice(View view) {
        // Flips the stored mode and redraws the hints. It does not touch an existing Bluetooth
        // connection.
        boolean currentObu = MmkvPreference.getExitClear().getBoolean("device_type_obu", true);
        MmkvPreference.getExitClear().putBoolean("device_type_obu", !currentObu);
        updateDeviceType();
    }

    /**
     * Retry action of the "need account info" prompt; it closes the prompt and repeats the account
     * query.
     */
    private void onRetryQuery(View view) {
        dismissInfoDialog();
        queryUserCards();
    }

    /**
     * Leaves retryCount as it is, so a failure after this retry takes the disconnect branch of
     * showReadError.
     */
    private void onRetryRead(View view) {
        dismissCardDialog();
        startReading();
    }

    /**
     * Clears disconnectPending so the coming disconnect report does not restart reading. Loading
     * is shown only when connected, because the disconnect callback is what dismisses it.
     */
    private void onCancelRead(View view) {
        dismissCardDialog();
        if (bleConnected) showLoading();
        disconnectPending = false;
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    /**
     * The back key behaves like onCancelRead; returning true consumes the key so the dialog's
     * default handling does not run.
     */
    private boolean onReadDialogKey(DialogInterface d, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            d.dismiss();
            if (bleConnected) showLoading();
            disconnectPending = false;
            BtDeviceHelper.getInstance().disConnectDevice();
            return true;
        }
        return false;
    }

    /**
     * NFC retry action; it closes the error dialog and runs the full start-reading checks again.
     */
    private void onRetryNfc(View view) {
        dismissCardDialog();
        startReading();
    }

    /**
     * NFC cancel action; it only closes the card dialog and leaves device state unchanged.
     */
    private void dismissDialog(View view) {
        dismissCardDialog();
    }

    /**
     * Cancel action for the init alert. In Bluetooth mode it disconnects without a restart,
     * because disconnectPending is cleared.
     */
    private void onErrorCancel(View view) {
        dismissInfoDialog();
        if (isObuDevice) {
            if (bleConnected) showLoading();
            disconnectPending = false;
            BtDeviceHelper.getInstance().disConnectDevice();
        }
    }

    /**
     * Cancel action for the read prompt in either mode. In NFC mode it only closes the prompt; in
     * Bluetooth mode it also disconnects and leaves disconnectPending unchanged.
     */
    private void onNfcCancel(View view) {
        dismissDeviceDialog();
        if (isObuDevice) {
            if (bleConnected) showLoading();
            BtDeviceHelper.getInstance().disConnectDevice();
        }
    }

    /**
     * Back-key version of onNfcCancel; it consumes only the back key.
     */
    private boolean onNfcDialogKey(DialogInterface d, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            d.dismiss();
            if (isObuDevice) {
                if (bleConnected) showLoading();
                BtDeviceHelper.getInstance().disConnectDevice();
            }
            return true;
        }
        return false;
    }

    /**
     * 接收-参数
     */
    public static ReadCardRecharegeFragment newInstance(Bundle bundle) {
        ReadCardRecharegeFragment fragment = new ReadCardRecharegeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the card through the active device and passes a successful result to checkCard.
     * Failures go through showReadError with the re-read hint.
     */
    private void readCardInfo() {
        LogUtil.i("ReadCardRecharege", "------------------------------------------------------------------------------------\n");
        LogUtil.i("ReadCardRecharege", "圈存-开始读卡");
        if (isObuDevice) {
            BtDeviceHelper.getInstance().getCardInformation(new CallBack<CardInfo_GuoBiao>() {
                @Override
                public void onSuccess(CardInfo_GuoBiao cardInfo) {
                    LogUtil.i("ReadCardRecharege", "读卡成功");
                    // A successful Bluetooth read restores the single retry for the next failure.
                    retryCount = 0;
                    //读卡成功，校验卡片
                    checkCard(cardInfo);
                }

                @Override
                public void onFailure(int error_code, String errorMessage, Boolean iscallback) {
                    //读卡失败
                    LogUtil.i("ReadCardRecharege", "读卡失败->" + ", code:" + error_code + ",message:" + errorMessage + ",next" + iscallback);
                    showReadError("读卡失败:" + errorMessage + "\n" + "请重新读卡！");

                }
            });
        } else {
            NfcDeviceManager.instance().getCardInformation(new CallBack<CardInfo_GuoBiao>() {
                @Override
                public void onSuccess(CardInfo_GuoBiao cardInfo) {
                    LogUtil.i("ReadCardRecharege", "读卡成功");
                    //读卡成功，校验卡片
                    checkCard(cardInfo);
                }

                @Override
                public void onFailure(int error_code, String errorMessage, Boolean iscallback) {
                    //读卡失败
                    LogUtil.i("ReadCardRecharege", "读卡失败->" + ", code:" + error_code + ",message:" + errorMessage + ",next" + iscallback);
                    showReadError("读卡失败:" + errorMessage + "\n" + "请重新读卡！");

                }
            });
        }
    }

    /**
     * Called with the device link state. On connect it sets AppConfig.isForeground so that
     * startReading's Bluetooth check passes, closes all dialogs and starts reading. On disconnect
     * it shows a toast and, only if a failed retry requested it, calls startReading. With
     * bleConnected now false, that call navigates with id 5.
     */
    public void onBleConnectionChanged(boolean isConnected, BleDevice bleDevice) {
        this.bleConnected = isConnected;
        if (isConnected) {
            // Auto-start reading after BLE connected
            AppConfig.isForeground = true;
            dismissInfoDialog();
            dismissLoading();
            dismissDeviceDialog();
            dismissCardDialog();
            startReading();
        } else {
            ToastUtil.showToastOnUiThread(getActivity(), "蓝牙设备已经断开!");
            dismissLoading();
            if (disconnectPending) {
                disconnectPending = false;
                dismissInfoDialog();
                dismissLoading();
                dismissDeviceDialog();
                dismissCardDialog();
                startReading();
            }
        }
    }

    /**
     * Cancels the pending requests with ids 2 and 10 when the dialog is dismissed.
     */
    @Override
    public void onDismissHook() {
        // 终止相关请求
        RequestManager.getInstance().cancelCall(2);
        RequestManager.getInstance().cancelCall(10);
    }

    /**
     * The host must implement FragmentListener; any other host throws RuntimeException while
     * attaching.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Binding has to run before initViews, which writes to the bound views. The bundle is created
     * before initData so that request callbacks can use it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_read_card_recharge, container, false);
        unbinder = ButterKnife.bind(this, view);
        //初始化变量
        bundle = new Bundle();
        initViews();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, so callbacks arriving after this must not touch the
        // views.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * On every resume, tells the host through navigate with id 3 that page view 1 is showing,
     * passing this fragment as the instance.
     */
    @Override
    public void onResume() {
        super.onResume();
        bundle.clear();
        bundle.putInt("page_view", 1);
        listener.navigate(3, bundle, this);
    }

    @Override
    public void onStop() {
        // Flushes buffered logs and removes any loading indicator left by a pending request or
        // disconnect.
        super.onStop();
        LogUtil.appenderFlush(true);
        dismissLoading();
    }

    /**
     * Reading starts only after the account query has found bound cards; otherwise the user is
     * offered a re-query.
     */
    @OnClick(R.id.btnReadCard)
    public void onViewClicked() {
        if (cardBound) {
            startReading();
        } else {
            showMessageWithButtons("需要请求账户信息！", this::onRetryQuery, null);
        }
    }

    /**
     * Loading events need no extra handling in this fragment.
     */
    @Override
    public void onLoadingHandled() {
        // nothing to do
    }

    /**
     * Description 对外暴露的页面监听接口
     */
    public interface FragmentListener {
        /**
         * The id selects the target page; args and instance may be null, and only onResume passes
         * this fragment.
         */
        void navigate(int fragmentId, Bundle args, Fragment instance);
    }
}
