/*
 * Reads a prepaid ETC card through either a Bluetooth OBU (BtDeviceHelper) or NFC
 * (NfcDeviceManager), then checks it before a recharge can go ahead. The persisted device_type_obu
 * flag picks the reader. When the view is built, the fragment fetches the user's bound cards; the
 * read button then runs prepareAndRead, which opens the reading dialog and calls startReadCard. A
 * card that passes the network, type and bound-number checks goes to initForLoad, and the online
 * number it returns is sent to verifyPreCardRecharge. Every failure goes through showReadError,
 * which shares the retryCount and reconnectPending state with the Bluetooth connection callback.
 */
package com.privevia.hljairrecharge.ui.fragment.index.precard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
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
import com.privevia.hljairrecharge.data.bean.PreCardRechargeCheckResponse;
import com.privevia.hljairrecharge.data.bean.QueryUserCardResponse;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataListModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.index.PreCardRechargeActivity;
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
 * 前存充值-读卡页面
 */
public class ReadPreCardRecharegeFragment extends BaseDialogFragment {

    @BindView(R.id.tv_blue_hint)
    TextView tvBlueHint;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.tv_step1)
    TextView tvStep1;
    @BindView(R.id.btn_read_card)
    Button btnReadCard;

    private Unbinder unbinder;
    private PreCardRechargeActivity activity;

    /**
     * Set in onAttach from the host context and cleared in onDetach; every navigation here goes
     * through it with an integer destination code.
     */
    private OnFragmentInteractionListener listener;

    /**
     * One reusable Bundle created in onCreateView; each navigation that passes it clears it first,
     * so keys from an earlier destination never carry over.
     */
    private Bundle extras;

    /**
     * Last successfully read card; verifyPreCardRecharge matches it against userCards and forwards
     * it as card_guo_biao_info.
     */
    private CardInfo_GuoBiao cardInfo;
    @BindView(R.id.iv_content)
    ImageView ivContent;

    /**
     * Number of the last read card; onCardRead checks it against boundCardNos and the recharge
     * check sends it to the server.
     */
    private String cardNo;

    /**
     * Replaced by each successful card query; after a clean recharge check it is searched for the
     * card to select on the activity.
     */
    private List<QueryUserCardResponse> userCards;
    private String promptText;
    /**
     * Created in initData. Each successful query appends its card numbers here rather than
     * replacing them, so entries from earlier queries remain.
     */
    private List<String> boundCardNos;
    /**
     * True only after a query returns at least one card; onViewClicked refuses to read while it is
     * false.
     */
    private boolean hasBoundCard = false;

    /**
     * Mirrors the last Bluetooth connection callback; OBU reads start only when it is true, and
     * disconnect paths show a loading indicator only when it is true.
     */
    private boolean deviceConnected = false;
    /**
     * When true, the next disconnect callback calls prepareAndRead again; showReadError sets it on
     * a repeated OBU failure, and the user-cancel paths clear it.
     */
    boolean reconnectPending = false;
    /**
     * Counts OBU read failures already shown in a retry dialog; when a failure arrives with the
     * count at 1, a disconnect cycle replaces the dialog. A successful OBU read resets it.
     */
    int retryCount = 0;
    /**
     * True selects the Bluetooth OBU reader and false selects NFC; updateReadModeUi refreshes it
     * from the preference, which defaults to true.
     */
    private boolean obuMode;

    public ReadPreCardRecharegeFragment() {
    }

    public static ReadPreCardRecharegeFragment newInstance(Bundle resgistData) {
        ReadPreCardRecharegeFragment fragment = new ReadPreCardRecharegeFragment();
        fragment.setArguments(resgistData);
        return fragment;
    }

    /**
     * Cancel button of the OBU reading dialog: closes it and drops the Bluetooth link. Loading
     * shows only if a link was up; onDeviceConnectionChanged dismisses it when the disconnect
     * arrives.
     */
    private void onCancelClicked(View v) {
        dismissDeviceDialog();
        if (deviceConnected)
            showLoading();
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    /**
     * Back key (code 4) twin of onCancelClicked; returns true to consume it. Any other key returns
     * false so the dialog handles it normally.
     */
    private boolean onReadDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != 4) return false;
        dialog.dismiss();
        if (deviceConnected)
            showLoading();
        BtDeviceHelper.getInstance().disConnectDevice();
        return true;
    }

    /**
     * Both readers report through the same callback shape: success leads to onCardRead and failure
     * to showReadError with a re-read prompt. Only the OBU branch resets retryCount on success.
     */
    private void startReadCard() {
        LogUtil.i("ReadCardRecharege","------------------------------------------------------------------------------------\n");
        LogUtil.i("ReadCardRecharege","圈存-开始读卡");
        if(obuMode) {
            BtDeviceHelper.getInstance().getCardInformation(new CallBack<CardInfo_GuoBiao>() {
                @Override
                public void onSuccess(CardInfo_GuoBiao cardInfo) {
                    LogUtil.i("ReadCardRecharege", "读卡成功");
                    retryCount = 0;
                    onCardRead(cardInfo);
                }

                @Override
                public void onFailure(int errCode, String message, Boolean next) {
                    LogUtil.i("ReadCardRecharege", "读卡失败->, code:" + errCode + ",message:" + message + ",next" + next);
                    showReadError("读卡失败:" + message + "\n请重新读卡！");
                }
            });
        }else{
            NfcDeviceManager.instance().getCardInformation(new CallBack<CardInfo_GuoBiao>() {
                @Override
                public void onSuccess(CardInfo_GuoBiao cardInfo) {
                    LogUtil.i("ReadCardRecharege", "读卡成功");
                    onCardRead(cardInfo);
                }

                @Override
                public void onFailure(int errCode, String message, Boolean next) {
                    LogUtil.i("ReadCardRecharege", "读卡失败->, code:" + errCode + ",message:" + message + ",next" + next);
                    showReadError("读卡失败:" + message + "\n请重新读卡！");
                }
            });
        }
    }

    /**
     * Checks run in order: the network number must be 2301, the type must not be 0x17, and the
     * number must be in boundCardNos. Each rejection closes the reading dialog and shows its
     * message. Only a card that passes all three reaches initCardForOnlineNum, with the reading
     * dialog still open.
     */
    private void onCardRead(CardInfo_GuoBiao cardInfo) {
        LogUtil.i("ReadCardRecharege", "cardInfo:" + cardInfo.toString());
        this.cardInfo = cardInfo;
        cardNo = cardInfo.getCardNo();
        if (cardInfo.getNetworkNo() != 2301) {
            LogUtil.i("ReadCardRecharege", "该卡不是黑龙江ETC卡");
            dismissDeviceDialog();
            showMessage("该卡不是黑龙江ETC卡");
        } else {
            if (cardInfo.getType() == 0x17) {
                dismissDeviceDialog();
                LogUtil.i("ReadCardRecharege", "该卡是记账卡");
                showMessage("该卡是记账卡");
            } else {
                // List.contains compares with equals, so the number read from the card must match
                // the server's string exactly.
                if (!boundCardNos.contains(cardNo)) {
                    dismissDeviceDialog();
                    showMessage("你的账户没有绑定该卡");
                } else {
                    initCardForOnlineNum(cardInfo);
                }
            }
        }
    }

    /**
     * Queries the user's cards with the fixed argument "22". Error 404 or an empty list toasts
     * that no card is bound and navigates with code 8. Other errors and failures show a dialog
     * whose button repeats the query, as many times as the user confirms.
     */
    private void queryUserCards() {
        showLoading();
        RequestManager.getInstance().requestUserCardInfo(AppConfig.appSecret, "22", new HttpCallback<DataListModel<QueryUserCardResponse>>() {

            @Override
            public void onError(Resource<DataListModel<QueryUserCardResponse>> resource) {
                dismissLoading();
                LogUtil.i("ReadCardRecharege", "信息:" + resource.message.getMessage());
                if (resource.message.getErrorCode() == 404) {
                    hasBoundCard = false;
                    ToastUtil.showToastOnUiThread(getActivity(), "用户没有绑定卡片，自动跳转到绑卡界面!");
                    listener.navigate(8, null, null);
                } else {
                    hasBoundCard = false;
                    showSimpleDialog("查询账户卡信息：" + resource.message.getMessage(),
                            v -> onRetryQueryConfirmed(v));
                }
            }

            private void onRetryQueryConfirmed(View v) {
                dismissConfirmDialog();
                queryUserCards();
            }

            @Override
            public void onFailed(Resource<DataListModel<QueryUserCardResponse>> resource) {
                dismissLoading();
                LogUtil.i("ReadCardRecharege", "信息:" + resource.message.getMessage());
                hasBoundCard = false;
                showSimpleDialog("查询账户卡信息：" + resource.message.getMessage(),
                        v -> onRetryQueryCancelled(v));
            }

            private void onRetryQueryCancelled(View v) {
                dismissConfirmDialog();
                queryUserCards();
            }

            @Override
            public void onSuccess(Resource<DataListModel<QueryUserCardResponse>> resource) {
                dismissLoading();
                LogUtil.i("ReadCardRecharege", "信息:" + resource.message.getMessage());
                // The server list replaces userCards, while its numbers are added to boundCardNos.
                userCards = resource.data.getModule();
                if (userCards != null && userCards.size() > 0) {
                    hasBoundCard = true;
                    for (QueryUserCardResponse queryResponse : userCards) {
                        boundCardNos.add(queryResponse.getCardNo());
                    }
                } else {
                    hasBoundCard = false;
                    ToastUtil.showToastOnUiThread(getActivity(), "用户没有绑定储值卡，自动跳转到绑卡界面!");
                    listener.navigate(8, null, null);
                }
            }
        });
    }

    /**
     * Reloads obuMode from the preference and sets the step label, hint, image and switch label to
     * match. Newlines become <br /> because Html.fromHtml treats a plain newline as whitespace.
     */
    private void updateReadModeUi() {
        obuMode = MmkvPreference.getExitClear().getBoolean("device_type_obu", true);
        if (obuMode) {
            tvStep1.setText("读取OBU");
            String replace = getResources().getString(R.string.bluefound_des_hljair_pre).replace("\n", "<br />");
            tvBlueHint.setText(Html.fromHtml(replace));
            ivContent.setImageResource(R.mipmap.image_obu_nfc1);
            tvSwitch.setText("切换NFC");
        } else {
            tvStep1.setText("读取NFC");
            String replace = getResources().getString(R.string.bluefound_des_hljair_nfc).replace("\n", "<br />");
            tvBlueHint.setText(Html.fromHtml(replace));
            ivContent.setImageResource(R.mipmap.image_obu_nfc2);
            tvSwitch.setText("切换蓝牙");
        }
    }

    /**
     * NFC failures always get a retry dialog. On OBU, the first failure shows a retry dialog and
     * raises retryCount to 1. The next failure resets the count to 0, sets reconnectPending and
     * disconnects, so the disconnect callback runs prepareAndRead again.
     */
    private void showReadError(String message) {
        dismissCardDialog();
        dismissDeviceDialog();
        if (obuMode) {
            if (retryCount >= 1) {
                dismissDeviceDialog();
                retryCount = 0;
                if (deviceConnected)
                    showLoading();
                reconnectPending = true;
                BtDeviceHelper.getInstance().disConnectDevice();
            } else {
                showCardDialog(message, v -> retryRead(v), v -> cancelAndDisconnect(v), (dialog, whichBtn, event) -> onRetryDialogKey(dialog, whichBtn, event));
                retryCount++;
            }
        } else {
            // In the NFC error dialog, Back (code 4) only dismisses it and consumes the key; no
            // disconnect is needed here.
            showCardDialog(message, v -> onReadRetry(v), v -> dismissDialog(v), (dialog, whichBtn, event) -> {
                if (whichBtn != 4) return false;
                dialog.dismiss();
                return true;
            });
        }
    }

    private void dismissDialog(View v) {
        dismissCardDialog();
    }

    /**
     * The OBU error dialog's retry runs the full prepareAndRead gate, not startReadCard directly,
     * so a lost link or background state is still caught.
     */
    private void retryRead(View v) {
        dismissCardDialog();
        prepareAndRead();
    }

    /**
     * Clears reconnectPending before disconnecting so the coming disconnect callback does not
     * start another read.
     */
    private void cancelAndDisconnect(View v) {
        dismissCardDialog();
        if (deviceConnected)
            showLoading();
        reconnectPending = false;
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    /**
     * Back key (code 4) version of cancelAndDisconnect for the OBU error dialog; returns true so
     * the key is consumed.
     */
    private boolean onRetryDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != 4) return false;
        dialog.dismiss();
        if (deviceConnected)
            showLoading();
        reconnectPending = false;
        BtDeviceHelper.getInstance().disConnectDevice();
        return true;
    }

    private void onReadRetry(View v) {
        dismissCardDialog();
        prepareAndRead();
    }

    /**
     * Shown for OBU initForLoad codes 400 and 401; its only button ends the session through
     * onReconnectCancel instead of retrying.
     */
    private void showRetryDialog(String message) {
        showAlert(message, v -> onReconnectCancel(v));
    }

    private void onReconnectCancel(View v) {
        dismissInfoDialog();
        if (deviceConnected)
            showLoading();
        reconnectPending = false;
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    /**
     * Closes any card or device dialog first so only one dialog is on screen. In the reading
     * dialog, cancel and Back only close it on NFC, and also disconnect on OBU.
     */
    private void showReadingDialog() {
        dismissCardDialog();
        dismissDeviceDialog();
        if (!obuMode) {
            showDeviceDialog(promptText, v -> onDismissClicked(v), (dialog, whichBtn, event)
                    -> onDismissDialogKey(dialog, whichBtn, event));
        } else {
            showDeviceDialog(promptText, v -> onCancelClicked(v), (dialogInterface, whichBtn, event)
                    -> onReadDialogKey(dialogInterface, whichBtn, event));
        }
    }

    private void onDismissClicked(View v) {
        dismissDeviceDialog();
    }

    /**
     * Returns false even for Back, so the dialog's default back handling still runs after
     * dismissDeviceDialog.
     */
    private boolean onDismissDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == 4)
            dismissDeviceDialog();
        return false;
    }

    public interface OnFragmentInteractionListener {
        void navigate(int toNavigate, Bundle extras, Fragment fragment);
    }

    /**
     * On connect, marks AppConfig.isForeground, clears every dialog and loader, and starts a read
     * right away. On disconnect, toasts and drops loading; only when reconnectPending is set does
     * it clear the flag and call prepareAndRead. With the link down, the OBU branch then navigates
     * with code 5.
     */
    public void onDeviceConnectionChanged(boolean connected, BleDevice device) {
        deviceConnected = connected;
        if (connected) {
            AppConfig.isForeground = true;
            dismissInfoDialog();
            dismissLoading();
            dismissDeviceDialog();
            dismissCardDialog();
            prepareAndRead();
        } else {
            ToastUtil.showToastOnUiThread(getActivity(), "设备已经断开!");
            dismissLoading();
            if (reconnectPending) {
                reconnectPending = false;
                dismissInfoDialog();
                dismissLoading();
                dismissDeviceDialog();
                dismissCardDialog();
                prepareAndRead();
            }
        }
    }

    /**
     * 取消本页面发起的请求
     */
    @Override
    public void onDismissHook() {
        RequestManager.getInstance().cancelCall(2);
        RequestManager.getInstance().cancelCall(10);
    }

    /**
     * The host must implement OnFragmentInteractionListener; otherwise attaching throws a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * 初始化操作
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be PreCardRechargeActivity; verifyPreCardRecharge later
        // stores the selected card on it.
        activity = (PreCardRechargeActivity) getActivity();
        getArguments();
    }

    /**
     * 初始化UI
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read_precard_recharege, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must exist before onResume, which writes page_view into it.
        extras = new Bundle();
        initViews();
        // The card query starts as soon as the views are bound, so hasBoundCard is usually settled
        // before the user taps read.
        initData();
        return view;
    }

    /**
     * 销毁UI
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 释放监听器引用
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onLoadingHandled() {

    }

    /**
     * onResume()获取焦点
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports page_view 1 through navigate code 3 and passes this fragment along.
        extras.clear();
        extras.putInt("page_view", 1);
        listener.navigate(3, extras, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.appenderFlush(true);
        // Flushes buffered logs and drops the loading indicator so it does not outlast the visible
        // page.
        dismissLoading();
    }

    private void initViews() {
        // On devices without NFC the switch is made INVISIBLE, which keeps its layout space, so
        // the mode cannot be changed from this page.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            tvSwitch.setVisibility(View.INVISIBLE);
        }
        userCards = new ArrayList<>();

        updateReadModeUi();

        tvSwitch.setOnClickListener(v -> onSwitchClicked(v));
    }

    /**
     * Flips the stored flag, then re-renders; updateReadModeUi reads the new value back and
     * updates obuMode.
     */
    private void onSwitchClicked(View v) {
        boolean device_type_obu = MmkvPreference.getExitClear().getBoolean("device_type_obu", true);
        MmkvPreference.getExitClear().putBoolean("device_type_obu", !device_type_obu);
        updateReadModeUi();
    }

    private void initData() {

        promptText = getResources().getString(R.string.read_card_prompt);
        // Created before the query that fills it; queryUserCards only appends.
        boundCardNos = new ArrayList<>();
        queryUserCards();
    }

    /**
     * Wired by the generated binding. Reads only after a query has found bound cards; otherwise it
     * offers to query again through retryQueryUserCards.
     */
    @OnClick(R.id.btn_read_card)
    public void onViewClicked() {
        if (hasBoundCard)
            prepareAndRead();
        else
            showMessageWithButtons("需要请求账户信息！",
                    v -> retryQueryUserCards(v), null);
    }

    private void retryQueryUserCards(View v) {
        dismissInfoDialog();
        queryUserCards();
    }

    /**
     * Gate before every read. OBU needs a live link and AppConfig.isForeground; otherwise it
     * navigates with code 5. NFC stops with a toast if the adapter exists but is off, or if the
     * activity reports no card present. A null adapter skips the first check.
     */
    private void prepareAndRead() {
        if (obuMode) {
            if (deviceConnected && AppConfig.isForeground) {
                showReadingDialog();
                startReadCard();
            } else {
                listener.navigate(5, null, null);
            }
        } else {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
            if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
                ToastUtil.showToastOnUiThread(getActivity(), "请先开启NFC功能");
                return;
            }
            if (!((PreCardRechargeActivity) requireActivity()).isCardConnected()) {
                ToastUtil.showToastOnUiThread(getActivity(), "请先贴卡");
                return;
            }
            showReadingDialog();
            startReadCard();
        }
    }

    /**
     * 调用黑龙江ETC卡圈存检查接口
     *
     * @param onlineNum 圈存初始化返回的联机序号
     */
    private void verifyPreCardRecharge(String onlineNum) {
        LogUtil.i("ReadCardRecharege", "圈存检查接口请求！");
        // Errors and failures both go to showReadError, so on OBU a failed check counts toward the
        // retry and reconnect limit.
        RequestManager.getInstance().requestPreCardRechargeCheck(cardNo, onlineNum,
            new HttpCallback<DataObjectModel<PreCardRechargeCheckResponse>>() {

                @Override
                public void onError(Resource<DataObjectModel<PreCardRechargeCheckResponse>> resource) {
                    LogUtil.i("ReadCardRecharege", "圈存检查接口失败：" + resource.message.getMessage());
                    showReadError(resource.message.getMessage());
                }

                @Override
                public void onFailed(Resource<DataObjectModel<PreCardRechargeCheckResponse>> resource) {
                    LogUtil.i("ReadCardRecharege", "圈存检查接口失败：" + resource.message.getMessage());
                    showReadError(resource.message.getMessage());
                }

                @Override
                public void onSuccess(Resource<DataObjectModel<PreCardRechargeCheckResponse>> resource) {
                    LogUtil.i("ReadCardRecharege", "圈存检查接口成功！");
                    dismissDeviceDialog();
                    String listNo = resource.data.getModule().getListNo();
                    // An empty or null listNo means no outstanding order. The matching bound card
                    // is set on the activity, and code 4 carries the card info. The loop does not
                    // stop at a match, so the last matching entry wins.
                    if (TextUtils.isEmpty(listNo)) {
                        extras.clear();
                        for (QueryUserCardResponse queryResponse : userCards) {
                            if (queryResponse.getCardNo().equals(cardInfo.getCardNo()))
                                activity.setSelectedCard(queryResponse);
                        }
                        extras.putSerializable("card_guo_biao_info", cardInfo);
                        listener.navigate(4, extras, null);
                    } else {
                        LogUtil.i("ReadCardRecharege", "圈存检查接口成功！");
                        String message = "该卡存在一笔异常订单（" + listNo + "）请先处理";
                        int payMethod = resource.data.getModule().getPayMethod();
                        // payMethod 2 switches to the pending-load wording; every other value
                        // keeps the abnormal-order wording.
                        if (payMethod == 2) {
                            message = "该卡存在一笔待圈存订单（" + listNo + "）请先处理";
                        }
                        showConfirmDialog(
                                message,
                                "取消",
                                "处理",
                                v -> onProcessConfirmed(resource, v),
                                v -> onProcessCancelled(v),
                                null
                        );
                    }
                }

                private void onProcessCancelled(View v) {
                    dismissInfoDialog();
                }

                // Writes the read card number into the check response before passing it as
                // execption_order_info with code 7.
                private void onProcessConfirmed(Resource<DataObjectModel<PreCardRechargeCheckResponse>> resource, View v) {
                    dismissInfoDialog();
                    extras.clear();
                    PreCardRechargeCheckResponse response = resource.data.getModule();
                    response.setCardNo(cardNo);
                    extras.putParcelable("execption_order_info", response);
                    listener.navigate(7, extras, null);
                }
            });
    }

    /**
     * Starts the card's load initialisation through the active reader with fixed string arguments
     * and a third argument of 0. On success the returned online number is upper-cased and passed
     * to verifyPreCardRecharge.
     */
    private void initCardForOnlineNum(CardInfo_GuoBiao cardInfo) {
        String resetPin = "313233343536"; //Pin
        LogUtil.i("ReadCardRecharege", "pin:" + resetPin);
        if(obuMode) {
            BtDeviceHelper.getInstance().initForLoad(resetPin, "000550101001", 0, new CallBack<String>() {
                @Override
                public void onSuccess(String onlienNum) {
                    verifyPreCardRecharge(onlienNum.toUpperCase());
                    LogUtil.i("ReadCardRecharege", "online num:" + onlienNum.toUpperCase());
                }

                @Override
                public void onFailure(int errCode, String message, Boolean next) {
                    LogUtil.i("ReadCardRecharege", "init card:code:" + errCode + "-message:" + message);
                    // On OBU, codes 400 and 401 go to showRetryDialog, which only disconnects;
                    // other codes take the normal showReadError retry path.
                    if (errCode == 400 || errCode == 401) {
                        showRetryDialog(message);
                    } else {
                        showReadError("读卡失败:" + message + "\n请重新读卡！");
                    }
                }
            });
        }else{
            NfcDeviceManager.instance().initForLoad(resetPin, "000550101001", 0, new CallBack<String>() {
                @Override
                public void onSuccess(String onlienNum) {
                    verifyPreCardRecharge(onlienNum.toUpperCase());
                    LogUtil.i("ReadCardRecharege", "online num:" + onlienNum.toUpperCase());
                }

                @Override
                public void onFailure(int errCode, String message, Boolean next) {
                    LogUtil.i("ReadCardRecharege", "init card:code:" + errCode + "-message:" + message);
                    if (errCode == 400 || errCode == 401) {
                        // On NFC, codes 400 and 401 show the raw message without the re-read
                        // wording, but they still use the same retry dialog.
                        showReadError(message);
                    } else {
                        showReadError("读卡失败:" + message + "\n请重新读卡！");
                    }
                }
            });
        }
    }

}
