/*
 * Runs the card top-up (圈存) screen: it validates the chosen amount, then moves money from the
 * account onto the card through a Bluetooth OBU device or NFC. Steps chain through success
 * callbacks: read the card, check it, init for load, ask the server about an open order, handshake
 * (Bluetooth only), recharge init, server recharge request, card write and server confirmation.
 * Failures go to showRechargeError, showAuthError or showConfirmFailed, which offer retry, cancel
 * or disconnect. Fields such as cardNo, sessionId, deviceNo, sysTime and deviceConnected carry
 * state between callbacks, and page changes go to the host through PageNavigator.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

import android.content.Context;
import android.content.DialogInterface;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privevia.btlib.data.BleDevice;
import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.CardAccountBalanceResponse;
import com.privevia.hljairrecharge.data.bean.CardRechargeCheckResponse;
import com.privevia.hljairrecharge.data.bean.CardRechargeResponse;
import com.privevia.hljairrecharge.data.bean.CardRechargeSuccessResponse;
import com.privevia.hljairrecharge.data.bean.HandshakeResponse;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.base.ReadCardBasicActivity;
import com.privevia.hljairrecharge.ui.activity.index.CardRechargeActivity;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.ui.view.FullScreenDialog;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.manager.BtDeviceHelper;
import com.privevia.rechargesdk.manager.NfcDeviceManager;
import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * @Description: 圈存界面
 */

public class CardRechargeFragment extends BaseDialogFragment {

    /**
     * Log tag for the step-by-step trace of the recharge flow.
     */
    private static final String TAG = "CardRecharge";
    /**
     * Views injected by ButterKnife.bind in onCreateView and released by unbinder.unbind() in
     * onDestroyView. Code that touches them needs the view to exist at that moment.
     */
    @BindView(R.id.rl_recharge_money)
    RelativeLayout rlRechargeMoney;
    @BindView(R.id.rl_card_number)
    RelativeLayout rlCardNumber;
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    @BindView(R.id.tv_card_vehicle)
    TextView tvCardVehicle;
    @BindView(R.id.tv_card_vehicle_color)
    TextView tvCardVehicleColor;
    @BindView(R.id.tv_card_hint)
    TextView tvCardHint;
    @BindView(R.id.tv_card_balance)
    TextView tvCardBalance;
    @BindView(R.id.vv_line_one)
    View vvLineOne;
    @BindView(R.id.tv_card_balance_hint)
    TextView tvCardBalanceHint;
    @BindView(R.id.rl_card_info_show)
    RelativeLayout rlCardInfoShow;
    @BindView(R.id.tv_recharge_title_hint)
    TextView tvRechargeTitleHint;
    @BindView(R.id.rl_input_money)
    RelativeLayout rlInputMoney;
    @BindView(R.id.btn_100)
    Button btn100;
    @BindView(R.id.iv_money)
    ImageView ivMoney;
    @BindView(R.id.btn_200)
    Button btn200;
    @BindView(R.id.btn_500)
    Button btn500;
    @BindView(R.id.btn_1000)
    Button btn1000;
    @BindView(R.id.btn_1500)
    Button btn1500;
    @BindView(R.id.btn_800)
    Button btn800;
    @BindView(R.id.ll_btn_money)
    LinearLayout llBtnMoney;
    @BindView(R.id.ed_recharge_money)
    TextInputEditText edRechargeMoney;
    @BindView(R.id.til_recharge_money)
    TextInputLayout tilRechargeMoney;
    @BindView(R.id.btn_read_card_recharge)
    Button btnReadCardRecharge;
    @BindView(R.id.rbtn_select_balance)
    AppCompatRadioButton rbtnSelectBalance;
    @BindView(R.id.rg_select_balance)
    RadioGroup rgSelectBalance;
    @BindView(R.id.tv_balance_little_less)
    TextView tvBalanceLittleLess;
    @BindView(R.id.tv_agrement)
    TextView tvAgrement;
    @BindView(R.id.cb_agree_agrement)
    AppCompatCheckBox cbAgreeAgrement;
    @BindView(R.id.tv_account_balance)
    TextView tvAccountBalance;
    @BindView(R.id.tv_blue_status)
    TextView tvBlueStatus;
    /**
     * Set in onAttach and nulled in onDetach; every page change in this fragment goes through it.
     */
    private PageNavigator pageListener;
    /**
     * A single Bundle, created in onCreateView and reused for navigation. Each caller that passes
     * it clears it first, so keys from an earlier page change do not reach the next page.
     */
    private Bundle pageArgs;
    /**
     * True when the card is reached through a Bluetooth OBU device and false for NFC. It is read
     * once in onCreateView from MmkvPreference, defaults to true, and picks the branch at most
     * device steps.
     */
    private boolean isObuDevice;
    /**
     * Starts as the card read passed in through the arguments; checkCardInfo replaces it with each
     * fresh read.
     */
    private CardInfo_GuoBiao cardInfo;
    //判断是否选中余额支付
    private boolean balanceSelected = false;
    //判断协议是否同意
    private boolean agreementChecked = false;
    //上次选中的充值金额
    private View selectedMoneyBtn = btn100;
    //上次选中的充值id
    private int selectedMoneyBtnId = R.id.btn_100;
    //本地账户余额，单位分
    private long accountBalance = 0;
    //蓝牙设备连接信息
    private BleDevice bleDevice;
    //记录卡片余额，计算充值后的卡内余额
    private long cardBalance;
    /**
     * Mirror of the Bluetooth link state, seeded from ReadCardBasicActivity in initView and
     * updated by onDeviceConnectionChanged. It decides whether a spinner is shown before a
     * disconnect and whether startRecharge can read the card straight away.
     */
    private boolean deviceConnected = false;
    //卡号
    private String cardNo;
    //车牌号
    private String vehiclePlate;
    /**
     * Set in onStop and just before leaving for another page, cleared in onResume. While it is
     * set, onDeviceConnectionChanged only records the link state and touches no views or dialogs.
     */
    boolean stopped2 = false;
    /**
     * Handle returned by ButterKnife.bind, released in onDestroyView.
     */
    private Unbinder unbinder;
    //失败重试次数
    int retryCount = 0;
    //断开蓝牙重连标识
    boolean disconnectPending = false;
    // 握手认证成功后的会话编号
    private String sessionId = "";
    //设备编号
    private String deviceNo;
    //账户余额是否已获取
    boolean accountLoaded = false;
    //账户余额接口返回的系统时间
    String sysTime = "";

    /**
     * 供宿主activity实现的接口
     */
    public interface PageNavigator {
        /**
         * Asks the host to switch to the page with the given index. arg may be null, as the calls
         * for indices 5 and 8 show.
         */
        void navigateTo(int pageIndex, Bundle arg);
    }

