/*
 * Repairs an unfinished card top-up (圈存) by reading the card over a Bluetooth OBU device or NFC
 * and exchanging commands with the server. A button tap runs startExceptionRecharge, which checks
 * battery and connection and then calls readCard. onCardRead validates the card and either goes
 * through initOnlineLoad and checkExceptionOrder, when the arguments mark an exception request, or
 * straight to startHandshake. The Bluetooth branch runs a two-step device handshake with the
 * server, while NFC skips it; both end in initRecharge, requestHalfRecharge,
 * executeRechargeCommand and submitRechargeResult, whose success hands a result bundle to the host
 * through goToPage(4, ...). The callbacks share the fields connected, finished, reconnectPending
 * and retryCount with the public onConnectionChanged.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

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
import com.privevia.hljairrecharge.data.bean.CardRechargeCheckResponse;
import com.privevia.hljairrecharge.data.bean.CardRechargeResponse;
import com.privevia.hljairrecharge.data.bean.CardRechargeSuccessResponse;
import com.privevia.hljairrecharge.data.bean.HandshakeResponse;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.index.CardRechargeActivity;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.manager.BtDeviceHelper;
import com.privevia.rechargesdk.manager.NfcDeviceManager;

/**
 * 圈存异常处理重新发起圈存
 */
public class CardRechargeExceptionHandlingFragment extends BaseDialogFragment {
    private static final String TAG = "CardRechargeException";

    /**
     * Fragments need a public no-argument constructor so the system can re-create them;
     * newInstance is what attaches the arguments.
     */
    public CardRechargeExceptionHandlingFragment() {
    }

    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;

    @BindView(R.id.tv_recharge_money)
    TextView tvRechargeMoney;

    @BindView(R.id.btn_read_card_deal)
    Button btnReadCardDeal;

    @BindView(R.id.iv_recharge_exception)
    ImageView ivRechargeException;

    @BindView(R.id.tv_recharge_excetion_hint)
    TextView tvRechargeExcetionHint;
    /**
     * Last state reported through onConnectionChanged; startExceptionRecharge needs it and
     * AppConfig.bleConnected both true before reading over Bluetooth, and the cancel handlers use
     * it to decide whether to show loading while disconnecting.
     */
    private boolean connected = false;

    /**
     * Read from the "execption_request" argument in onCreate; when true, onCardRead runs the
     * online serial-number query and order check before the handshake, and the value is copied
     * into the success bundle.
     */
    private boolean isExceptionRequest = false;
    /**
     * Set true once the flow completes or the fragment stops, which makes onConnectionChanged
     * ignore further Bluetooth events; onResume sets it back to false.
     */
    boolean finished = false;
    private String cardNumber;
    /**
     * Amount in hundredths of the displayed unit: shown as value / 100 with two decimals, and
     * passed unchanged to initRechargeForLoad and, as a string, to requestHalfRecharge.
     */
    private int rechargeMoney;
    /**
     * Order number sent with the half-recharge and submit requests; it comes from the arguments or
     * the parcelled check response, and checkExceptionOrder does not replace it.
     */
    private String listNo;
    /**
     * 充值渠道
     */
    private String rechargeWay;
    /**
     * 设备编号
     */
    private String deviceNo;
    /**
     * Device from the latest connect event; its name goes into the half-recharge request.
     */
    private BleDevice bleDevice;
    /**
     * Session returned by the server handshake and sent with the half-recharge and submit
     * requests; only requestHandshake assigns it, and that runs on the Bluetooth path only.
     */
    private String sessionId = "";
    /**
     * Order details from the arguments, later replaced by the module returned from
     * checkExceptionOrder.
     */
    private CardRechargeCheckResponse checkResponse;


    /**
     * Balance read from the card before loading; the success screen shows it plus the loaded
     * amount.
     */
    private long balance;

    /**
     * Reused for every goToPage call; it is created in onCreateView, so onResume and the result
     * paths rely on the view having been built.
     */
    private Bundle resultBundle;
    private OnFragmentInteractionListener listener;
    private Unbinder unbinder;


