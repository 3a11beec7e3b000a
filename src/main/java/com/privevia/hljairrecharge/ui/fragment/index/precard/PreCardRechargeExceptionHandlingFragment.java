/*
 * Drives a dialog screen that repairs an interrupted load onto a prepaid card, over either a
 * Bluetooth device or NFC as a stored device-type flag selects. A button press runs startRecharge,
 * which reads the card and checks it against the order's card number. An exception order first
 * fetches the card's online trade number and asks the server whether the order still needs repair.
 * The path then initialises the load on the card, sends those instructions to the server, runs the
 * returned command on the card and confirms the card's reply with the server. Page changes and
 * results go to the host activity through OnFragmentInteractionListener.
 */
package com.privevia.hljairrecharge.ui.fragment.index.precard;

import android.content.Context;
import android.content.DialogInterface;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.btlib.data.BleDevice;
import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.CardRechargeResponse;
import com.privevia.hljairrecharge.data.bean.CardRechargeSuccessResponse;
import com.privevia.hljairrecharge.data.bean.PreCardRechargeCheckResponse;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.index.PreCardRechargeActivity;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.manager.BtDeviceHelper;
import com.privevia.rechargesdk.manager.NfcDeviceManager;

/**
 * Description: 预存卡充值异常处理
 */
public class PreCardRechargeExceptionHandlingFragment extends BaseDialogFragment {

    /**
     * Views bound by ButterKnife in onCreateView; they are usable only between that bind and the
     * unbind in onDestroyView.
     */
    @BindView(R.id.iv_recharge_exception)
    ImageView ivRechargeException;
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    @BindView(R.id.tv_recharge_money)
    TextView tvRechargeMoney;
    @BindView(R.id.tv_recharge_excetion_hint)
    TextView tvRechargeExcetionHint;
    @BindView(R.id.btn_read_card_deal)
    Button btnReadCardDeal;

    /**
     * Handle returned by ButterKnife.bind and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * The host activity, set in onAttach (which throws if the host does not implement the
     * interface) and cleared in onDetach; every page change and result goes through it.
     */
    private OnFragmentInteractionListener listener;
    /**
     * Created once per view in onCreateView and reused; each sender clears it before filling it,
     * so the page_view entry from onResume never reaches the result page.
     */
    private Bundle resultBundle;

    private String cardNumber;//卡号
    /**
     * Amount in the smallest currency unit; display divides by 100, so 1050 shows as 10.50.
     */
    private int rechargeMoney;//充值金额
    private String listNo;//订单号
    private int rechargeWay;//充值类型
    /**
     * Balance read from the card before the load, in the same unit as rechargeMoney.
     */
    private long cardBalance;//卡内余额
    private String terminalId;

    /**
     * Updated by onDeviceConnectionChanged on every Bluetooth connection change; startRecharge
     * reads a Bluetooth card only while it is true.
     */
    private boolean deviceConnected = false;
    /**
     * Read in onCreateView from the stored "device_type_obu" flag, defaulting to true; each device
     * call branches on it between BtDeviceHelper and NfcDeviceManager.
     */
    private boolean isObuDevice;//是否蓝牙设备
    /**
     * Set on connect and cleared on disconnect; only its name is used, sent with the half-load
     * request, with an empty name when it is null.
     */
    private BleDevice bleDevice;

    /**
     * Taken in onCreate from the "execption_request" argument; when true a matching card goes
     * through initLoad and the server check first, otherwise straight to initRecharge.
     */
    private boolean isExceptionRequest = false;//是否是充值接口失败，请求的异常订单
    /**
     * Either the order passed in the arguments or, on the check path, the order the server
     * returned.
     */
    private PreCardRechargeCheckResponse checkResponse;

    /**
     * While true, onDeviceConnectionChanged only records the connection state and does nothing
     * else; set by a confirmed load, by the 201 reply and in onStop, and reset in onResume.
     */
    boolean rechargeSucceeded = false;
    /**
     * Counts Bluetooth failures shown by showExceptionError; at 0 a failure offers a retry, at 1
     * the attempt ends with a disconnect and the count returns to 0.
     */
    int retryCount = 0;
    /**
     * Set true only by showExceptionError's second-failure branch; the cancel handlers set it
     * false so their disconnect does not restart the flow.
     */
    boolean pendingDisconnect = false;//标记：蓝牙连接断开之后——是否需要自动重新读卡操作