    /**
     * Factory that attaches args. onCreate expects them to hold a CardInfo_GuoBiao under
     * "card_guo_biao_info".
     */
    public static CardRechargeFragment newInstance(Bundle args) {
        CardRechargeFragment frag = new CardRechargeFragment();
        frag.setArguments(args);
        return frag;
    }

    /**
     * Sends the recharge request after the card has been initialised for the real amount.
     * initResultMoney is the amount in fen as a decimal string, e.g. "20000" for 200 yuan, and
     * initResultEf05 is the upper-cased card reply. deviceNo, sessionId and sysTime are set by
     * authenticateDevice, requestHandshake and loadAccountBalance, so this must run after them. On
     * the NFC path no handshake runs, and those fields keep whatever value they already hold.
     */
    private void requestRecharge(String initResultMoney, final String initResultEf05) {
        LogUtil.i(TAG, "圈存请求开始");
        //设备名称
        String deviceInfo = "";
        // bleDevice is null on the NFC path or when no Bluetooth link is up; an empty device name
        // is then sent.
        if (bleDevice != null) {
            deviceInfo = bleDevice.getName();
        }
        RequestManager.getInstance().requestCardRechargeRequest("",
                cardNo,
                initResultMoney,
                "201",
                initResultEf05, 1, deviceNo, deviceInfo, 1, Build.BRAND, Build.MODEL + " " + Build.VERSION.RELEASE,
                sessionId, sysTime,
                new HttpCallback<DataObjectModel<CardRechargeResponse>>() {
                    @Override
                    public void onError(Resource<DataObjectModel<CardRechargeResponse>> respResource) {
                        // Error and failure are handled the same way: both end in
                        // showRechargeError, which counts toward the Bluetooth retry limit.
                        LogUtil.i(TAG, "圈存请求，失败：" + respResource.message.getMessage());
                        showRechargeError("圈存异常:" + respResource.message.getMessage());
                    }

                    @Override
                    public void onFailed(Resource<DataObjectModel<CardRechargeResponse>> respResource) {
                        LogUtil.i(TAG, "圈存请求，失败：" + respResource.message.getMessage());
                        showRechargeError("圈存异常:" + respResource.message.getMessage());
                    }

                    @Override
                    public void onSuccess(Resource<DataObjectModel<CardRechargeResponse>> respResource) {
                        // Both the card instructions and the response MAC must be non-empty before
                        // anything is written to the card. Otherwise the flow stops with an error
                        // that asks the user to read the card again.
                        CardRechargeResponse cardRechargeResponse = respResource.data.getModule();
                        if (!TextUtils.isEmpty(cardRechargeResponse.getInstructions()) && !TextUtils.isEmpty(cardRechargeResponse.getRespMac())) {
                            LogUtil.i(TAG, "圈存请求，成功：" + respResource.message.getMessage());
                            executeRechargeCommand(cardRechargeResponse.getInstructions()
                                    , cardRechargeResponse.getRespMac()
                                    , cardRechargeResponse.getListNo()
                                    , cardRechargeResponse.getRechargeWay());
                        } else {
                            LogUtil.i(TAG, "圈存请求，失败：返回指令为空");
                            showRechargeError("圈存异常，重新读卡！");
                        }
                    }
                });
    }

    /**
     * Shows the writing-in-progress dialog. Its cancel button and the Back key both stop the flow
     * and, on the Bluetooth path, drop the device link.
     */
    private void showWritingDialog() {
        showDeviceDialog("正在写卡圈存..........",
                view -> onWriteCancel(view),
                (dialog, keyCode, event) -> onWriteBackKey(dialog, keyCode, event));
    }

