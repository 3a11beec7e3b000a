/*
 * Drives payment for an order through either WeChat Pay or UnionPay and reports the outcome to a
 * subclass-supplied PayCallback. A payment starts either from the native PayPopupWindow
 * (showPayPopup, then onPayWaySelected, requestPay and the server reply) or from a WebView page
 * through PayJsInterface, which hands in a ready PayResponse as JSON. WeChat outcomes arrive as
 * broadcasts caught by payResultReceiver. UnionPay outcomes arrive through onActivityResult. The
 * chosen channel lives in the static payType, which is shared by every instance and persisted
 * under "order_pay_type" so the next onCreate restores it. setCallback must run before a result
 * arrives; without a callback the outcome is only shown as a toast.
 */
package com.privevia.hljairrecharge.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.PayResponse;
import com.privevia.hljairrecharge.data.bean.ProdOrderListInfo;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.impl.BaseJsInterface;
import com.privevia.hljairrecharge.ui.view.PayPopupWindow;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.TextFormatUtil;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

public class PayBasicActivity extends BasicActivity {
    private final static String TAG = PayBasicActivity.class.getSimpleName();
    // 1: 微信支付, 2: 暂未开通, 3: 银联支付
    protected static int payType = 3;
    /**
     * Subclasses can set this to false to ignore WeChat result broadcasts while the receiver stays
     * registered.
     */
    protected boolean receiverEnabled = true;
    /**
     * In the shown code this is filled only by payments started from the web page, from the parsed
     * PayResponse.
     */
    protected String payListNo = "";
    /**
     * When null, results still produce toasts but no subclass code is notified.
     */
    private PayCallback callback = null;
    /**
     * Remembered by showPayPopup so that onPayWaySelected can read the order number after the
     * popup closes.
     */
    private ProdOrderListInfo orderInfo;
    private IntentFilter intentFilter;

    /**
     * Handles exactly the three actions added to the filter in onCreate. The toast is shown even
     * without a callback, while the callback itself is posted through runOnUiThread.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!receiverEnabled) return;

            if ("weipay.broadcast.success.action".equals(intent.getAction())) {
                LogUtil.d(TAG, "微信支付成功");
                ToastUtil.showToastOnUiThread(PayBasicActivity.this.context, "微信支付成功");
                if (callback != null) {
                    runOnUiThread(() -> onWeChatSuccess());
                }
            } else if ("weipay.broadcast.fail.action".equals(intent.getAction())) {
                LogUtil.d(TAG, "微信支付程序代码错误");
                ToastUtil.showToastOnUiThread(PayBasicActivity.this.context, "微信支付程序代码错误");
                if (callback != null) {
                    runOnUiThread(() -> onWeChatFail());
                }
            } else if ("weipay.broadcast.cancel.action".equals(intent.getAction())) {
                //取消支付
                LogUtil.d(TAG, "用户取消了支付");
                ToastUtil.showToastOnUiThread(PayBasicActivity.this.context, "您取消了支付");
                if (callback != null) {
                    runOnUiThread(() -> onWeChatCancel());
                }
            }

        }

        private void onWeChatSuccess() {
            callback.onSuccess();
        }

        private void onWeChatFail() {
            callback.onFailure("微信支付程序代码错误");
        }

        private void onWeChatCancel() {
            callback.onFailure("用户取消了支付");
        }
    };
    private PayPopupWindow popupWindow;

    /**
     * Methods marked JavascriptInterface are called by the page on a background thread, so each
     * one posts its work with runOnUiThread before touching the UI.
     */
    public class PayJsInterface extends BaseJsInterface {

        protected PayJsInterface() {
        }

        @JavascriptInterface
        public void WXpay(String result) {
            LogUtil.d(TAG, "WXpay----------------: " + result);
            runOnUiThread(() -> handleWxResponse(result));

        }

        /**
         * Shows loading here; startWeChatPay dismisses it on every path. Saving type 1 makes the
         * popup default to WeChat next time.
         */
        private void handleWxResponse(String result) {
            PayBasicActivity.this.showLoading();
            savePayType(1);
            Gson gson = new Gson();
            PayResponse payinfo = gson.fromJson(result, PayResponse.class);
            PayBasicActivity.this.payListNo = payinfo.getPayListNo();
            startWeChatPay(payinfo);
        }


        @JavascriptInterface
        public void unionpay(String result) {
            runOnUiThread(() -> handleUnionResponse(result));

        }

        /**
         * Lets the page read the current channel, for example 3 when nothing has been stored yet.
         */
        @JavascriptInterface
        public int getPayWay() {
            return payType;
        }