    private String extraInfo = "";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PreCardRechargeExceptionHandlingFragment.
     */
    public static PreCardRechargeExceptionHandlingFragment newInstance(Bundle params) {

        // The arguments must carry the keys read in onCreate: either "execption_request" true with
        // card number, amount string, order number and pay way, or an "execption_order_info"
        // parcelable.
        PreCardRechargeExceptionHandlingFragment fragment = new PreCardRechargeExceptionHandlingFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onLoadingHandled() {

    }

    /**
     * Implemented by the host activity; this fragment sends page numbers 3, 4, 5 and 7, with a
     * Bundle or null.
     */
    public interface OnFragmentInteractionListener {
        void onPageRequest(int pageNum, Bundle result);
    }

    /**
     * 读卡
     */
    private void readCard() {
        LogUtil.i("CardRechargeException", "------------------------------------------------------------------------------------\n");
        LogUtil.i("CardRechargeException", "圈存-开始读卡");
        // Both branches report through the same pair of handlers: success goes to onCardRead and
        // failure to showExceptionError, which applies the Bluetooth retry rule.
        if (isObuDevice) {
            BtDeviceHelper.getInstance().getCardInformation(new CallBack<CardInfo_GuoBiao>() {
                @Override
                public void onSuccess(CardInfo_GuoBiao result) {
                    LogUtil.i("CardRechargeException", "读卡成功");
                    onCardRead(result);
                }

                @Override
                public void onFailure(final int code, final String message, final Boolean next) {
                    LogUtil.i("CardRechargeException", "读卡失败->code:" + code + ",message:" + message + ",next" + next);
                    showExceptionError("读卡失败:" + message + "\n请重新读卡！");
                }
            });
        } else {
            NfcDeviceManager.instance().getCardInformation(new CallBack<CardInfo_GuoBiao>() {
                @Override
                public void onSuccess(CardInfo_GuoBiao result) {
                    LogUtil.i("CardRechargeException", "读卡成功");
                    onCardRead(result);
                }

                @Override
                public void onFailure(final int code, final String message, Boolean next) {
                    LogUtil.i("CardRechargeException", "读卡失败->code:" + code
                            + ",message:" + message + ",next" + next);
                    showExceptionError("读卡失败:" + message + "\n请重新读卡！");
                }
            });
        }
    }

    /**
     * The checks run in order and the first failing one ends the flow with a message: a network
     * number other than 2301, a card type of 0x17, then a card number different from the order's.
     * cardBalance is stored before the checks so the confirm step can add the loaded amount to it.
     */
    private void onCardRead(CardInfo_GuoBiao cardInfo) {
        LogUtil.i("CardRechargeException", "cardInfo:" + cardInfo.toString());
        cardBalance = cardInfo.getBalance();

        if (cardInfo.getNetworkNo() != 2301) {
            LogUtil.i("CardRechargeException", "该卡不是黑龙江ETC卡");
            dismissDeviceDialog();
            showMessage("该卡不是黑龙江ETC卡");
        } else if (cardInfo.getType() == 0x17) {
            dismissDeviceDialog();
            LogUtil.i("CardRechargeException", "该卡是记账卡");
            showMessage("该卡是记账卡");
        } else if (!cardNumber.equals(cardInfo.getCardNo())) {
            dismissDeviceDialog();
            showMessage("卡号不一致！");
        } else {
            // An exception order needs the card's online trade number for the server check before
            // any load.
            if (isExceptionRequest) {//未提交上一笔圈存结果
                initLoad(cardInfo);
            } else {
                initRecharge();
            }
        }
    }

    /**
     * 展示错误信息
     *
     * @param errorMessage 错误信息
     */
    private void showExceptionError(String errorMessage) {
        // For Bluetooth, the first failure shows a dialog whose retry restarts startRecharge,
        // while cancel and Back disconnect without a restart. Once retryCount has reached 1 the
        // dialog is skipped: pendingDisconnect is set and the connection dropped, so the
        // disconnect event calls startRecharge again. NFC failures always show the dialog, with no
        // retry limit.
        if (isObuDevice) {
            if (retryCount >= 1) {//已重试过一次，退出
                dismissDeviceDialog();
                retryCount = 0;
                if (deviceConnected) {
                    // The loading view stays until onDeviceConnectionChanged reports the
                    // disconnect and dismisses it.
                    showLoading();
                }
                pendingDisconnect = true;
                BtDeviceHelper.getInstance().disConnectDevice();
            } else {
                showCardDialog(errorMessage
                        , view -> onRetryRecharge(view)
                        , view -> onCancelAndDisconnect(view)
                        , ((dialog, keyCode, event) -> onErrorKey(dialog, keyCode, event)));
                retryCount++;
            }

        } else {
            showCardDialog(errorMessage
                    , view -> onRetryClick(view)
                    , view -> onDismissClick(view)
                    , (dialog, keyCode, event) -> {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    });
        }
    }

    /**
     * Back on a Bluetooth error dialog closes it and disconnects with pendingDisconnect cleared,
     * so no restart follows; other keys are left to the dialog.
     */
    private boolean onErrorKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {//关闭蓝牙连接
            dialog.dismiss();
            if (deviceConnected) {
                showLoading();
            }
            pendingDisconnect = false;
            BtDeviceHelper.getInstance().disConnectDevice();

            return true;
        }

        return false;
    }