    /**
     * onCreate expects either "execption_request" true with "card_number", "card_recharge_money"
     * as a numeric string and "execption_list_no", or a parcelable "execption_order_info".
     */
    public static CardRechargeExceptionHandlingFragment newInstance(Bundle bundle) {
        CardRechargeExceptionHandlingFragment fragment = new CardRechargeExceptionHandlingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the order fields stay null or zero, so showCardInfo shows no card
        // number and 0.00元.
        if (getArguments() != null) {
            isExceptionRequest = getArguments().getBoolean("execption_request", false);
            if (isExceptionRequest) {
                cardNumber = getArguments().getString("card_number");
                // The amount arrives as a string; Integer.parseInt turns "5000" into 5000, which
                // showCardInfo displays as 50.00元.
                rechargeMoney = Integer.parseInt(getArguments().getString("card_recharge_money"));
                listNo = getArguments().getString("execption_list_no");
                // Exception requests always use the fixed channel code "201"; the other branch
                // takes the channel from the check response.
                rechargeWay = "201";
            } else {
                checkResponse = getArguments().getParcelable("execption_order_info");
                // A missing parcelable leaves the order fields unset instead of failing here.
                if (checkResponse != null) {
                    cardNumber = checkResponse.getCardNo();
                    rechargeMoney = checkResponse.getMoney();
                    listNo = checkResponse.getListNo();
                    rechargeWay = checkResponse.getRechargeWay();
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_card_recharge_exception_handling, container, false);
        // Binding must happen before showCardInfo, which writes to the bound TextViews; the
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        resultBundle = new Bundle();
        showCardInfo();
        // Read once per view creation; a missing preference defaults to the Bluetooth OBU path.
        isObuDevice = MmkvPreference.getExitClear().getBoolean("device_type_obu", true);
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

    @OnClick({R.id.btn_read_card_deal})
    public void onViewClicked() {
        // The single button starts, or restarts, the whole flow from the battery check.
        startExceptionRecharge();
    }

    @Override
    public void onLoadingHandled() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the foreground re-arms connection handling and announces this page to the
        // host through goToPage(3) with "page_view" set to 4.
        finished = false;
        resultBundle.clear();
        resultBundle.putInt("page_view", 4);
        listener.goToPage(3, resultBundle);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping flushes the log, marks the flow finished so Bluetooth callbacks are ignored,
        // and cancels request tags 10 to 13, the same set onDismissHook cancels.
        LogUtil.appenderFlush(true);
        finished = true;
        dismissLoading();
        RequestManager.getInstance().cancelCall(10);
        RequestManager.getInstance().cancelCall(11);
        RequestManager.getInstance().cancelCall(12);
        RequestManager.getInstance().cancelCall(13);
    }


    /**
     * 展示卡号和充值金额
     */
    private void showCardInfo() {
        tvCardNumber.setText(cardNumber);
        // Dividing by 100.0 keeps the fraction, so 1250 becomes "12.50元"; integer division would
        // drop the cents.
        tvRechargeMoney.setText(String.format("%.2f元", rechargeMoney / 100.0));
    }

    /**
     * 开始全条圈存
     */
    private void startExceptionRecharge() {
        //判断手机电池电量
        float powerNumber = getBatteryLevel(getActivity());
        LogUtil.d(TAG, "powerNumber:" + powerNumber);
        // The battery level is treated as a fraction: a reading of 0.15 or lower stops here, while
        // 0.16 continues.
        if (powerNumber <= 0.15) {
            showMessage("手机电量过低，不可以圈存！");
        } else {
            // Bluetooth needs both this fragment's connected flag and the global
            // AppConfig.bleConnected; if either is false, the host is sent to page 5 instead of
            // reading the card.
            if (isObuDevice) {
                //判断是否已连接OBU
                if (connected && AppConfig.bleConnected) {
                    showProcessingDialog();
                    readCard();
                } else {
                    listener.goToPage(5, null);
                }
            } else {
                // On NFC the reader must be enabled and the activity must report a card in the
                // field; each failed check only shows a toast, so the user taps the button again.
                NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
                if (!(mNfcAdapter == null || mNfcAdapter.isEnabled())) {
                    ToastUtil.showToastOnUiThread(getActivity(), "请先开启NFC功能");
                } else {
                    // This cast ties the NFC path to CardRechargeActivity as host.
                    if (!((CardRechargeActivity) requireActivity()).isCardConnected()) {
                        ToastUtil.showToastOnUiThread(getActivity(), "请先贴卡");
                    } else {
                        //读取NFC设备
                        showProcessingDialog();

                        readCard();
                    }
                }
            }
        }
    }

    /**
     * 是否是OBU设备
     */
    private boolean isObuDevice;


    /**
     * 读卡
     */
    private void readCard() {
        LogUtil.i(TAG, "------------------------------------------------------------------------------------\n");
        LogUtil.i(TAG, "圈存-开始读卡");

        // Both device helpers use the same CallBack contract: success hands a CardInfo_GuoBiao to
        // onCardRead, and failure goes to showExceptionError with the helper's message.
        if (isObuDevice) {
            BtDeviceHelper.getInstance().getCardInformation(new CallBack<CardInfo_GuoBiao>() {
                @Override
                public void onSuccess(CardInfo_GuoBiao result) {
                    LogUtil.i(TAG, "读卡成功");
                    onCardRead(result);
                }

                @Override
                public void onFailure(int code, String message, Boolean isForceOffline) {
                    LogUtil.i(TAG, "读卡失败->code:" + code + ",message:" + message + "," + "next" + isForceOffline);
                    showExceptionError("读卡失败:" + message + "\n请重新读卡！");
                }
            });
        } else {
            NfcDeviceManager.instance().getCardInformation(new CallBack<CardInfo_GuoBiao>() {
                @Override
                public void onSuccess(CardInfo_GuoBiao result) {
                    LogUtil.i(TAG, "读卡成功");
                    onCardRead(result);
                }

                @Override
                public void onFailure(int code, String message, Boolean isForceOffline) {
                    LogUtil.i(TAG, "读卡失败->code:" + code + ",message:" + message + "," + "next" + isForceOffline);
                    showExceptionError("读卡失败:" + message + "\n请重新读卡！");
                }
            });
        }
    }

    /**
     * 读卡成功回调
     *
     * @param cardInfo 卡信息
     */
    private void onCardRead(CardInfo_GuoBiao cardInfo) {
        // The balance is stored before validation so the result screen can add the loaded amount;
        // each of the three checks below closes the processing dialog and ends the flow with a
        // message.
        LogUtil.i(TAG, "cardInfo:" + cardInfo.toString());

        //填充卡信息余量
        balance = cardInfo.getBalance();
        //1、检测是否是黑龙江ETC发行的卡;
        if (cardInfo.getNetworkNo() != 2301) {
            LogUtil.i(TAG, "该卡不是黑龙江ETC卡");
            dismissDeviceDialog();
            showMessage("该卡不是黑龙江ETC卡");
            return;
        }

        //2、检测是否记账卡
        if (cardInfo.getType() == 0x17) {
            dismissDeviceDialog();
            LogUtil.i(TAG, "该卡是记账卡");
            showMessage("该卡是记账卡");
            return;
        }
        // The card must match the order's card number exactly, since String.equals is
        // case-sensitive; any other card ends the flow with 卡号不一致！.
        String cardNo = cardInfo.getCardNo();
        //3、检测与后台预下单的卡号是否一致
        if (!cardNumber.equals(cardNo)) {
            dismissDeviceDialog();
            showMessage("卡号不一致！");
            return;
        }
        // Exception requests first fetch the card's online serial number and ask the server
        // whether the order still needs repair; ordinary ones already carry the check response and
        // go straight to the handshake.
        if (isExceptionRequest) {//如果是圈存发生异常，直接获取联机序列号
            initOnlineLoad(cardInfo);
        } else {
            startHandshake();
        }
    }

    /**
     * On Bluetooth the first failure offers a retry dialog and counts it. The next failure, with
     * retryCount already 1, resets the count, sets reconnectPending and disconnects, so
     * onConnectionChanged restarts the flow once the disconnect arrives. Because connected is
     * false by then, that restart takes the goToPage(5, null) branch instead of reading the card.
     */
    private void showExceptionError(String errorHint) {
        if (isObuDevice) {
            if (retryCount >= 1) {
                dismissDeviceDialog();
                retryCount = 0;
                // Loading is shown only while a link exists, because the disconnect branch of
                // onConnectionChanged is what dismisses it.
                if (connected) {
                    showLoading();
                }
                reconnectPending = true;
                BtDeviceHelper.getInstance().disConnectDevice();
            } else {
                showCardDialog(errorHint, v -> onRetryRecharge(v), v -> onExceptionCancelClicked(v), (dialog, keyCode, event) -> onExceptionDialogKey(dialog, keyCode, event));
                retryCount++;
            }
        } else {
            // NFC has no retry limit: both dialogs are closed and a fresh card dialog offers
            // another read, while the back key, Android's KEYCODE_BACK value 0x04, only closes it.
            dismissCardDialog();
            dismissDeviceDialog();
            showCardDialog(errorHint, v -> onRetryReadCardClicked(v), v -> onDismissClicked(v), (dialog, keyCode, event) -> {
                if (keyCode == 0x04) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Used for device failures with codes 400 or 401; closing the alert runs onObuDismissClicked,
     * which on Bluetooth disconnects with reconnectPending cleared, so the flow does not restart.
     */
    private void showDeviceError(String message) {
        showAlert(message, v -> onObuDismissClicked(v));
    }

    /**
     * Shown while the card work runs; its cancel button and back key end with a Bluetooth
     * disconnect but leave reconnectPending untouched.
     */
    private void showProcessingDialog() {
        showDeviceDialog("正在处理异常.........", v -> onWaitDialogCancel(v), (dialog, keyCode, event) -> onWaitDialogKey(dialog, keyCode, event));
    }

    /**
     * Server half of the first handshake step: the device number, random value, signature and
     * algorithm id parsed from getAuth1 are posted with the fixed arguments 1 and 1, and both
     * errors and failures go to showExceptionError.
     */
    private void requestHandshake(String deviceNo, String plainText, String signData, String algorithmId) {
        LogUtil.i(TAG, "请求握手认证接口");
        RequestManager.getInstance().requestHandshake(deviceNo, 1, 1, algorithmId, plainText, signData, new HttpCallback<DataObjectModel<HandshakeResponse>>() {
            @Override
            public void onError(Resource<DataObjectModel<HandshakeResponse>> error) {
                LogUtil.i(TAG, "请求握手认证接口，失败：" + error.message.getMessage());
                showExceptionError("异常处理失败:" + error.message.getMessage());
            }

            @Override
            public void onFailed(Resource<DataObjectModel<HandshakeResponse>> failure) {
                LogUtil.i(TAG, "请求握手认证接口，失败：" + failure.message.getMessage());
                showExceptionError("异常处理失败:" + failure.message.getMessage());
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<HandshakeResponse>> success) {
                LogUtil.i(TAG, "请求握手认证接口:成功");
                // The returned sessionId is kept for the recharge and submit requests; the six key
                // and signature values are forwarded in the order verifyDeviceHandshake
                // concatenates them.
                HandshakeResponse module = success.data.getModule();
                sessionId = module.getSessionId();
                String workKey = module.getWorkKey();
                String workKeyMAC = module.getWorkKeyMac();
                String key = module.getMacKey();
                String keyMAC = module.getMacKeyMac();
                String plaintext = module.getRandom2();
                String sign = module.getSignData();
                verifyDeviceHandshake(workKey, workKeyMAC, key, keyMAC, plaintext, sign);
            }
        });
    }


    /**
     * 执行指令
     *
     * @param instructions
     * @param respMac
     */
    private void executeRechargeCommand(String instructions, String respMac, String listNo, String rechargeWay) {
        // The Bluetooth device receives the instructions with the server MAC appended, while NFC
        // receives the instructions alone; both paths submit what the card returns.
        LogUtil.i(TAG, "圈存指令开始执行");
        if (isObuDevice) {
            BtDeviceHelper.getInstance().executeServerCommand(instructions + respMac, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i(TAG, "圈存指令执行，成功\nresult:" + result);
                    // The reply starts with a 10-character header, the length of "800800FF00".
                    // After it, the last 8 characters are the MAC and the rest is data: header
                    // plus "ABCDEF0123456789" gives calculateMac "ABCDEF01" and respMac
                    // "23456789".
                    int index = "800800FF00".length();
                    String data = result.substring(index, result.length()).toUpperCase();
                    String calculateMac = data.substring(0, data.length() - 8);
                    // This local respMac shadows the parameter of the same name, so the submitted
                    // MAC is the one from the card's reply, not the server's.
                    String respMac = data.substring(data.length() - 8, data.length());
                    submitRechargeResult(cardNumber, calculateMac, respMac, listNo, rechargeWay, sessionId);
                }


                @Override
                public void onFailure(int code, String message, Boolean isForceOffline) {
                    //数据出错重新读卡，卡号不同重新圈存
                    LogUtil.i(TAG, "圈存指令执行，失败：,code:" + code + "," + "message:" + message);
                    // Codes 400 and 401 become a device alert whose dismissal disconnects; any
                    // other code goes through the retry logic in showExceptionError.
                    if (code == 400 || code == 401) {
                        showDeviceError(message);
                    } else {
                        showExceptionError("异常处理失败:" + message + "\n" + "请重新读卡！");
                    }
                }
            });
        } else {
            NfcDeviceManager.instance().executeServerCommand(instructions, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i(TAG, "圈存指令执行，成功\nresult:" + result);
                    // NFC replies are submitted whole and upper-cased, with an empty MAC.
                    String data = result.toUpperCase();
                    submitRechargeResult(cardNumber, data, "", listNo, rechargeWay, sessionId);
                }


                @Override
                public void onFailure(int code, String message, Boolean isForceOffline) {
                    //数据出错重新读卡，卡号不同重新圈存
                    LogUtil.i(TAG, "圈存指令执行，失败：,code:" + code + "," + "message:" + message);
                    if (code == 400 || code == 401) {
                        showDeviceError(message);
                    } else {
                        showExceptionError("异常处理失败:" + message + "\n" + "请重新读卡！");
                    }
                }
            });
        }

    }

    /**
     * 蓝牙方式获取联机交易序列号
     */
    private void initForLoadForBt() {
        // The PIN and key index are fixed strings shared with initForLoadForNFC and initRecharge.
        String pin = "313233343536"; //设备验证的PIN
        String keyIndex = "000550101001";  //密钥索引
        int isEtc = 0;   //密钥是否为ETC密钥
        BtDeviceHelper.getInstance().initForLoad(pin, keyIndex, isEtc, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(TAG, "onLineTradeNo:" + result.toUpperCase());
                // The upper-cased reply is the online transaction serial number that the order
                // check needs.
                checkExceptionOrder(result.toUpperCase());
            }

            @Override
            public void onFailure(int code, String message, Boolean isForceOffline) {
                LogUtil.i(TAG, "初始化圈存为了返回联机序列号:code:" + code + "-message:" + message);
                if (code == 400 || code == 401) {
                    showDeviceError(message);
                } else {
                    showExceptionError("异常处理失败:" + message + "\n请重新读卡！");
                }
            }
        });
    }