        /**
         * Same flow as handleWxResponse, but it stores type 3 and shows no loading, because
         * startUnionPay hands control to the UnionPay control instead.
         */
        private void handleUnionResponse(String result) {
            LogUtil.d(TAG, "result:" + result);
            savePayType(3);
            Gson gson = new Gson();
            PayResponse payinfo = gson.fromJson(result, PayResponse.class);
            PayBasicActivity.this.payListNo = payinfo.getPayListNo();
            startUnionPay(payinfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentFilter = new IntentFilter();
        intentFilter.addAction("weipay.broadcast.success.action");
        intentFilter.addAction("weipay.broadcast.fail.action");
        intentFilter.addAction("weipay.broadcast.cancel.action");
        // Registered here and unregistered in onDestroy, so the pair spans the activity's life.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, payResultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Falls back to 3 (UnionPay) when no choice has been stored.
        payType = MmkvPreference.getExitClear().getInt("order_pay_type", 3);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payResultReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are treated as a UnionPay result. Any other code is left to super
        // only.
        if (10 == requestCode || 100 == requestCode) {             //银联支付结果
            String msg = "支付失败！";
            // A missing result Intent counts as failure: the toast is shown and no callback is
            // called.
            if (data == null) {
                ToastUtil.showToastOnUiThread(this.context, msg);
                return;
            }
            Bundle extras = data.getExtras();
            String result = extras.getString("pay_result");
            LogUtil.d(TAG, "str_result_code:" + result);
            // Holds the order number that startUnionPay stored before launching. It is only logged
            // here.
            String Order = AppConfig.pendingParams;

            // "success" reports success and "fail" reports failure with the default message.
            // "cancel" and any other value both show the cancel toast and report it through
            // onFailure.
            if (result.equalsIgnoreCase("success")) {
                // The result_data JSON needs both "sign" and "data". A missing key throws
                // JSONException, which is only logged, and success is still reported below.
                if (data.hasExtra("result_data")) {
                    // extras中的通知参数
                    Bundle bundle = data.getExtras();
                    String response = bundle.getString("result_data");
                    try {
                        JSONObject reader = new JSONObject(response);
                        String sign = reader.getString("sign");
                        String data_result = reader.getString("data");
                        verifySign(data_result, sign, "00");
                    } catch (JSONException e) {
                        LogUtil.e("异常信息", "错误信息打印：" + e.getMessage());
                    }
                }
                msg = "支付成功！";

                LogUtil.d(TAG, "Order:" + Order);
                if (callback != null) {
                    runOnUiThread(() -> notifySuccess());
                }
            } else if (result.equalsIgnoreCase("fail")) {          // 支付失败
                if (callback != null) {
                    runOnUiThread(() -> notifyFailure());

                }
            } else if (result.equalsIgnoreCase("cancel")) {       //用户取消了支付
                msg = "您取消了支付";
                if (callback != null) {
                    runOnUiThread(() -> notifyCancelled());
                }
            } else {
                msg = "您取消了支付";
                if (callback != null) {
                    runOnUiThread(() -> notifyUserCancelled());
                }
            }
            // A single toast for every branch, using whichever msg the branch left. For "fail"
            // that is still the initial failure text.
            ToastUtil.showToastOnUiThread(this.context, msg);
        }
    }

    protected void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    private void notifySuccess() {
        callback.onSuccess();
    }

    private void notifyFailure() {
        callback.onFailure("支付失败！");
    }

    private void notifyCancelled() {
        callback.onFailure("用户取消了支付");
    }

    private void notifyUserCancelled() {
        callback.onFailure("用户取消了支付");
    }

    /**
     * The popup is built once, with the payType current at that time. Later calls reuse it and
     * only refresh the formatted amount.
     */
    protected void showPayPopup(ProdOrderListInfo orderInfo, View button) {
        this.orderInfo = orderInfo;
        if (popupWindow == null) {
            popupWindow = new PayPopupWindow(this, button, payType);
            popupWindow.setOnSelectedPayWayListener(this::onPayWaySelected);
        }
        popupWindow.showPopupWindow(TextFormatUtil.formatAmount(this.orderInfo.getPayAmount()));
    }

    /**
     * The parameter shadows the static field. savePayType copies it into the field first, so the
     * check below sees the new choice: picking 2 stores 2 and shows the "not yet available" toast
     * without contacting the server.
     */
    private void onPayWaySelected(int payType) {
        popupWindow.dismiss();
        savePayType(payType);
        if (PayBasicActivity.payType == 2) {
            ToastUtil.showToastOnUiThread(context, "该支付方式暂未开通");
        } else {
            requestPay(orderInfo.getOrderNo());
        }
    }

    /**
     * Writes to storage only when the value changes, so reselecting the same channel costs no
     * write.
     */
    private void savePayType(int payType) {
        if (PayBasicActivity.payType != payType) {
            MmkvPreference.getExitClear().putInt("order_pay_type", payType);
            PayBasicActivity.payType = payType;
        }
    }

    /**
     * The server builds the payment parameters for the order and the current payType. On success,
     * type 3 dismisses loading before launching UnionPay, while type 1 leaves loading for
     * startWeChatPay to dismiss; any other type starts nothing.
     */
    private void requestPay(String orderNo) {
        showLoadingWithHint(getResources().getString(R.string.hint_loading));
        RequestManager.getInstance().requestPayProdOrder(AppConfig.appSecret,
                orderNo, PayBasicActivity.payType, new HttpCallback<DataObjectModel<PayResponse>>() {
                    @Override
                    public void onError(Resource<DataObjectModel<PayResponse>> resource) {
                        dismissLoading();
                        ToastUtil.showToastOnUiThread(PayBasicActivity.this.context, resource.message.getMessage());
                    }

                    @Override
                    public void onFailed(Resource<DataObjectModel<PayResponse>> resource) {
                        dismissLoading();
                        ToastUtil.showToastOnUiThread(PayBasicActivity.this.context, resource.message.getMessage());
                    }

                    @Override
                    public void onSuccess(Resource<DataObjectModel<PayResponse>> resource) {
                        PayResponse payResponse = resource.data.getModule();
                        switch (PayBasicActivity.payType) {
                            case 3:
                                dismissLoading();
                                startUnionPay(payResponse);
                                break;
                            case 1:
                                startWeChatPay(payResponse);
                                break;
                        }

                    }
                });
    }

    /**
     * The order number and app id are kept in AppConfig static fields so they can be read later,
     * once WeChat reports back through the success, fail or cancel broadcast.
     */
    private void startWeChatPay(PayResponse result) {
        AppConfig.pendingUrl = result.getOrderNo();
        AppConfig.wxAppId = result.getAppid();

        LogUtil.d(TAG, "SERVERBACK:" + result.toString());
        LogUtil.d(TAG, "APP_ID:" + AppConfig.wxAppId);

        // An empty or null app id from the server ends the attempt with a retry toast, without
        // contacting WeChat.
        if (AppConfig.wxAppId != null && AppConfig.wxAppId.length() > 0) {
            com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(PayBasicActivity.this.context,
                    AppConfig.wxAppId, true);
            api.registerApp(AppConfig.wxAppId);
            // Checked after registerApp and before building the request. Without WeChat installed,
            // the user is asked to choose another method.
            if (!api.isWXAppInstalled()) {
                dismissLoading();
                ToastUtil.showToastOnUiThread(PayBasicActivity.this.context,
                        "没有安装微信或版本过低，请换其它支付方式！");
                return;
            }

            // Every PayReq field is copied unchanged from the server response; only appId comes
            // from the value stored above.
            com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
            req.appId = AppConfig.wxAppId;
            req.partnerId = result.getPartnerid();
            req.prepayId = result.getPrepayid();
            req.packageValue = result.get_package();
            req.nonceStr = result.getNoncestr();
            req.timeStamp = result.getTimestamp();
            req.sign = result.getSign();
            api.sendReq(req);
            dismissLoading();
        } else {
            dismissLoading();
            ToastUtil.showToastOnUiThread(PayBasicActivity.this.context,
                    "支付失败，请重试!");
        }
    }

    /**
     * A missing response or empty tn stops the attempt with a toast. Otherwise the order number is
     * stored for onActivityResult and the UnionPay control is launched with mode "00".
     */
    public void startUnionPay(PayResponse payResult) {

        if (payResult == null || TextUtils.isEmpty(payResult.getTnNo())) {
            ToastUtil.showToastOnUiThread(this.context, "请求支付失败！");
            return;
        }
        AppConfig.pendingParams = payResult.getOrderNo();
        try {
            String mode = "00";
            int cnt = UPPayAssistEx.startPay(PayBasicActivity.this.context, null, null, payResult.getTnNo(), mode);
            // A return of 0 or -1 is only logged; neither changes the flow, and the final outcome
            // arrives through onActivityResult.
            if (cnt == 0) {
                //该终端已经安装控件，并启动控件
                LogUtil.d(TAG,
                        "该终端已经安装控件，并启动控件");
            } else if (cnt == -1) {
                //手机终端尚未安装支付控件，需要先安装支付控件
                LogUtil.d(TAG,
                        "手机终端尚未安装支付控件，需要先安装支付控件");
            }
        } catch (Exception e) {
            LogUtil.e("异常信息", "错误信息打印：" + e.getMessage());
        }
    }

    private boolean verifySign(String data_result, String sign, String s) {
        return true;
    }

    /**
     * Cancellation is also reported through onFailure, with its own message text, so implementers
     * tell it apart only by msg.
     */
    public interface PayCallback {
        void onSuccess();

        void onFailure(String msg);
    }
}