    /**
     * 显示错误信息弹框
     *
     * @param errorMessage 错误信息
     */
    private void showErrorDialog(String errorMessage) {
        // Used for codes 400 and 401 from the card layer; unlike showExceptionError it offers no
        // retry and does not touch retryCount, and its button disconnects a Bluetooth device.
        showAlert(errorMessage, view -> onDialogCancel(view));
    }

    /**
     * 异常处理中
     */
    private void showProcessingDialog() {
        // Shown while the card is read and loaded; its cancel button and Back both close it and
        // call the Bluetooth disconnect.
        showDeviceDialog("正在处理异常.........", view -> onProcessingCancel(view),
                (dialog, keyCode, event) -> onProcessingKey(dialog, keyCode, event));
    }

    /**
     * 确认圈存结果
     *
     * @param cardNo     卡号
     * @param respData   圈存卡返回圈存结果指令
     * @param respMac    圈存卡的MAC
     * @param listNo     订单号
     * @param resetFlage 复位码
     */
    private void confirmRecharge(final String cardNo, final String respData,
                                 final String respMac, final String listNo, final String resetFlage) {

        // Both error callbacks show a dialog whose retry calls this method again with the same
        // five arguments, so the card's reply is resubmitted without running the load on the card
        // again.
        LogUtil.i("CardRechargeException", "圈存确认结果，开始");
        RequestManager.getInstance().requestCardRechargeSuccessConfirm(cardNo, respData,
                respMac, listNo, resetFlage, new HttpCallback<DataObjectModel<CardRechargeSuccessResponse>>() {
                    @Override
                    public void onError(Resource<DataObjectModel<CardRechargeSuccessResponse>> error) {
                        LogUtil.i("CardRechargeException", "圈存请求，失败：" + error.message.getMessage());
                        showConfirmFailed(cardNo, respData, respMac, listNo, resetFlage);
                    }

                    @Override
                    public void onFailed(Resource<DataObjectModel<CardRechargeSuccessResponse>> errorMessage) {
                        LogUtil.i("CardRechargeException", "圈存请求，失败：" + errorMessage.message.getMessage());
                        showConfirmFailed(cardNo, respData, respMac, listNo, resetFlage);
                    }

                    @Override
                    public void onSuccess(Resource<DataObjectModel<CardRechargeSuccessResponse>> result) {

                        rechargeSucceeded = true;
                        LogUtil.i("CardRechargeException", "圈存请求，成功：" + result.message.getMessage());
                        dismissDeviceDialog();
                        dismissLoading();
                        if (isObuDevice) {
                            BtDeviceHelper.getInstance().disConnectDevice();
                        }
                        // The balance shown is the card balance read before the load plus the
                        // confirmed amount; for example money 1050 and cardBalance 2000 give
                        // "10.50" and "30.50".
                        int money = result.data.getModule().getMoney();
                        resultBundle.clear();
                        resultBundle.putBoolean("execption_request", isExceptionRequest);
                        resultBundle.putString("card_recharge_money", String.format("%.2f", (double) (money / 100.00)));
                        resultBundle.putString("card_balance", String.format("%.2f", (double) ((cardBalance + money) / 100.00)));
                        listener.onPageRequest(4, resultBundle);
                    }
                });

    }