    /**
     * NFC方式获取联机交易序列号
     */
    private void initForLoadForNFC() {
        String pin = "313233343536"; //设备验证的PIN
        String keyIndex = "000550101001";  //密钥索引
        int isEtc = 0;   //密钥是否为ETC密钥

        // Same arguments and callbacks as the Bluetooth version, routed through the NFC manager.
        NfcDeviceManager.instance().initForLoad(pin, keyIndex, isEtc, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(TAG, "onLineTradeNo:" + result.toUpperCase());
                checkExceptionOrder(result.toUpperCase());
            }

            @Override
            public void onFailure(int code, String message, Boolean isForceOffline) {
                LogUtil.i(TAG, "初始化圈存为了返回联机序列号:code:" + code + "-message:" + message);
                if (code == 400 || code == 401) {
                    showDeviceError(message);
                } else {
                    showExceptionError("异常处理失败:" + message + "\n请重新读卡！");
                }
            }
        });
    }

    /**
     * Chooses the Bluetooth or NFC serial-number query by isObuDevice and logs only a masked PIN.
     */
    private void initOnlineLoad(CardInfo_GuoBiao cardInfo) {
        LogUtil.i("pin:******");
        if (isObuDevice) {
            initForLoadForBt();
        } else {
            initForLoadForNFC();
        }
    }

    /**
     * 判断订单状态
     *
     * @param onLineTradeNo
     */
    private void checkExceptionOrder(String onLineTradeNo) {
        LogUtil.i("圈存检查接口请求！");
        // Asks the server about the order by card number and serial number. An empty listNo in the
        // reply means nothing is left to repair; otherwise the reply becomes checkResponse and the
        // handshake starts.
        RequestManager.getInstance().requestCardRechargeCheck(cardNumber, onLineTradeNo, new HttpCallback<DataObjectModel<CardRechargeCheckResponse>>() {


            @Override
            public void onError(Resource<DataObjectModel<CardRechargeCheckResponse>> error) {
                LogUtil.i("圈存检查接口失败：" + error.message.getMessage());
                showExceptionError("异常处理失败:" + error.message.getMessage());
            }

            @Override
            public void onFailed(Resource<DataObjectModel<CardRechargeCheckResponse>> failure) {
                LogUtil.i("圈存检查接口失败：" + failure.message.getMessage());
                showExceptionError("异常处理失败:" + failure.message.getMessage());
            }

            // Confirming the already-repaired alert sends the host to page 7.
            private void onConfirmClick(View v) {
                listener.goToPage(7, null);
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<CardRechargeCheckResponse>> success) {
                LogUtil.i("圈存检查接口成功！");
                CardRechargeCheckResponse module = success.data.getModule();
                if (TextUtils.isEmpty(module.getListNo())) {
                    dismissDeviceDialog();
                    showAlert("该异常订单是已经修复成功的！", v -> onConfirmClick(v));
                } else {
                    checkResponse = module;
                    startHandshake();
                }
            }
        });

    }

    /**
     * 提交圈存结果
     *
     * @param cardNo 卡号
     */
    private void submitRechargeResult(String cardNo, String data, String mac, String listNo, String rechargeWay, String sessionId) {
        LogUtil.i(TAG, "圈存确认结果，开始");
        // Reports the card's reply to the server; any error or failure opens
        // showSubmitFailedDialog, whose retry repeats this call with identical arguments instead
        // of touching the card again.
        RequestManager.getInstance().requestCardRechargeSuccess(cardNo, data, mac, listNo, rechargeWay, sessionId, new HttpCallback<DataObjectModel<CardRechargeSuccessResponse>>() {
            @Override
            public void onError(Resource<DataObjectModel<CardRechargeSuccessResponse>> error) {
                LogUtil.i(TAG, "圈存请求，失败：" + error.message.getMessage());
                showSubmitFailedDialog(cardNo, data, mac, listNo, rechargeWay, sessionId);
            }

            @Override
            public void onFailed(Resource<DataObjectModel<CardRechargeSuccessResponse>> failure) {
                LogUtil.i(TAG, "圈存请求，失败：" + failure.message.getMessage());
                showSubmitFailedDialog(cardNo, data, mac, listNo, rechargeWay, sessionId);

            }

            @Override
            public void onSuccess(Resource<DataObjectModel<CardRechargeSuccessResponse>> success) {
                // The flow is marked finished before disconnecting, so the resulting
                // onConnectionChanged(false) returns early and does not restart anything.
                finished = true;
                LogUtil.i(TAG, "圈存请求，成功：" + success.message.getMessage());
                dismissDeviceDialog();
                dismissLoading();
                if (isObuDevice) {
                    BtDeviceHelper.getInstance().disConnectDevice();
                }
                CardRechargeSuccessResponse response = success.data.getModule();
                int amount = response.getMoney();
                resultBundle.clear();
                resultBundle.putBoolean("execption_request", isExceptionRequest);
                // The bundle carries the server-confirmed amount and the new balance: a balance of
                // 1000 and an amount of 5000 give "50.00" and "60.00".
                resultBundle.putString("card_recharge_money", String.format("%.2f", amount / 100.0));
                resultBundle.putString("card_balance", String.format("%.2f", (balance + amount) / 100.0));
                listener.goToPage(4, resultBundle);
            }
        });

    }

    /**
     * The retry button captures the same six arguments, so a resubmit sends exactly what the card
     * returned.
     */
    private void showSubmitFailedDialog(String cardNo, String data, String mac, String listNo, String rechargeWay, String sessionId) {
        showCardDialog("圈存结果确认失败！", v -> onRetrySubmitClicked(cardNo, data, mac, listNo, rechargeWay, sessionId, v), v -> onErrorCancelClicked(v), (dialog, keyCode, event) -> onErrorDialogKey(dialog, keyCode, event));
    }

    /**
     * 重新发起圈存
     *
     * @param cardNumberJYZ 充值金额
     * @param instructions  指令
     */
    private void requestHalfRecharge(String cardNumberJYZ, String instructions) {
        LogUtil.i(TAG, "半条圈存请求开始");
        // NFC sessions have no BleDevice, so the name is sent as an empty string.
        String bleDeviceName = (bleDevice != null) ? bleDevice.getName() : "";

        // Only the Bluetooth handshake parse sets deviceNo. The fixed arguments 1 and 0x01, the
        // phone brand, and the model with the OS release travel along with the session id.
        RequestManager.getInstance().requestCardRechargeRequest(listNo, cardNumber, cardNumberJYZ, rechargeWay, instructions, 1, deviceNo, bleDeviceName, 0x01, Build.BRAND, Build.MODEL + " " + Build.VERSION.RELEASE, sessionId, "", new HttpCallback<DataObjectModel<CardRechargeResponse>>() {
            @Override
            public void onError(Resource<DataObjectModel<CardRechargeResponse>> error) {
                // Error code 0xC9 is handled as completion: the result page gets the ordered
                // rechargeMoney and the balance as read from the card, and the bundle carries no
                // execption_request entry.
                if (error.message.getErrorCode() == 0xC9) {
                    LogUtil.i(TAG, "半条圈存请求，成功：" + error.message.getMessage());
                    finished = true;
                    resultBundle.clear();
                    dismissDeviceDialog();
                    dismissLoading();
                    resultBundle.putString("card_recharge_money", String.format("%.2f", rechargeMoney / 100.0));
                    resultBundle.putString("card_balance", String.format("%.2f", balance / 100.0));
                    listener.goToPage(4, resultBundle);
                } else {
                    LogUtil.i(TAG, "半条圈存请求，失败：" + error.message.getMessage());
                    showExceptionError("异常处理失败:" + error.message.getMessage());
                }
            }

            @Override
            public void onFailed(Resource<DataObjectModel<CardRechargeResponse>> failure) {
                LogUtil.i(TAG, "圈存请求，失败：" + failure.message.getMessage());
                showExceptionError("异常处理失败:" + failure.message.getMessage());
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<CardRechargeResponse>> success) {
                CardRechargeResponse module = success.data.getModule();
                // Both instructions and respMac must be non-empty, even on NFC, where
                // executeRechargeCommand does not send the MAC.
                if (TextUtils.isEmpty(module.getInstructions()) || TextUtils.isEmpty(module.getRespMac())) {

                    LogUtil.i(TAG, "半条圈存请求，失败：指令返回为空");
                    dismissDeviceDialog();
                    showExceptionError("异常处理失败，请重新读卡！");
                } else {
                    LogUtil.i(TAG, "半条圈存请求，成功：" + success.message.getMessage());
                    executeRechargeCommand(module.getInstructions(), module.getRespMac(), listNo, rechargeWay);
                }

            }
        });
    }

    /**
     * 开始握手认证
     */
    private void startHandshake() {
        LogUtil.i(TAG, "开始握手认证");
        // NFC goes straight to initRecharge; Bluetooth first runs getAuth1, then the server
        // handshake, then getAuth2.
        if (!isObuDevice) {
            initRecharge();
        } else {
            BtDeviceHelper.getInstance().getAuth1(new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i(TAG, "握手认证成功返回结果：" + result);
                    try {
                        // After the 10-character header, the length of "800600FF00", the reply is
                        // split by position: 16 characters of device number, 16 of random, 256 of
                        // signature and 2 of algorithm id, 290 in all. A shorter reply throws
                        // inside the try and is reported through showExceptionError.
                        int index = "800600FF00".length();
                        String data = result.substring(index, result.length()).toUpperCase();
                        deviceNo = data.substring(0, 16);
                        String plainText = data.substring(16, 32);
                        String signData = data.substring(32, 288);
                        String algorithmId = data.substring(288, 290);
                        LogUtil.i(TAG, "deviceNo:" + deviceNo + "\nrandom1:" + plainText + "\nsignData:" + signData + "\nalgorithmId:" + algorithmId);
                        requestHandshake(deviceNo, plainText, signData, algorithmId);
                    } catch (Exception ex) {
                        LogUtil.e("异常信息", "错误信息打印：" + org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(ex));
                        showExceptionError("异常处理失败，请重新读卡！");
                        LogUtil.i(TAG, "握手申请失败");


                    }
                }

                @Override
                public void onFailure(int code, String message, Boolean isForceOffline) {
                    LogUtil.i(TAG, "握手申请失败:code:" + code + "message:" + message);
                    if (code == 400 || code == 401) {
                        showDeviceError(message);
                    } else {
                        showExceptionError("异常处理失败:" + message + "\n请重新读卡！");
                    }
                }
            });
        }


    }

    /**
     * 圈存初始化
     */
    private void initRecharge() {
        LogUtil.i(TAG, "圈存初始化");
        String pin = "313233343536";//PIN（设备验证码）
        String keyIndex = "000550101001";//密钥索引
        LogUtil.i(TAG, "pin:******");
        LogUtil.d(TAG, "cardRechargeMoney:" + rechargeMoney);
        // Initialises the load of rechargeMoney on the card; the upper-cased result is the
        // instruction string passed with the amount to requestHalfRecharge.
        if (isObuDevice) {
            BtDeviceHelper.getInstance().initRechargeForLoad(pin, keyIndex, rechargeMoney, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i(TAG, "圈存初始化,成功：instructions：" + result);
                    String instructions = result.toUpperCase();
                    requestHalfRecharge(String.valueOf(rechargeMoney), instructions);
                }

                @Override
                public void onFailure(int code, String message, Boolean isForceOffline) {
                    LogUtil.i(TAG, "圈存初始化,失败：code:" + code + "-message:" + message);
                    // Unlike the other device steps, every failure code here, 400 and 401
                    // included, goes through showExceptionError.
                    showExceptionError("异常处理失败:" + message + "\n请重新读卡！");
                }
            });
        } else {
            NfcDeviceManager.instance().initRechargeForLoad(pin, keyIndex, rechargeMoney, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i(TAG, "圈存初始化,成功：instructions：" + result);
                    String instructions = result.toUpperCase();
                    requestHalfRecharge(String.valueOf(rechargeMoney), instructions);
                }

                @Override
                public void onFailure(int code, String message, Boolean isForceOffline) {
                    LogUtil.i(TAG, "圈存初始化,失败：code:" + code + "-message:" + message);
                    showExceptionError("异常处理失败:" + message + "\n请重新读卡！");
                }
            });
        }

    }

    /**
     * Set when showExceptionError gives up after a retry; it tells onConnectionChanged to restart
     * once on the next disconnect. Several cancel paths clear it before disconnecting so their
     * disconnect does not restart the flow.
     */
    boolean reconnectPending = false;
    /**
     * Counts Bluetooth failures that were shown with a retry dialog; only the disconnect branch of
     * showExceptionError resets it.
     */
    int retryCount = 0;

    /**
     * The new state is stored before the finished check, so connected stays accurate even while
     * events are ignored.
     */
    public void onConnectionChanged(boolean connected, BleDevice device) {
        this.connected = connected;
        if (finished) {
            return;
        }
        // A new connection clears every dialog and starts the flow again from the battery check.
        if (connected) {
            bleDevice = device;
            AppConfig.bleConnected = true;
            dismissInfoDialog();
            dismissLoading();
            dismissDeviceDialog();
            dismissCardDialog();
            startExceptionRecharge();
        } else {
            dismissLoading();
            ToastUtil.showToastOnUiThread(getActivity(), "蓝牙设备已经断开!");
            bleDevice = null;
            // reconnectPending is cleared here, so it restarts the flow for one disconnect only.
            if (reconnectPending) {
                reconnectPending = false;
                dismissInfoDialog();
                dismissLoading();
                dismissDeviceDialog();
                dismissCardDialog();
                startExceptionRecharge();
            }
        }
    }

    /**
     * Retrying from the first-failure dialog restarts from the battery check; retryCount stays at
     * 1, so the next failure disconnects.
     */
    private void onRetryRecharge(View v) {
        dismissCardDialog();
        startExceptionRecharge();
    }

    /**
     * Cancelling the retry dialog clears reconnectPending before disconnecting, so the disconnect
     * event does not restart the flow.
     */
    private void onExceptionCancelClicked(View v) {
        dismissCardDialog();
        if (connected) {
            showLoading();
        }
        reconnectPending = false;
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    private void onRetryReadCardClicked(View v) {
        dismissCardDialog();
        startExceptionRecharge();
    }

    private void onDismissClicked(View v) {
        dismissCardDialog();
    }

    /**
     * On NFC only the alert closes; on Bluetooth the link is also dropped with reconnectPending
     * cleared.
     */
    private void onObuDismissClicked(View v) {
        dismissInfoDialog();
        if (isObuDevice) {
            if (connected) {
                showLoading();
            }
            reconnectPending = false;
            BtDeviceHelper.getInstance().disConnectDevice();

        }
    }

    /**
     * Resubmits the captured card reply under a loading indicator without reading the card again.
     */
    private void onRetrySubmitClicked(String cardNo, String data, String mac, String listNo, String rechargeWay, String sessionId, View v) {
        dismissCardDialog();
        showLoading();
        submitRechargeResult(cardNo, data, mac, listNo, rechargeWay, sessionId);
    }

    /**
     * reconnectPending is left as it is.
     */
    private void onErrorCancelClicked(View v) {
        dismissCardDialog();
        if (isObuDevice) {
            if (connected) {
                showLoading();
            }
            BtDeviceHelper.getInstance().disConnectDevice();
        }
    }

    /**
     * The back key, code 0x04, acts like the cancel button here: it closes the dialog and, on
     * Bluetooth, disconnects; other keys pass through.
     */
    private boolean onErrorDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == 0x04) {
            dialog.dismiss();
            if (isObuDevice) {
                if (connected) {
                    showLoading();
                }
                BtDeviceHelper.getInstance().disConnectDevice();
            }
            return true;
        }
        return false;
    }


    /**
     * The back key on the retry dialog mirrors onExceptionCancelClicked, including clearing
     * reconnectPending.
     */
    private boolean onExceptionDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == 0x04) {
            dialog.dismiss();
            if (connected) {
                showLoading();
            }
            reconnectPending = false;
            BtDeviceHelper.getInstance().disConnectDevice();
            return true;
        }
        return false;
    }

    /**
     * On NFC, cancelling the processing dialog only closes it; on Bluetooth the link drops and
     * reconnectPending keeps whatever value it had.
     */
    private void onWaitDialogCancel(View v) {
        dismissDeviceDialog();
        if (isObuDevice) {
            if (connected) {
                showLoading();
            }
            BtDeviceHelper.getInstance().disConnectDevice();

        }
    }

    /**
     * Back-key counterpart of onWaitDialogCancel; other keys return false and pass through.
     */
    private boolean onWaitDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == 0x04) {
            dialog.dismiss();
            if (isObuDevice) {
                if (connected) {
                    showLoading();
                }
                BtDeviceHelper.getInstance().disConnectDevice();

            }
            return true;
        }
        return false;
    }

    /**
     * Builds one string in the fixed order work key, its MAC, MAC key, its MAC, random and
     * signature for getAuth2. Success moves on to initRecharge, and failures with 400 or 401
     * become a device alert.
     */
    private void verifyDeviceHandshake(String workKey, String workKeyMAC, String key, String keyMAC, String plaintext, String sign) {
        LogUtil.i(TAG, "蓝牙设备握手认证");
        StringBuilder builder = new StringBuilder();
        builder.append(workKey).append(workKeyMAC).append(key).append(keyMAC).append(plaintext).append(sign);
        String result = builder.toString();
        LogUtil.d(TAG, "data:" + result);
        BtDeviceHelper.getInstance().getAuth2(result, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(TAG, "蓝牙设备握手认证，成功：" + result);
                initRecharge();
            }

            @Override
            public void onFailure(int code, String message, Boolean isForceOffline) {
                LogUtil.i(TAG, "蓝牙设备握手认证，失败：" + message);
                if (code == 400 || code == 401) {
                    showDeviceError(message);
                } else {
                    showExceptionError("异常处理失败:" + message + "\n请重新读卡！");
                }
            }
        });
    }

    /**
     * Cancels the same four request tags as onStop.
     */
    @Override
    public void onDismissHook() {
        RequestManager.getInstance().cancelCall(10);
        RequestManager.getInstance().cancelCall(11);
        RequestManager.getInstance().cancelCall(12);
        RequestManager.getInstance().cancelCall(13);
    }


    /**
     * Host callback used for every page change; this fragment uses pageNo values 3, 4, 5 and 7 and
     * sometimes passes a null bundle.
     */
    public interface OnFragmentInteractionListener {
        void goToPage(int pageNo, Bundle bundle);
    }
}