    /**
     * Consumes only KEYCODE_BACK, returning true so the key goes no further, and returns false for
     * any other key. The spinner is shown only when a link exists, because
     * onDeviceConnectionChanged dismisses it once the link goes down.
     */
    private boolean onWriteBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            if (isObuDevice) {
                if (deviceConnected) {
                    showLoading();
                }
                BtDeviceHelper.getInstance().disConnectDevice();
            }
            return true;
        }
        return false;
    }

    /**
     * Has the same effect as the Back key handler above. disconnectPending is not touched, so
     * whether the flow restarts after the link drops depends on its current value.
     */
    private void onWriteCancel(View view) {
        dismissDeviceDialog();
        if (isObuDevice) {
            if (deviceConnected) {
                showLoading();
            }
            BtDeviceHelper.getInstance().disConnectDevice();
        }
    }

    /**
     * Sends the server's write instructions to the card and passes the card's reply to
     * confirmRechargeResult. On Bluetooth the response MAC is appended to the instructions, and
     * the reply is split into card data and card MAC. On NFC only the instructions are sent; the
     * whole reply is the card data and the MAC is empty. Codes 400 and 401 go to showAuthError and
     * any other failure goes to showRechargeError.
     */
    private void executeRechargeCommand(String instructions, String respMac, final String listNo, final String rechargeWay) {
        LogUtil.i(TAG, "圈存指令开始执行");
        if (isObuDevice) {
            BtDeviceHelper.getInstance().executeServerCommand(instructions + respMac, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i(TAG, "圈存指令执行，成功\nresult:" + result);
                    // Drops the first 10 characters of the reply, then takes the last 8 as the
                    // card MAC and the rest as card data. Example: a 34-character reply leaves 24,
                    // split into 16 of data and 8 of MAC. The reply must therefore be at least 18
                    // characters long.
                    String coonResult = result.substring(10, result.length()).toUpperCase();
                    String cardData = coonResult.substring(0, coonResult.length() - 8);
                    String cardmac = coonResult.substring(coonResult.length() - 8, coonResult.length());
                    confirmRechargeResult(cardNo, cardData, cardmac, listNo, rechargeWay, sessionId);
                }

                @Override
                public void onFailure(int code, String message, Boolean retryResult) {
                    LogUtil.i(TAG, "圈存指令执行，失败：,code:" + code + ",message:" + message);
                    if (code == 400 || code == 401) {
                        showAuthError(message);
                    } else {
                        showRechargeError("圈存异常:" + message + "\n请重新读卡！");
                    }

                }
            });
        } else {
            NfcDeviceManager.instance().executeServerCommand(instructions, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i(TAG, "圈存指令执行，成功\nresult:" + result);

                    confirmRechargeResult(cardNo, result, "", listNo, rechargeWay, sessionId);
                }

                @Override
                public void onFailure(int code, String message, Boolean retryResult) {
                    LogUtil.i(TAG, "圈存指令执行，失败：,code:" + code + ",message:" + message);
                    if (code == 400 || code == 401) {
                        showAuthError(message);
                    } else {
                        showRechargeError("圈存异常:" + message + "\n请重新读卡！");
                    }
                }
            });
        }


    }


    /**
     * Reports the written card data to the server. On failure the same arguments go into the
     * failure dialog, so retryConfirm resends them without writing the card again. On success the
     * flow is finished: the device is disconnected on Bluetooth and the host is sent to page 4
     * with the card number, the credited amount and the new card balance.
     */
    private void confirmRechargeResult(final String cardNo, String cardData, String cardmac, final String listNo, final String rechargeWay, String sessionId) {
        LogUtil.i(TAG, "圈存确认结果，开始");
        RequestManager.getInstance().requestCardRechargeSuccess(cardNo, cardData, cardmac, listNo, rechargeWay, sessionId, new HttpCallback<DataObjectModel<CardRechargeSuccessResponse>>() {
            @Override
            public void onError(Resource<DataObjectModel<CardRechargeSuccessResponse>> respResource) {
                LogUtil.i(TAG, "圈存结果确认失败，失败：" + respResource.message.getMessage());
                //显示确认失败
                showConfirmFailed(cardNo, cardData, cardmac, listNo, rechargeWay, sessionId);
            }

            @Override
            public void onFailed(Resource<DataObjectModel<CardRechargeSuccessResponse>> respResource) {
                LogUtil.i(TAG, "圈存结果确认失败，失败：" + respResource.message.getMessage());
                //显示确认失败
                showConfirmFailed(cardNo, cardData, cardmac, listNo, rechargeWay, sessionId);
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<CardRechargeSuccessResponse>> respResource) {
                // Set first so that the disconnect below makes onDeviceConnectionChanged return
                // early instead of restarting the recharge.
                stopped2 = true;
                LogUtil.i(TAG, "圈存确认结果，成功：" + respResource.message.getMessage());
                dismissDeviceDialog();
                dismissLoading();
                if (isObuDevice) {
                    BtDeviceHelper.getInstance().disConnectDevice();
                }
                // responseMoney is in fen. Example: with cardBalance 5000 and responseMoney 20000,
                // the amount shows "200.00" and the card balance (5000 + 20000) / 100.0 shows
                // "250.00". cardBalance is the balance read before recharging, set in onCreate.
                int responseMoney = respResource.data.getModule().getMoney();
                pageArgs.clear();
                pageArgs.putString("card_number", CardRechargeFragment.this.cardNo);
                pageArgs.putString("card_recharge_money", String.format("%.2f", responseMoney / 100.0));
                pageArgs.putString("card_balance", String.format("%.2f", (cardBalance + responseMoney) / 100.0));
                pageListener.navigateTo(4, pageArgs);
            }
        });
    }

    /**
     * 发送圈存检查接口
     *
     * @param initResult
     */
    private void checkRechargeOrder(String initResult) {
        LogUtil.i(TAG, "圈存检查接口请求！");
        // initResult is the upper-cased card reply from initCardForLoad. The server answers with a
        // list number when the card has an unsettled order.
        RequestManager.getInstance().requestCardRechargeCheck(cardNo, initResult, new HttpCallback<DataObjectModel<CardRechargeCheckResponse>>() {
            @Override
            public void onError(Resource<DataObjectModel<CardRechargeCheckResponse>> respResource) {
                LogUtil.i(TAG, "圈存检查接口失败：" + respResource.message.getMessage());
                showRechargeError("圈存检查失败:" + respResource.message.getMessage());
            }

            @Override
            public void onFailed(Resource<DataObjectModel<CardRechargeCheckResponse>> respResource) {
                LogUtil.i(TAG, "圈存检查接口失败：" + respResource.message.getMessage());
                showRechargeError("圈存检查失败:" + respResource.message.getMessage());
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<CardRechargeCheckResponse>> respResource) {
                LogUtil.i(TAG, "圈存检查接口成功！");
                String listNo = respResource.data.getModule().getListNo();
                if (TextUtils.isEmpty(listNo)) {
                    //没有存在一笔异常订单，才继续进行下面操作
                    if (isObuDevice) {
                        // Bluetooth cards must pass the device handshake before initRecharge; NFC
                        // cards go straight to it.
                        authenticateDevice();
                    } else {
                        initRecharge();
                    }
                } else {
                    LogUtil.i(TAG, "圈存检查接口成功！");
                    // With an open order the writing dialog is closed, and the user may jump to
                    // page 7 carrying the check response. The cast to Parcelable needs
                    // CardRechargeCheckResponse to implement Parcelable at runtime.
                    dismissDeviceDialog();
                    showConfirmDialog("该卡存在一笔异常订单（" + listNo + "）请先处理",
                            "取消",
                            "处理",
                            view -> {
                                dismissInfoDialog();
                                // Set before leaving so link changes during the page switch are
                                // ignored.
                                stopped2 = true;
                                pageArgs.clear();
                                pageArgs.putParcelable("execption_order_info", (Parcelable) respResource.data.getModule());
                                pageListener.navigateTo(7, pageArgs);
                            },
                            view -> dismissInfoDialog(),
                            null);
                }
            }
        });
    }

    /**
     * 显示圈存异常
     *
     * @param message
     */
    private void showRechargeError(String message) {
        // On Bluetooth, the first error shows a retry dialog and is counted. The next error resets
        // the counter, sets disconnectPending and drops the link. onDeviceConnectionChanged then
        // calls startRecharge, which, with the link down, goes to openCardPrepare. Example: a read
        // fails (retryCount 0, dialog shown, becomes 1), then the retry fails (1 ≥ 1, reset to 0,
        // disconnect). On NFC a read-again dialog is shown each time, with no limit.
        if (isObuDevice) {
            if (retryCount >= 1) {
                dismissDeviceDialog();
                retryCount = 0;
                if (deviceConnected) {
                    showLoading();
                }
                // Set before the disconnect so that onDeviceConnectionChanged restarts the flow
                // once the link goes down.
                disconnectPending = true;
                BtDeviceHelper.getInstance().disConnectDevice();
            } else {
                showCardDialog(message,
                        view -> retryRecharge(view),
                        view -> cancelRecharge(view),
                        (dialog, keyCode, event) -> onBackKeyCancel(dialog, keyCode, event));
                // Counted after the dialog is shown, so the next error in this run finds 1 and
                // takes the disconnect branch.
                retryCount++;
            }

        } else {
            // Both dialogs are closed first so the new message replaces whatever was open.
            dismissCardDialog();
            dismissDeviceDialog();
            showCardDialog(message,
                    view -> readAgain(view),
                    view -> dismissDialog(view),
                    (dialog, keyCode, event) -> {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    });
        }
    }

    /**
     * Cancel button of the NFC error dialog; it only closes the dialog.
     */
    private void dismissDialog(View view) {
        dismissCardDialog();
    }

    /**
     * Read-again button of the NFC error dialog. It restarts from startRecharge, which re-checks
     * the battery, the NFC state and whether a card is present.
     */
    private void readAgain(View view) {
        dismissCardDialog();
        startRecharge();
    }

    /**
     * Back key on the Bluetooth error dialog. disconnectPending is cleared before disconnecting,
     * so losing the link only updates the status and does not restart the recharge.
     */
    private boolean onBackKeyCancel(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            if (deviceConnected) {
                showLoading();
            }
            disconnectPending = false;
            BtDeviceHelper.getInstance().disConnectDevice();
            return true;
        }
        return false;
    }

    /**
     * Cancel button on the Bluetooth error dialog; like the Back key handler, it disconnects
     * without a restart.
     */
    private void cancelRecharge(View view) {
        dismissCardDialog();
        if (deviceConnected) {
            showLoading();
        }
        disconnectPending = false;
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    /**
     * Retry button on the Bluetooth error dialog. retryCount is already 1, so an error after this
     * retry takes the disconnect-and-restart branch.
     */
    private void retryRecharge(View view) {
        dismissCardDialog();
        startRecharge();
    }

    /**
     * 显示圈存确认异常
     *
     * @param cardNo
     * @param cardData
     * @param cardmac
     * @param listNo
     * @param rechargeWay
     * @param sessionId
     */
    private void showConfirmFailed(String cardNo, String cardData, String cardmac, String listNo, String rechargeWay, String sessionId) {
        // The card has already been written at this point, so the dialog offers only to resend the
        // confirmation or abandon it. The lambdas capture the original arguments for the resend.
        showCardDialog("圈存结果确认失败！",
                view -> retryConfirm(cardNo, cardData, cardmac, listNo, rechargeWay, sessionId, view),
                view -> abortRecharge(view),
                (dialog, keyCode, event) -> onDialogBackKey(dialog, keyCode, event));
    }

    /**
     * Back key on the confirm-failed dialog. It abandons the confirmation, reloads the account
     * balance and, on Bluetooth, drops the link with disconnectPending unchanged.
     */
    private boolean onDialogBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            loadAccountBalance();
            if (isObuDevice) {
                if (deviceConnected) {
                    showLoading();
                }
                BtDeviceHelper.getInstance().disConnectDevice();
            }
            return true;
        }
        return false;
    }

    /**
     * The spinner is shown whatever the link state, because loadAccountBalance dismisses it on
     * error, failure and success alike.
     */
    private void abortRecharge(View view) {
        dismissCardDialog();
        showLoading();
        loadAccountBalance();
        if (isObuDevice) {
            BtDeviceHelper.getInstance().disConnectDevice();
        }
    }

    /**
     * Resends the confirmation with the same card data and MAC. A further failure brings the
     * dialog back, with no limit on attempts.
     */
    private void retryConfirm(String cardNo, String cardData, String cardmac, String listNo, String rechargeWay, String sessionId, View view) {
        dismissCardDialog();
        showLoading();
        confirmRechargeResult(cardNo, cardData, cardmac, listNo, rechargeWay, sessionId);
    }


    /**
     * First device step of a recharge. It reads the card through the Bluetooth helper or the NFC
     * manager, as isObuDevice selects, and hands the result to checkCardInfo. Read failures go to
     * showRechargeError.
     */
    private void readCardInfo() {
        LogUtil.i(TAG, "------------------------------------------------------------------------------------\n");
        LogUtil.i(TAG, "圈存-开始读卡");
        if (isObuDevice) {
            BtDeviceHelper.getInstance().getCardInformation(new CallBack<CardInfo_GuoBiao>() {
                @Override
                public void onSuccess(CardInfo_GuoBiao cardInfo) {
                    LogUtil.i(TAG, "读卡成功");
                    checkCardInfo(cardInfo);
                }

                @Override
                public void onFailure(int code, String message, Boolean retryResult) {
                    LogUtil.i(TAG, "读卡失败:code:" + code + ",message:" + message + ",next" + retryResult);
                    showRechargeError("读卡失败:" + message + "\n请重新读卡！");
                }
            });
        } else {
            NfcDeviceManager.instance().getCardInformation(new CallBack<CardInfo_GuoBiao>() {
                @Override
                public void onSuccess(CardInfo_GuoBiao cardInfo) {
                    LogUtil.i(TAG, "读卡成功");
                    checkCardInfo(cardInfo);
                }

                @Override
                public void onFailure(int code, String message, Boolean retryResult) {
                    LogUtil.i(TAG, "读卡失败:code:" + code + ",message:" + message + ",next" + retryResult);
                    showRechargeError("读卡失败:" + message + "\n请重新读卡！");
                }
            });
        }


    }

    /**
     * The card goes on to initCardForLoad only if its network number is 2301, its type is not 23,
     * and its card number equals the one this screen opened with. Otherwise a message is shown, as
     * the strings below state. The field is assigned before these checks, so a rejected card still
     * replaces it.
     */
    private void checkCardInfo(CardInfo_GuoBiao cardInfo) {
        LogUtil.i(TAG, "cardInfo:" + cardInfo.toString());
        this.cardInfo = cardInfo;
        //验证读回来的数据
        if (cardInfo.getNetworkNo() == 2301) {
            //先验证卡的类型是否记账卡
            if (cardInfo.getType() == 23) {
                dismissDeviceDialog();
                LogUtil.i(TAG, "该卡是记账卡");
                showMessage("该卡是记账卡");
                return;
            }
            if (!cardNo.equals(cardInfo.getCardNo())) {
                dismissDeviceDialog();
                showMessage("卡号不一致！");
                return;
            }
            initCardForLoad(cardInfo);

        } else {
            LogUtil.i(TAG, "该卡不是黑龙江ETC卡");
            dismissDeviceDialog();
            showMessage("该卡不是黑龙江ETC卡");
        }
    }

    /**
     * 初始化圈存数据
     *
     * @param cardInfo
     */
    private void initCardForLoad(CardInfo_GuoBiao cardInfo) {
        // Init for load passes 0 where initRecharge later passes the amount. The card reply can
        // therefore go to checkRechargeOrder before any amount is involved.
        String pin = "313233343536";
        LogUtil.i(TAG, "pin:" + pin);
        if (isObuDevice) {
            BtDeviceHelper.getInstance().initForLoad(pin, "000550101001", 0, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    checkRechargeOrder(result.toUpperCase());
                    LogUtil.i(TAG, "twoDeviceInitForEpNo:" + result);
                }

                @Override
                public void onFailure(int code, String message, Boolean retryResult) {
                    LogUtil.i(TAG, "init card:code:" + code + "-message:" + message);
                    // Codes 400 and 401 end the flow through showAuthError instead of offering a
                    // retry.
                    if (code == 400 || code == 401) {
                        showAuthError(message);
                    } else {
                        showRechargeError("圈存异常:" + message + "\n请重新读卡！");
                    }
                }
            });
        } else {
            NfcDeviceManager.instance().initForLoad(pin, "000550101001", 0, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    checkRechargeOrder(result.toUpperCase());
                    LogUtil.i(TAG, "twoDeviceInitForEpNo:" + result);
                }

                @Override
                public void onFailure(int code, String message, Boolean retryResult) {
                    LogUtil.i(TAG, "init card:code:" + code + "-message:" + message);
                    if (code == 400 || code == 401) {
                        showAuthError(message);
                    } else {
                        showRechargeError("圈存异常:" + message + "\n请重新读卡！");
                    }
                }
            });
        }

    }

    /**
     * 获取账户余额
     */
    private void loadAccountBalance() {
        // accountLoaded is cleared before the request, so submitRecharge refuses to start while
        // the balance is unknown. Only state 0 marks it loaded, stores the balance in fen and
        // keeps the server time that requestRecharge sends. States 1, 2, 10 and 11 show an alert
        // whose handlers leave the screen. Any other state leaves the flag false without a
        // message.
        accountLoaded = false;
        RequestManager.getInstance().requestCardAccountBalance(cardNo, new HttpCallback<DataObjectModel<CardAccountBalanceResponse>>() {
            @Override
            public void onError(Resource<DataObjectModel<CardAccountBalanceResponse>> respResource) {
                dismissLoading();
                accountLoaded = false;
                LogUtil.i(TAG, "获取账户余额:" + respResource.message.getMessage());
                ToastUtil.showToastOnUiThread(getActivity(), respResource.message.getMessage());

                // Both error and failure offer a dialog whose button repeats the request.
                showSimpleDialog("请求账户余额：" + respResource.message.getMessage(),
                        view -> retryBalance(view));
            }

            @Override
            public void onFailed(Resource<DataObjectModel<CardAccountBalanceResponse>> respResource) {
                dismissLoading();
                accountLoaded = false;
                LogUtil.i(TAG, "获取账户余额:" + respResource.message.getMessage());
                ToastUtil.showToastOnUiThread(getActivity(), respResource.message.getMessage());
                showSimpleDialog("请求账户余额：" + respResource.message.getMessage(), view -> reloadBalance(view));
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<CardAccountBalanceResponse>> respResource) {
                dismissLoading();
                LogUtil.i(TAG, "信息:" + respResource.message.getMessage());
                CardAccountBalanceResponse balanceResponse = respResource.data.getModule();

                int cardAccountState = balanceResponse.getCardAccountState();
                accountLoaded = false;
                switch (cardAccountState) {
                    case 0:
                        accountLoaded = true;
                        accountBalance = balanceResponse.getCardBalance();

                        //账户余额
                        String acount = getResources().getString(R.string.card_account_balance);
                        // Example: accountBalance 12345 fen is formatted as "123.45" inside the
                        // account-balance string resource, which is rendered as HTML.
                        String strAccount = String.format(acount, String.format("%.2f", accountBalance / 100.00));
                        tvAccountBalance.setText(Html.fromHtml(strAccount));

                        sysTime = balanceResponse.getSysTime();
                        break;
                    case 1:
                    case 2:
                    case 10:


                        // The second handler calls onBackPressed, so closing this alert takes the
                        // user off the screen.
                        showAlertWithDismiss("该卡的账户被" + balanceResponse.getCardAccountStateString() + "，如有疑问，请联系客服！",
                                view -> closeOnClick(view),
                                di -> exitOnDismiss(di));
                        break;
                    case 11:
                        // As above, the second handler leaves the screen through onBackPressed.
                        showAlertWithDismiss("该卡的账户被" + balanceResponse.getCardAccountStateString() + "，请联系客服或如新办理未激活，请先在“卡签订单”进行自助激活！",
                                view -> closeOnCancel(view),
                                di -> exitOnCancel(di));

                        break;
                    default:
                        break;
                }

            }
        });


    }

    /**
     * Repeats the balance request without showing the spinner, unlike refreshBalance.
     */
    private void retryBalance(View view) {
        dismissConfirmDialog();
        loadAccountBalance();
    }

    /**
     * Only closes the alert; leaving the screen is done by the alert's other handler.
     */
    private void closeOnCancel(View view) {
        dismissInfoDialog();
    }

    /**
     * Leaves the screen through the host's back handling; getActivity() must still return the host
     * when this runs.
     */
    private void exitOnCancel(DialogInterface dialog) {
        getActivity().onBackPressed();
    }

    /**
     * Same exit as exitOnCancel, used for the locked-account states.
     */
    private void exitOnDismiss(DialogInterface dialog) {
        getActivity().onBackPressed();
    }

    /**
     * Only closes the alert; exitOnDismiss handles leaving the screen.
     */
    private void closeOnClick(View view) {
        dismissInfoDialog();
    }

    /**
     * Repeats the balance request after a failure response, again without a spinner.
     */
    private void reloadBalance(View view) {
        dismissConfirmDialog();
        loadAccountBalance();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement PageNavigator. Otherwise attaching fails with a
        // RuntimeException, so the fragment cannot run without a navigator.
        if (context instanceof PageNavigator) {
            pageListener = (PageNavigator) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a CardInfo_GuoBiao under "card_guo_biao_info"; if that entry is
        // missing, cardInfo is null and the next line throws. The balance is kept in fen as read
        // before recharging.
        if (getArguments() != null) {
            cardInfo = (CardInfo_GuoBiao) getArguments().getSerializable("card_guo_biao_info");
            //记录充值前卡余额
            cardBalance = cardInfo.getBalance();
            //卡号
            cardNo = cardInfo.getCardNo();
            //车牌颜色
            cardInfo.getVehPlaneColor();
            vehiclePlate = cardInfo.getVehPlane();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // pageArgs and isObuDevice are set here, so both are ready for initView and for onResume,
        // which runs after this.
        View view = inflater.inflate(R.layout.fragment_card_recharge, container, false);
        unbinder = ButterKnife.bind(this, view);
        pageArgs = new Bundle();
        isObuDevice = MmkvPreference.getExitClear().getBoolean("device_type_obu", true);
        initView();
        return view;
    }

    /**
     * Fills the screen and starts the first balance request. A saved last amount takes priority
     * over the 100 default; then no quick-amount button is marked, so the first tap on any of
     * them, btn_100 included, is handled. The flags are set by hand to match the checked controls,
     * because the listeners are attached only after setChecked runs.
     */
    private void initView() {
        if (isObuDevice) {
            tvBlueStatus.setVisibility(View.VISIBLE);
        } else {
            tvBlueStatus.setVisibility(View.GONE);
        }
        //获取上次的充值金额
        String lastMoney = MmkvPreference.getExitClear().getString("last_recharge_money", "");
        if (TextUtils.isEmpty(lastMoney)) {
            selectedMoneyBtn = btn100;
            selectedMoneyBtnId = R.id.btn_100;
            selectedMoneyBtn.setSelected(true);
            String strMoney = getResources().getString(R.string.btn_100_money);
            edRechargeMoney.setText(strMoney);
            edRechargeMoney.setSelection(strMoney.length());
        } else {
            selectedMoneyBtn = null;
            selectedMoneyBtnId = 0;
            edRechargeMoney.setText(lastMoney);
            edRechargeMoney.setSelection(lastMoney.length());
        }
        //余额
        rbtnSelectBalance.setChecked(true);
        balanceSelected = true;
        //同意协议
        cbAgreeAgrement.setChecked(true);
        agreementChecked = true;
        tvBalanceLittleLess.setText(Html.fromHtml(getResources().getString(R.string.balance_little_less)));
        tvAgrement.setText(Html.fromHtml(getResources().getString(R.string.agree_long_tong_card_agreement)));

        cbAgreeAgrement.setOnCheckedChangeListener(checkListener);
        rgSelectBalance.setOnCheckedChangeListener(radioListener);
        //卡号
        tvCardNumber.setText(cardNo);
        //卡内余额
        tvCardBalance.setText(String.valueOf(cardBalance / 100.00) + "元");
        //车牌号
        tvCardVehicle.setText(vehiclePlate);
        //账户余额
        String acount = getResources().getString(R.string.card_account_balance);
        // accountBalance is still 0 here, so "0.00" shows until loadAccountBalance succeeds.
        String strAccount = String.format(acount, String.format("%.2f", accountBalance / 100.00));
        tvAccountBalance.setText(Html.fromHtml(strAccount));

        // The link state and device come from static fields of ReadCardBasicActivity.
        deviceConnected = ReadCardBasicActivity.deviceConnected;
        if (deviceConnected) {
            bleDevice = ReadCardBasicActivity.connectedDevice;
            tvBlueStatus.setText(getResources().getString(R.string.bind_device_connected));
        } else {
            bleDevice = null;
            tvBlueStatus.setText(getResources().getString(R.string.bind_device_disconnected));
        }

        // The spinner is dismissed by whatever loadAccountBalance receives.
        showLoading();
        loadAccountBalance();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        pageListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the bound views must not be used after this.
        unbinder.unbind();
    }

    /**
     * Keeps agreementChecked in step with the checkbox; submitRecharge reads the flag, not the
     * checkbox.
     */
    CompoundButton.OnCheckedChangeListener checkListener = (buttonView, isChecked) -> onAgreeChanged(buttonView, isChecked);

    private void onAgreeChanged(CompoundButton buttonView, boolean isChecked) {
        agreementChecked = isChecked;
    }

    /**
     * Keeps balanceSelected in step with the payment radio group.
     */
    RadioGroup.OnCheckedChangeListener radioListener = (group, checkedId) -> onBalanceSelected(group, checkedId);


    /**
     * Only the balance button's id updates the flag; any other checkedId leaves it unchanged.
     */
    private void onBalanceSelected(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_select_balance:
                if (rbtnSelectBalance.isChecked()) {
                    balanceSelected = true;
                } else {
                    balanceSelected = false;
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears stopped2 so link changes are handled again, then tells the host to
        // show page 3 with page_view 2.
        stopped2 = false;
        pageArgs.clear();
        pageArgs.putInt("page_view", 2);
        pageListener.navigateTo(3, pageArgs);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The log is flushed and stopped2 is set, so connection callbacks that arrive while
        // stopped only record the link state.
        LogUtil.appenderFlush(true);
        stopped2 = true;

        // onStop cancels both the call cancelled by onLoadingHandled and those cancelled by
        // onDismissHook.
        RequestManager.getInstance().cancelCall(19);

        //取消网络请求
        RequestManager.getInstance().cancelCall(10);
        RequestManager.getInstance().cancelCall(11);
        RequestManager.getInstance().cancelCall(12);
        RequestManager.getInstance().cancelCall(13);
    }

    @Override
    public void onDismissHook() {
        RequestManager.getInstance().cancelCall(10);
        RequestManager.getInstance().cancelCall(11);
        RequestManager.getInstance().cancelCall(12);
        RequestManager.getInstance().cancelCall(13);
    }

    @Override
    public void onLoadingHandled() {
        RequestManager.getInstance().cancelCall(19);
    }

    @OnClick({R.id.btn_read_card_recharge, R.id.btn_clear_money, R.id.tv_agrement, R.id.tv_account_balance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_read_card_recharge:
                submitRecharge();
                break;
            case R.id.btn_clear_money:
                //清空选中，初始没有选中过其他金额
                if (selectedMoneyBtn != null) {
                    // Only the quick-amount selection is reset and the entered amount text stays.
                    // Resetting selectedMoneyBtnId lets the next tap on the same button select it
                    // again.
                    selectedMoneyBtn.setSelected(false);
                    selectedMoneyBtn = null;
                    selectedMoneyBtnId = 0;
                }
                break;
            case R.id.tv_agrement:
                // Shows the agreement page in a full-screen dialog whose close icon dismisses it.
                FullScreenDialog fullScreenDialog = new FullScreenDialog(getActivity(), R.style.Theme_Dialog_Fullscreen);
                fullScreenDialog.setDialogTitle(getResources().getString(R.string.long_tong_card_agreement));
                fullScreenDialog.setShowUrl("https://agreement.example/issueWeb/userAgreement.html");
                fullScreenDialog.setImgDialogFullscreenCloseListener(view1 -> fullScreenDialog.dismiss());
                fullScreenDialog.show();

                break;
            case R.id.tv_account_balance:
                // Opens page 8 without arguments.
                pageListener.navigateTo(8, null);
                break;
        }
    }

    /**
     * 判断圈存的合法性
     * <p>
     * 余额付款后金额不能小于充值的金额
     */
    private void submitRecharge() {
        // The checks run in this order and stop at the first failure: balance loaded, balance
        // payment chosen, agreement accepted, positive balance, amount entered, amount valid,
        // balance sufficient.
        if (!accountLoaded) {
            showSimpleDialog("需要请求账户余额",
                    view -> refreshBalance(view));
            return;
        }
        if (!balanceSelected) {
            ToastUtil.showToastOnUiThread(getActivity(), "请选择支付方式!");
            return;
        }
        if (!agreementChecked) {
            ToastUtil.showToastOnUiThread(getActivity(), "请同意龙通卡充值协议!");
            return;
        }
        if (accountBalance <= 0) {
            ToastUtil.showToastOnUiThread(getActivity(), "余额值为零，请点击充值！");
            return;
        }
        String rechargeMoneyStr = edRechargeMoney.getText().toString().trim();
        if (TextUtils.isEmpty(rechargeMoneyStr)) {
            ToastUtil.showToastOnUiThread(getActivity(), "你没有输入充值金额！");
            return;
        } else if (!"00000".equals(rechargeMoneyStr) && (rechargeMoneyStr.startsWith("0") || Long.valueOf(rechargeMoneyStr) % 100 != 0)) {
            ToastUtil.showToastOnUiThread(getActivity(), "卡充值金额应该为100的整数倍");
            return;
        }

        double rechargeMoney = "00000".equals(rechargeMoneyStr) ? 0.01d : Double.parseDouble(rechargeMoneyStr);

        // Example: a balance of 15000 fen is 150.0 yuan, so "200" is refused as insufficient;
        // "00000" needs only 0.01 yuan.
        if (accountBalance / 100.0 < rechargeMoney) {
            ToastUtil.showToastOnUiThread(getActivity(), "账户余额不足！请点击充值。");
            return;
        }

        startRecharge();
    }

    /**
     * 账户余额、上次交易时间
     */
    private void refreshBalance(View view) {
        // Button handler for the balance-needed dialog; unlike retryBalance, it shows the spinner
        // before reloading.
        dismissConfirmDialog();
        showLoading();
        loadAccountBalance();
    }

    /**
     * 开始充值判断是否有蓝牙连接
     */
    private void startRecharge() {
        // Shared entry point for the recharge button, the retry handlers and link changes. A
        // battery value at or below 0.15 blocks the write. On Bluetooth the card is read only when
        // both deviceConnected and AppConfig.bleConnected are true; otherwise openCardPrepare
        // runs. On NFC, a disabled adapter stops here and a missing adapter skips that check. The
        // host must report a connected card and must be a CardRechargeActivity for the cast to
        // succeed.
        float powerNumber = getBatteryLevel(getActivity());
        LogUtil.d(TAG, "powerNumber:" + powerNumber);
        if (powerNumber <= 0.15) {
            showMessage("手机电量过低，不可以圈存！");
            return;
        }
        if (isObuDevice) {
            if (deviceConnected && AppConfig.bleConnected) {
                //显示写卡动画
                showWritingDialog();
                readCardInfo();
            } else {
                openCardPrepare();
            }
        } else {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
            if (nfcAdapter != null) {
                //设备支持 NFC 功能
                if (!nfcAdapter.isEnabled()) {
                    //未开启 NFC 功能
                    ToastUtil.showToastOnUiThread(getActivity(), "请先开启NFC功能");
                    return;
                }
            }
            boolean nfcCardConnected = ((CardRechargeActivity) requireActivity()).isCardConnected();
            if (nfcCardConnected) {
                showWritingDialog();
                readCardInfo();
            } else {
                ToastUtil.showToastOnUiThread(getActivity(), "请先贴卡");
                return;
            }
        }
    }

    /**
     * 初始化充值数据
     */
    private void initRecharge() {
        // Initialises the card for the real load amount and forwards the card's reply to
        // requestRecharge. Failures follow the same 400/401 split as the other device steps.
        LogUtil.i(TAG, "圈存初始化");
        String pin = "313233343536";
        LogUtil.i(TAG, "pin:" + pin);
        String rechargeMoneyStr = edRechargeMoney.getText().toString().trim();
        // The edit text holds whole yuan, turned into fen by appending "00": "200" becomes 20000,
        // and "00000" becomes 1 fen.
        int cardRechargeMoney = Integer.parseInt("00000".equals(rechargeMoneyStr) ? "1" : rechargeMoneyStr + "00");
        LogUtil.i(TAG, "cardRechargeMoney:" + cardRechargeMoney);
        if (isObuDevice) {
            BtDeviceHelper.getInstance().initRechargeForLoad(pin, "000550101001", cardRechargeMoney, new CallBack<String>() {
                @Override
                public void onSuccess(String initResult) {
                    LogUtil.i(TAG, "圈存初始化,成功：instructions：" + initResult);
                    // The fen amount is sent as a string, together with the upper-cased init
                    // reply.
                    requestRecharge(String.valueOf(cardRechargeMoney), initResult.toUpperCase());

                }

                @Override
                public void onFailure(int code, String message, Boolean retryResult) {
                    LogUtil.i(TAG, "圈存初始化,失败：code:" + code + "-message:" + message);
                    if (code == 400 || code == 401) {
                        showAuthError(message);
                    } else {
                        showRechargeError("圈存异常:" + message + "\n请重新读卡！");
                    }
                }
            });
        } else {
            NfcDeviceManager.instance().initRechargeForLoad(pin, "000550101001", cardRechargeMoney, new CallBack<String>() {
                @Override
                public void onSuccess(String initResult) {
                    LogUtil.i(TAG, "圈存初始化,成功：instructions：" + initResult);
                    requestRecharge(String.valueOf(cardRechargeMoney), initResult.toUpperCase());

                }

                @Override
                public void onFailure(int code, String message, Boolean retryResult) {
                    LogUtil.i(TAG, "圈存初始化,失败：code:" + code + "-message:" + message);
                    if (code == 400 || code == 401) {
                        showAuthError(message);
                    } else {
                        showRechargeError("圈存异常:" + message + "\n请重新读卡！");
                    }
                }
            });
        }


    }

    /**
     * Alert for an authorisation failure. On Bluetooth its button drops the link with
     * disconnectPending cleared, so the flow does not restart. On NFC the button only closes the
     * alert.
     */
    private void showAuthError(String message) {
        if (isObuDevice) {
            showAlert(message, view -> resetAndDisconnect(view));
        } else {
            showAlert(message, view -> closeCurrent(view));
        }
    }

    private void closeCurrent(View view) {
        dismissInfoDialog();
    }

    /**
     * Shows the spinner only when a link exists, since onDeviceConnectionChanged dismisses it on
     * the drop.
     */
    private void resetAndDisconnect(View view) {
        dismissInfoDialog();
        if (deviceConnected) {
            showLoading();
        }
        disconnectPending = false;
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    private void openCardPrepare() {
        // Used when no usable Bluetooth link exists; goes to page 5 without arguments.
        pageListener.navigateTo(5, null);
    }


    /**
     * 发送握手
     */
    private void authenticateDevice() {
        // First half of the Bluetooth handshake: gets the device's auth data and sends the parsed
        // fields to the server. After a 10-character prefix is dropped, the reply holds deviceNo
        // (16 characters), random1 (16), signData (256) and algorithmId (2), so it needs at least
        // 300 characters. A shorter reply throws inside the try and ends in showRechargeError.
        // deviceNo stays in the field for requestRecharge.
        LogUtil.i(TAG, "开始握手认证");
        BtDeviceHelper.getInstance().getAuth1(new CallBack<String>() {
            @Override
            public void onSuccess(String auth1Result) {
                LogUtil.i(TAG, "握手认证成功返回结果：" + auth1Result);
                try {
                    String result = auth1Result.substring(10, auth1Result.length()).toUpperCase();
                    deviceNo = result.substring(0, 16);
                    String random1 = result.substring(16, 32);
                    String signData = result.substring(32, 288);
                    String algorithmId = result.substring(288, 290);
                    LogUtil.i(TAG, "deviceNo:" + deviceNo + "\nrandom1:" + random1 + "\nsignData:" + signData + "\nalgorithmId:" + algorithmId);
                    requestHandshake(deviceNo, random1, signData, algorithmId);
                } catch (Exception e) {
                    //字符串处理异常
                    LogUtil.e(
                            "异常信息",
                            "错误信息打印："
                                    + ExceptionUtils.getStackTrace(e));
                    showRechargeError("圈存异常，重新读卡！");
                    LogUtil.i(TAG, "握手申请失败");
                }
            }

            @Override
            public void onFailure(int code, String message, Boolean retryResult) {
                LogUtil.i(TAG, "握手申请失败:code:" + code + "message:" + message);
                if (code == 400 || code == 401) {
                    showAuthError(message);
                } else {
                    showRechargeError("圈存异常:" + message + "\n请重新读卡！");
                }
            }

        });
    }

    /**
     * 向后台请求两方握手认证
     *
     * @param deviceNo
     * @param random1
     * @param signData
     * @param algorithmId
     */
    private void requestHandshake(String deviceNo, String random1, String signData, String algorithmId) {
        LogUtil.i(TAG, "请求握手认证接口");
        // The server's session id is stored for requestRecharge and confirmRechargeResult. The
        // returned keys, MACs, random value and signature go to the device through
        // authenticateBluetooth.
        RequestManager.getInstance().requestHandshake(deviceNo,
                1,
                1,
                algorithmId,
                random1,
                signData,
                new HttpCallback<DataObjectModel<HandshakeResponse>>() {
                    @Override
                    public void onError(Resource<DataObjectModel<HandshakeResponse>> respResource) {
                        LogUtil.i(TAG, "请求握手认证接口，失败：" + respResource.message.getMessage());
                        showRechargeError("圈存异常:" + respResource.message.getMessage());
                    }

                    @Override
                    public void onFailed(Resource<DataObjectModel<HandshakeResponse>> respResource) {
                        LogUtil.i(TAG, "请求握手认证接口，失败：" + respResource.message.getMessage());
                        showRechargeError("圈存异常:" + respResource.message.getMessage());
                    }

                    @Override
                    public void onSuccess(Resource<DataObjectModel<HandshakeResponse>> respResource) {
                        LogUtil.i(TAG, "请求握手认证接口:成功");
                        HandshakeResponse handshakeResponse = respResource.data.getModule();
                        sessionId = handshakeResponse.getSessionId();
                        authenticateBluetooth(
                                handshakeResponse.getWorkKey(),
                                handshakeResponse.getWorkKeyMac(),
                                handshakeResponse.getMacKey(),
                                handshakeResponse.getMacKeyMac(),
                                handshakeResponse.getRandom2(),
                                handshakeResponse.getSignData());
                    }
                });
    }

    private void authenticateBluetooth(String workKey, String workKeyMac, String macKey, String macKeyMac, String random2, String signData) {
        LogUtil.i(TAG, "蓝牙设备握手认证");
        // Second half of the handshake: the server fields are joined in a fixed order (work key,
        // its MAC, MAC key, its MAC, random2, signature) and sent to the device. initRecharge runs
        // only if the device accepts them.
        String data = workKey + workKeyMac + macKey + macKeyMac + random2 + signData;
        LogUtil.d(TAG, "data length:" + data.length());
        BtDeviceHelper.getInstance().getAuth2(data, new CallBack<String>() {
            @Override
            public void onSuccess(String auth2Result) {
                LogUtil.i(TAG, "蓝牙设备握手认证，成功：" + auth2Result);
                initRecharge();
            }

            @Override
            public void onFailure(int code, String message, Boolean retryResult) {
                LogUtil.i(TAG, "蓝牙设备握手认证，失败：" + message);
                if (code == 400 || code == 401) {
                    showAuthError(message);
                } else {
                    showRechargeError("圈存异常:" + message + "\n请重新读卡！");
                }
            }
        });
    }

    private void selectMoneyButton(Button button, @IdRes int id, String moneyStr) {
        // Marks the button, writes its amount into the edit text with the cursor at the end, and
        // remembers it so the next tap elsewhere can deselect it.
        button.setSelected(true);
        edRechargeMoney.setText(moneyStr);
        edRechargeMoney.setSelection(moneyStr.length());
        selectedMoneyBtn = button;
        selectedMoneyBtnId = id;
    }

    @OnClick({R.id.btn_100, R.id.btn_200, R.id.btn_500, R.id.btn_1000,
            R.id.btn_1500, R.id.btn_800
    })
    public void onMoneyBtnViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == selectedMoneyBtnId) {//表示二次点击同一个按钮
            return;
        }
        // The previous button is deselected before the new one is marked, so only the tapped
        // button stays selected.
        if (selectedMoneyBtn != null) {
            selectedMoneyBtn.setSelected(false);
        }
        switch (viewId) {
            case R.id.btn_100:
                selectMoneyButton(btn100, R.id.btn_100, getResources().getString(R.string.btn_100_money));
                break;
            case R.id.btn_200:
                selectMoneyButton(btn200, R.id.btn_200, getResources().getString(R.string.btn_200_money));
                break;
            case R.id.btn_500:
                selectMoneyButton(btn500, R.id.btn_500, getResources().getString(R.string.btn_500_money));
                break;
            case R.id.btn_1000:
                selectMoneyButton(btn1000, R.id.btn_1000, getResources().getString(R.string.btn_1000_money));
                break;
            case R.id.btn_1500:
                selectMoneyButton(btn1500, R.id.btn_1500, getResources().getString(R.string.btn_1500_money));
                break;
            case R.id.btn_800:
                selectMoneyButton(btn800, R.id.btn_800, getResources().getString(R.string.btn_800_money));
                break;
            default:
                break;
        }
    }


    public void onDeviceConnectionChanged(boolean connected, BleDevice device) {
        // The link state is recorded before the stopped2 check, so startRecharge sees it later
        // even if the change arrived while stopped. When connected, the device is stored, the
        // app-wide flag is set, every dialog is closed and the recharge restarts. When the link
        // drops, the status is updated, and the recharge restarts only if showRechargeError set
        // disconnectPending.
        deviceConnected = connected;

        if (stopped2) {
            return;
        }

        if (connected) {
            bleDevice = device;
            tvBlueStatus.setText(getResources().getString(R.string.bind_device_connected));
            // startRecharge checks this app-wide flag together with deviceConnected.
            AppConfig.bleConnected = true;
            dismissInfoDialog();
            dismissLoading();
            dismissDeviceDialog();
            dismissCardDialog();
            startRecharge();
        } else {
            bleDevice = null;
            ToastUtil.showToastOnUiThread(getActivity(), "蓝牙设备已经断开!");
            dismissLoading();
            tvBlueStatus.setText(getResources().getString(R.string.bind_device_disconnected));
            if (disconnectPending) {
                // Cleared first, so one drop restarts the flow only once.
                disconnectPending = false;
                dismissInfoDialog();
                dismissLoading();
                dismissDeviceDialog();
                dismissCardDialog();
                startRecharge();
            }
        }
    }

    /**
     * Overrides the base hook and does nothing.
     */
    @Override
    public void onExtraMessage() {
    }
}