    /**
     * Retry shows loading and resubmits; dismiss and Back close the dialog and disconnect a
     * Bluetooth device, leaving the confirmation unsent.
     */
    private void showConfirmFailed(final String cardNo, final String respData,
                                   final String respMac, final String listNo, final String resetFlage) {
        showCardDialog("圈存结果确认失败！"
                , view -> onConfirmRetry(cardNo, respData, respMac, listNo, resetFlage, view)
                , view -> onDialogDismiss(view)
                , (dialog, keyCode, event) -> onConfirmKey(dialog, keyCode, event));
    }

    /**
     * 开始充值
     */
    private void startRecharge() {
        // The level is compared with 0.15 strictly, so a level of exactly 0.15 is refused with a
        // message.
        float power = getBatteryLevel(getActivity());
        LogUtil.d("CardRechargeException", "powerNumber:" + power);
        if (power > 0.15) {//手机电量大于15%才可以进行圈存操作
            if (isObuDevice) {
                if (deviceConnected && AppConfig.isForeground) {
                    showProcessingDialog();
                    readCard();
                } else {
                    // A Bluetooth path with no connection, or with AppConfig.isForeground false,
                    // hands off to the host with page 5 instead of reading.
                    listener.onPageRequest(5, null);
                }
            } else {
                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
                // A phone with no NFC adapter passes this check and is stopped only by the
                // activity's card-connected test below.
                if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
                    ToastUtil.showToastOnUiThread(getActivity(), "请先开启NFC功能");
                    return;
                }

                // Casts the host to PreCardRechargeActivity, so the NFC path requires this
                // fragment to sit in that activity.
                if (((PreCardRechargeActivity) requireActivity()).isCardConnected()) {//确认nfc标签是否断开连接
                    showProcessingDialog();
                    readCard();
                } else {
                    ToastUtil.showToastOnUiThread(getActivity(), "请先贴卡");
                    return;
                }
            }
        } else {
            showMessage("手机电量过低，不可以圈存！");
            return;
        }

    }

    /**
     * 检查预充值异常订单
     *
     * @param traceNum 初始化圈存返回的联机交易序列号
     */
    private void checkExceptionOrder(final String traceNum) {

        // Asks the server about the order for this card and trade number. A non-empty order number
        // in the reply replaces checkResponse and continues to initRecharge; an empty one closes
        // the processing dialog and shows an alert saying the order is already repaired, whose
        // button sends the host to page 7. Errors go through showExceptionError.
        LogUtil.i("圈存检查接口请求！");
        RequestManager.getInstance().requestPreCardRechargeCheck(cardNumber, traceNum,
                new HttpCallback<DataObjectModel<PreCardRechargeCheckResponse>>() {
                    @Override
                    public void onError(Resource<DataObjectModel<PreCardRechargeCheckResponse>> errorMessage) {
                        LogUtil.i("圈存检查接口失败：" + errorMessage.message.getMessage());
                        showExceptionError("异常处理失败:" + errorMessage.message.getMessage());
                    }

                    @Override
                    public void onFailed(Resource<DataObjectModel<PreCardRechargeCheckResponse>> errorMessage) {
                        LogUtil.i("圈存检查接口失败：" + errorMessage.message.getMessage());
                        showExceptionError("异常处理失败:" + errorMessage.message.getMessage());
                    }

                    @Override
                    public void onSuccess(Resource<DataObjectModel<PreCardRechargeCheckResponse>> result) {
                        LogUtil.i("圈存检查接口成功！");

                        if (!TextUtils.isEmpty(result.data.getModule().getListNo())) {//返回了订单号
                            //记录异常订单数据
                            checkResponse = result.data.getModule();
                            initRecharge();
                        } else {
                            dismissDeviceDialog();
                            showAlert("该异常订单是已经修复成功的！", view -> onRepairedConfirm(view));
                        }

                    }

                    private void onRepairedConfirm(View view) {
                        listener.onPageRequest(7, null);
                    }
                });
    }

    /**
     * 半条圈存-初始化圈存
     */
    private void initLoad(CardInfo_GuoBiao cardInfo) {
        // Runs the card's load initialisation only to get the online trade number, which is
        // uppercased and passed to checkExceptionOrder. Codes 400 and 401 end in the plain error
        // dialog; other failures go through the retry rule. The PIN and terminal strings are
        // passed through unchanged.
        String pin = "313233343536";
        LogUtil.i("pin:" + pin);
        if (isObuDevice) {//蓝牙设备
            BtDeviceHelper.getInstance().initForLoad(pin, "000550101001", 0, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    String onLineTradeNo = result.toUpperCase();
                    LogUtil.i("onLineTradeNo:" + onLineTradeNo);
                    checkExceptionOrder(onLineTradeNo);
                }

                @Override
                public void onFailure(int code, String message, Boolean next) {
                    LogUtil.i("初始化圈存为了返回联机序列号:code:" + code + "-message:" + message);
                    if (code == 400 || code == 401) {
                        showErrorDialog(message);
                    } else {
                        showExceptionError("异常处理失败:" + message + "\n请重新读卡！");
                    }
                }
            });
        } else {//NFC设备
            NfcDeviceManager.instance().initForLoad(pin, "000550101001", 0, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    String onLineTradeNo = result.toUpperCase();
                    LogUtil.i("onLineTradeNo:" + onLineTradeNo);
                    checkExceptionOrder(onLineTradeNo);
                }

                @Override
                public void onFailure(int code, String message, Boolean next) {
                    LogUtil.i("初始化圈存为了返回联机序列号:code:" + code + "-message:" + message);
                    if (code == 400 || code == 401) {
                        showErrorDialog(message);
                    } else {
                        showExceptionError("异常处理失败:" + message + "\n请重新读卡！");
                    }
                }
            });
        }
    }

    /**
     * 执行圈存指令
     */
    private void executeCommand(final String instructions, final String respmac, final String listNo) {
        // Bluetooth sends the instructions with the MAC appended; NFC sends the instructions
        // alone. Both results go to confirmRecharge with extraInfo as the reset flag.
        LogUtil.i("CardRechargeException", "圈存指令开始执行");
        if (isObuDevice) {//蓝牙设备
            BtDeviceHelper.getInstance().executeServerPlainCommand(instructions + respmac, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i("CardRechargeException", "圈存指令执行，成功\nresult:" + result);
                    // The Bluetooth reply loses its first 10 characters and is uppercased; the
                    // last 8 become respMac and the rest respData. For example a 30-character
                    // reply leaves 20, split 12 and 8. A reply shorter than 18 characters makes
                    // substring throw.
                    String realResult = result.substring(10, result.length()).toUpperCase();
                    String respData = realResult.substring(0, realResult.length() - 8);
                    String respMac = realResult.substring(realResult.length() - 8, realResult.length());
                    confirmRecharge(cardNumber, respData, respMac, listNo, extraInfo);
                }

                @Override
                public void onFailure(final int code, final String message, Boolean next) {
                    LogUtil.i("CardRechargeException", "圈存指令执行，失败：,code:" + code
                            + ",message:" + message);
                    if (code == 400 || code == 401) {
                        showErrorDialog(message);
                    } else {
                        showExceptionError("异常处理失败:" + message + "\n请重新读卡！");
                    }

                }
            });
        } else {
            NfcDeviceManager.instance().executeServerCommand(instructions, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i("CardRechargeException", "圈存指令执行，成功\nresult:" + result);
                    // The NFC reply is used as is, without a prefix removed or uppercasing; it
                    // must be at least 8 characters long.
                    String respData = result.substring(0, result.length() - 8);
                    String respMac = result.substring(result.length() - 8);
                    confirmRecharge(cardNumber, respData, respMac, listNo, extraInfo);
                }

                @Override
                public void onFailure(final int code, final String message, Boolean next) {
                    LogUtil.i("CardRechargeException", "圈存指令执行，失败：,code:" + code
                            + ",message:" + message);
                    if (code == 400 || code == 401) {
                        showErrorDialog(message);
                    } else {
                        showExceptionError("异常处理失败:" + message + "\n请重新读卡！");
                    }
                }
            });
        }
    }


    /**
     * 圈存请求(半条圈存)
     *
     * @param money        充值金额
     * @param instructions 圈存初始化返回的指令
     */
    private void requestHalfRecharge(final String money, final String instructions) {
        // Sends the order, card, amount and card instructions to the server with the device name
        // and the phone's brand, model and OS release. A reply carrying both instructions and a
        // MAC moves on to executeCommand.
        LogUtil.i("CardRechargeException", "半条圈存请求开始");
        final String deviceName = bleDevice != null ? bleDevice.getName() : "";
        RequestManager.getInstance().requestCardRecharge(listNo, cardNumber, money, instructions
                , 1, terminalId
                , deviceName, 1, Build.BRAND, Build.MODEL + " " + Build.VERSION.RELEASE
                , extraInfo, ""
                , new HttpCallback<DataObjectModel<CardRechargeResponse>>() {
            @Override
            public void onError(Resource<DataObjectModel<CardRechargeResponse>> error) {

                // Error code 201 is handled as a completed load: the result page gets the amount
                // and the card balance as read, without the amount added, and rechargeSucceeded
                // stops later connection events from restarting the flow.
                if (error.message.getErrorCode() == 201) {
                    LogUtil.i("CardRechargeException", "半条圈存请求，成功：" + error.message.getMessage());
                    rechargeSucceeded = true;
                    resultBundle.clear();//清理充值过程中使用到的缓存数据
                    dismissDeviceDialog();
                    dismissLoading();
                    resultBundle.putString("card_recharge_money", String.format("%.2f", (double) (rechargeMoney / 100.00)));
                    resultBundle.putString("card_balance", String.format("%.2f", (double) (cardBalance / 100.00)));
                    listener.onPageRequest(4, resultBundle);
                } else {
                    LogUtil.i("CardRechargeException", "半条圈存请求，失败：" + error.message.getMessage());
                    showExceptionError("异常处理失败:" + error.message.getMessage());
                }
            }

            @Override
            public void onFailed(Resource<DataObjectModel<CardRechargeResponse>> errorMessage) {
                LogUtil.i("CardRechargeException", "圈存请求，失败：" + errorMessage.message.getMessage());
                showExceptionError("异常处理失败:" + errorMessage.message.getMessage());
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<CardRechargeResponse>> result) {

                CardRechargeResponse cardRechargeResponse = result.data.getModule();
                if (!TextUtils.isEmpty(cardRechargeResponse.getInstructions())
                        && !TextUtils.isEmpty(cardRechargeResponse.getRespMac())) {

                    LogUtil.i("CardRechargeException", "半条圈存请求，成功：" + result.message.getMessage());
                    executeCommand(cardRechargeResponse.getInstructions(), cardRechargeResponse.getRespMac(), listNo);
                } else {
                    // A reply missing either field closes the processing dialog and goes through
                    // the retry rule.
                    LogUtil.i("CardRechargeException", "半条圈存请求，失败：指令返回为空");
                    dismissDeviceDialog();
                    showExceptionError("异常处理失败，请重新读卡！");
                }
            }
        });
    }

    /**
     * 圈存初始化
     */
    private void initRecharge() {
        // Initialises the load on the card for rechargeMoney and passes the uppercased
        // instructions, with the amount as a decimal string, to requestHalfRecharge; unlike
        // initLoad, every failure goes through the retry rule.
        LogUtil.i("CardRechargeException", "圈存初始化");
        String pin = "313233343536";
        LogUtil.i("CardRechargeException", "pin:" + pin);
        LogUtil.d("CardRechargeException", "cardRechargeMoney:" + rechargeMoney);
        if (isObuDevice) {//蓝牙设备
            BtDeviceHelper.getInstance().initRechargeForLoad(pin, "000550101001",
                    rechargeMoney, new CallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.i("CardRechargeException", "圈存初始化,成功：instructions：" + result);
                            requestHalfRecharge(String.valueOf(rechargeMoney), result.toUpperCase());
                        }

                        @Override
                        public void onFailure(final int code, final String message, Boolean next) {
                            LogUtil.i("CardRechargeException", "圈存初始化,失败：code:" + code + "-message:" + message);
                            showExceptionError("异常处理失败:" + message + "\n请重新读卡！");
                        }
                    });
        } else {//NFC设备
            NfcDeviceManager.instance().initRechargeForLoad(pin, "000550101001",
                    rechargeMoney, new CallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.i("CardRechargeException", "圈存初始化,成功：instructions：" + result);
                            requestHalfRecharge(String.valueOf(rechargeMoney), result.toUpperCase());
                        }

                        @Override
                        public void onFailure(final int code, final String message, Boolean next) {
                            LogUtil.i("CardRechargeException", "圈存初始化,失败：code:" + code + "-message:" + message);
                            showExceptionError("异常处理失败:" + message + "\n请重新读卡！");
                        }
                    });
        }
    }

    /**
     * Must run after ButterKnife.bind; an amount of 1050 is shown as "10.50元".
     */
    private void initViews() {
        tvCardNumber.setText(cardNumber);
        tvRechargeMoney.setText(String.format("%.2f元", (double) (rechargeMoney / 100.00)));
        //充值类型为2时显示额外提示
        if (2 == rechargeWay) {
            tvRechargeExcetionHint.setText(getResources().getString(R.string.hint_wallet_recharge));
        }
    }


    //*******************************************************************************************
    //点击事件
    //提示框事件
    private void onDialogDismiss(View v) {
        // Closes the confirm-failed dialog and disconnects a Bluetooth device; pendingDisconnect
        // is left unchanged.
        dismissCardDialog();
        if (isObuDevice) {
            if (deviceConnected) {
                showLoading();
            }
            BtDeviceHelper.getInstance().disConnectDevice();
        }
    }


    //提示事件
    private void onDialogCancel(View v) {
        // Closes the info dialog, disconnects a Bluetooth device and clears pendingDisconnect so
        // the disconnect event does not restart the flow.
        dismissInfoDialog();
        if (isObuDevice) {
            if (deviceConnected) {
                showLoading();
            }
            BtDeviceHelper.getInstance().disConnectDevice();
        }
        pendingDisconnect = false;
    }


    //异常请求按钮
    @OnClick(R.id.btn_read_card_deal)
    public void onViewClicked() {
        // Entry point of the whole flow; each press starts again from the battery check.
        startRecharge();
    }

    /**
     * Ends this attempt by closing the processing dialog and dropping the Bluetooth connection;
     * loading shows only while a device is connected and is cleared by the disconnect event.
     */
    private void onProcessingCancel(View v) {//结束本次充值
        dismissDeviceDialog();
        if (deviceConnected) {
            showLoading();
        }
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    //异常处理中
    private boolean onProcessingKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {//关闭蓝牙连接
            dialog.dismiss();
            if (deviceConnected) {
                showLoading();
            }
            BtDeviceHelper.getInstance().disConnectDevice();
            return true;
        }

        return false;
    }

    /**
     * Back here does what the dismiss button does: close the dialog and disconnect a Bluetooth
     * device.
     */
    private boolean onConfirmKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {//关闭弹框并断开蓝牙
            dialog.dismiss();
            if (isObuDevice) {//蓝牙设备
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
     * Loading is shown before resubmitting; confirmRecharge's success dismisses it, and a further
     * failure shows this dialog again.
     */
    private void onConfirmRetry(final String cardNo, final String respData,
                                final String respMac, final String listNo, final String resetFlage, View v) {
        dismissCardDialog();
        showLoading();
        confirmRecharge(cardNo, respData, respMac, listNo, resetFlage);
    }

    /**
     * Bluetooth retry restarts from startRecharge; retryCount is kept, so the next failure ends
     * with a disconnect.
     */
    private void onRetryRecharge(View v) {
        dismissCardDialog();
        startRecharge();
    }

    /**
     * Cancel on the Bluetooth error dialog: disconnects with pendingDisconnect cleared so no
     * automatic restart follows.
     */
    private void onCancelAndDisconnect(View v) {
        dismissCardDialog();
        if (deviceConnected) {
            showLoading();
        }
        pendingDisconnect = false;
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    /**
     * NFC retry restarts from startRecharge; retryCount is not used on this path.
     */
    private void onRetryClick(View v) {
        dismissCardDialog();
        startRecharge();
    }

    private void onDismissClick(View v) {
        dismissCardDialog();
    }


    //*******************************************************************************************
    //蓝牙设备的回调处理
    //蓝牙设备连接状态变化
    public void onDeviceConnectionChanged(boolean connected, BleDevice bleDevice) {
        // The state is recorded before the rechargeSucceeded check so a later startRecharge sees
        // the current connection.
        this.deviceConnected = connected;
        if (rechargeSucceeded) return;
        if (connected) {
            this.bleDevice = bleDevice;
            //蓝牙连接之后
            AppConfig.isForeground = true;
            // All four dialogs are closed before restarting so the new processing dialog is the
            // only one shown.
            dismissInfoDialog();
            dismissLoading();
            dismissDeviceDialog();
            dismissCardDialog();
            startRecharge();
        } else {
            dismissLoading();
            ToastUtil.showToastOnUiThread(getActivity(), "蓝牙设备已经断开!");
            this.bleDevice = null;

            // deviceConnected is already false here, so when the battery check passes
            // startRecharge takes its not-connected branch and requests page 5; pendingDisconnect
            // is not reset.
            if (pendingDisconnect) {//——是否需要自动重新读卡操作
                dismissInfoDialog();
                dismissLoading();
                dismissDeviceDialog();
                dismissCardDialog();
                startRecharge();
            }
        }
    }

    /**
     * Cancels the same four request tags as onStop when the dialog is dismissed.
     */
    @Override
    public void onDismissHook() {
        //取消网络请求
        RequestManager.getInstance().cancelCall(10);
        RequestManager.getInstance().cancelCall(11);
        RequestManager.getInstance().cancelCall(12);
        RequestManager.getInstance().cancelCall(13);
    }


    //生命周期
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other host makes attaching fail at once.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, or with a null parcelable, the card number, amount and order stay at
        // their defaults.
        if (getArguments() != null) {
            isExceptionRequest = getArguments().getBoolean("execption_request", false);
            if (isExceptionRequest) {//未提交上一笔圈存结果
                cardNumber = getArguments().getString("card_number");
                // The amount arrives as a string and is parsed as an int; a missing or non-numeric
                // value throws NumberFormatException.
                rechargeMoney = Integer.parseInt(getArguments().getString("card_recharge_money"));
                listNo = getArguments().getString("execption_list_no");
                rechargeWay = getArguments().getInt("execption_recharge_way");
            } else {
                checkResponse = getArguments().getParcelable("execption_order_info");
                if (checkResponse != null) {
                    cardNumber = checkResponse.getCardNo();
                    rechargeMoney = checkResponse.getMoney();
                    listNo = checkResponse.getListNo();
                    rechargeWay = checkResponse.getPayMethod();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_card_recharge_exception_handling, container, false);
        unbinder = ButterKnife.bind(this, view);
        resultBundle = new Bundle();
        // Read here rather than in onCreate, so the device type is fixed each time the view is
        // created.
        isObuDevice = MmkvPreference.getExitClear().getBoolean("device_type_obu", true);
        initViews();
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
    public void onResume() {
        // Each resume reports page 3 with page_view 4 to the host and clears rechargeSucceeded so
        // connection events drive the flow again.
        super.onResume();
        rechargeSucceeded = false;
        resultBundle.clear();
        resultBundle.putInt("page_view", 4);
        listener.onPageRequest(3, resultBundle);
    }

    @Override
    public void onStop() {
        // Marks rechargeSucceeded so connection events while stopped do not restart the flow,
        // flushes the log and cancels the four request tags.
        super.onStop();
        LogUtil.appenderFlush(true);
        rechargeSucceeded = true;
        dismissLoading();
        //取消网络请求
        RequestManager.getInstance().cancelCall(10);
        RequestManager.getInstance().cancelCall(11);
        RequestManager.getInstance().cancelCall(12);
        RequestManager.getInstance().cancelCall(13);
    }
}
