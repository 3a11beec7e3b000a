/*
 * Hosts the account-recharge web pages in a WebView and connects them to native payment and
 * navigation. setupWebView loads the page chosen by currentPage, which comes from the intent, from
 * saved state or from the default. It also registers the payment-result receiver and exposes
 * JsInterface to page scripts as "android". Scripts store balance, amount and pay type in
 * MmkvPreference, read the selected card, and start WeChat or UnionPay payment. WeChat outcomes
 * return as broadcasts to resultReceiver and UnionPay outcomes return through onActivityResult;
 * both set currentPage and currentUrl and reload the WebView, with order numbers passed between
 * start and result through the static AppConfig fields.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import com.privevia.hljairrecharge.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.CardInfo;
import com.privevia.hljairrecharge.data.bean.PayResponse;
import com.privevia.hljairrecharge.impl.BaseJsInterface;
import com.privevia.hljairrecharge.ui.activity.MainActivity;
import com.privevia.hljairrecharge.ui.activity.base.WebBasicActivity;
import com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity;
import com.privevia.hljairrecharge.ui.activity.shop.ShopWebViewActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.unionpay.UPPayAssistEx;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户充值webView
 */
public class AccountRechargeWebViewActivity extends WebBasicActivity {

    //透传卡信息
    private CardInfo selectedCard;
    /**
     * Handles the three WeChat result actions registered in setupWebView. Success moves to page 2,
     * and failure or cancel returns to page 1. The WebView reloads currentUrl after any broadcast,
     * so an action that matches no branch just reloads the previous URL.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissLoading();
            // When the receiving context is a ShopWebViewActivity, the page fields stay as they
            // are and only the current URL is reloaded.
            boolean fromShop = context instanceof ShopWebViewActivity;
            if ("weipay.broadcast.success.action".equals(intent.getAction())) {
                LogUtil.d("AccountRecharge", "微信支付成功");
                if (!fromShop) {
                    // The order number comes from AppConfig.pendingUrl, which handleWxPayResult
                    // sets before sending the payment request. Example: with order "A1" and stored
                    // balance "50", the URL ends in ?payType=1&orderNo=A1&balance=50.
                    currentPage = 2;
                    String balance = MmkvPreference.getExitClear().getString("account_recharge_blance", "");
                    currentUrl = "https://www.recharge-portal.example/issueWeb/successRecharge.html?payType=1&orderNo=" + AppConfig.pendingUrl + "&balance=" + balance;
                }
            } else if ("weipay.broadcast.fail.action".equals(intent.getAction())) {
                LogUtil.d("AccountRecharge", "微信支付程序代码错误");
                if (!fromShop) {
                    currentPage = 1;
                    currentUrl = "https://www.recharge-portal.example/issueWeb/accountRecharge.html";
                }
            } else if ("weipay.broadcast.cancel.action".equals(intent.getAction())) {
                LogUtil.d("AccountRecharge", "用户取消了支付");
                if (!fromShop) {
                    currentPage = 1;
                    currentUrl = "https://www.recharge-portal.example/issueWeb/accountRecharge.html";
                }
            }
            webviewUser.loadUrl(currentUrl);
        }
    };
    /**
     * Set from the intent bundle or saved state; openMain uses it to go back to
     * CardRechargeActivity instead of MainActivity.
     */
    private boolean fromCardRecharge = false;
    /**
     * 1 is the recharge page and 2 the success page; setupWebView turns any other value into 1.
     */
    private int currentPage = 1;
    /**
     * Set by page scripts through setDeatilStatus; while true, the back key closes the page's
     * detail view instead of leaving the activity.
     */
    private boolean detailShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // On recreation the saved fields win over the original intent extras.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            loadFromIntent(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-reads the extras and runs setupWebView again, reloading the page it
        // selects.
        loadFromIntent(intent);
    }
    /**
     * 参数获取通信跳转页面
     */
    private void loadFromIntent(Intent intent) {
        // A missing page_view gives 1. Without the select_card_info bundle, selectedCard and
        // fromCardRecharge keep their current values.
        currentPage = intent.getIntExtra("page_view",1);
        Bundle selectCardData = intent.getBundleExtra("select_card_info");
        if (selectCardData != null){
            fromCardRecharge = selectCardData.getBoolean("come_form_card_recharge",false);
            selectedCard = selectCardData.getParcelable("select_card_data");
        }
        setupWebView();
    }
    private void restoreState(Bundle savedInstanceState) {
        // getInt without a default returns 0 when the key is absent, and the default branch of
        // setupWebView maps 0 to page 1.
        currentPage = savedInstanceState.getInt("page_view");
        selectedCard = savedInstanceState.getParcelable("select_card_data");
        fromCardRecharge = savedInstanceState.getBoolean("come_form_card_recharge", false);
        setupWebView();
    }
    /**
     * 页面加载
     */
    private void setupWebView() {
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("weipay.broadcast.success.action");
        intentFilter.addAction("weipay.broadcast.fail.action");
        intentFilter.addAction("weipay.broadcast.cancel.action");
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app; onDestroy unregisters the
        // receiver. The interface object below is added before loadUrl, so the page loaded next
        // can reach it.
        ContextCompat.registerReceiver(this, resultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        //增加接口对象
        webviewUser.addJavascriptInterface(new JsInterface(), "android");
        //加载指定页面
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(this::onNavClick);
        titleView.setVisibility(View.VISIBLE);
        // Example: page_view 2 shows the account-recharge title and the plain success page;
        // page_view 7 falls to the default branch and becomes page 1.
        switch (currentPage) {
            case 1: {//账户充值
                titleView.setText(getResources().getString(R.string.title_recharge_select_card));
                currentUrl = "https://www.recharge-portal.example/issueWeb/accountRecharge.html";
                break;
            }
            case 2: {//账户充值成功
                titleView.setText(getResources().getString(R.string.title_account_recharge));
                // Loaded without orderNo or balance parameters, unlike the URLs built after a
                // payment result.
                currentUrl = "https://www.recharge-portal.example/issueWeb/successRecharge.html";
                break;
            }
            default:
                titleView.setText(getResources().getString(R.string.title_recharge_select_card));
                currentPage = 1;
                currentUrl = "https://www.recharge-portal.example/issueWeb/accountRecharge.html";
                break;
        }
        webviewUser.loadUrl(currentUrl);
    }
    private void onNavClick(View v) {
        onBackPressed();
    }
    /**
     * 支付回调处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the "pay_result" extra returned after startUnionPay. "success" (in any letter
        // case) loads the success page, and every other value loads the recharge page. A toast
        // then shows the outcome.
        String str_result_code = null;
        String order = null;
        String msg = "支付失败！";
        // Without result data, only the failure toast is shown and the current page is not
        // reloaded.
        if (data == null) {
            ToastUtil.showToastOnUiThread(this, msg);
            return;
        }
        //获得支付返回结果
        str_result_code = data.getExtras().getString("pay_result");
        LogUtil.d("AccountRecharge", "str_result_code:" + str_result_code);
        order = AppConfig.pendingParams;
        if (str_result_code.equalsIgnoreCase("success")) {
            // A malformed result_data is only logged; the success page still loads.
            if (data.hasExtra("result_data")) {
                String str_result = data.getExtras().getString("result_data");
                try {
                    JSONObject resultJson = new JSONObject(str_result);
                    String sign = resultJson.getString("sign");
                    verifySign(resultJson.getString("data"), sign, "00");
                } catch (JSONException e) {
                    LogUtil.e("异常信息", "错误信息打印：" + e.getMessage());
                }
            }
            LogUtil.d("AccountRecharge", "Order:" + order);
            currentPage = 2;
            // Uses the order number that startUnionPay saved in AppConfig.pendingParams. Example:
            // order "B7" with stored balance "20" gives …orderNo=B7&balance=20.
            currentUrl = "https://www.recharge-portal.example/issueWeb/successRecharge.html?payType=1&orderNo=" + order + "&balance=" + MmkvPreference.getExitClear().getString("account_recharge_blance", "");
            msg = "支付成功！";
        } else if (str_result_code.equalsIgnoreCase("fail")) {
            //失败跳转充值页面
            currentPage = 1;
            currentUrl = "https://www.recharge-portal.example/issueWeb/accountRecharge.html";
        } else if (str_result_code.equalsIgnoreCase("cancel")) {
            currentPage = 1;
            currentUrl = "https://www.recharge-portal.example/issueWeb/accountRecharge.html";
            msg = "用户取消了支付";
        } else {//未知
            currentPage = 1;
            currentUrl = "https://www.recharge-portal.example/issueWeb/accountRecharge.html";
            msg = "用户取消了支付";
        }
        //刷新页面
        webviewUser.loadUrl(currentUrl);
        LogUtil.d("AccountRecharge", "支付结果信息:" + msg);
        ToastUtil.showToastOnUiThread(this, msg);
    }
    /**
     * 支付结果验签，始终返回true
     */
    private boolean verifySign(String data, String sign, String mode) {
        return true;
    }
    @Override
    public void onBackPressed() {
        // Closes the page's detail view first; only a back press with no detail view open leaves
        // the activity.
        if (detailShowing){
            // Cleared before the script runs, so the next back press leaves unless the page
            // reports the detail view again.
            detailShowing = false;
            webviewUser.evaluateJavascript("javascript:closeDeatilView()", value -> {
                LogUtil.d("AccountRecharge","js执行结果:"+value);
            });
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webviewUser.resumeTimers();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Same keys that restoreState reads back.
        outState.putInt("page_view",currentPage);
        outState.putParcelable("select_card_data",selectedCard);
        outState.putBoolean("come_form_card_recharge",fromCardRecharge);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupWebView.
        unregisterReceiver(resultReceiver);
    }
    /**
     * 接口处理类
     */
    protected class JsInterface extends BaseJsInterface {
        /**
         * 获取保存余额
         */
        @JavascriptInterface
        public String getBalance() {
            // Returns the balance last stored by setBalance, or "" if none. The same value goes
            // into the success URLs.
            return MmkvPreference.getExitClear().getString("account_recharge_blance", "");
        }
        /**
         * 保存余额
         */
        @JavascriptInterface
        public void setBalance(String balance) {
            // Stored as the page sends it, with no parsing; both payment-result paths read it
            // back.
            MmkvPreference.getExitClear().putString("account_recharge_blance", balance);
        }
        /**
         * 设置充值金额
         */
        @JavascriptInterface
        public void setRecharegeMoney(String money) {
            MmkvPreference.getExitClear().putString("account_recharge_money", money);
        }
        /**
         * 获取最近的充值金额
         */
        @JavascriptInterface
        public String getLastRechargeMoney() {
            // Returns "" when no amount has been stored.
            String lastMoney = MmkvPreference.getExitClear().getString("account_recharge_money", "");
            return lastMoney;
        }
        /**
         * 获取卡号
         * */
        @JavascriptInterface
        public String getCardNo() {
            // Reads selectedCard, which is filled from the intent bundle or saved state.
            return selectedCard.getCardNo();
        }
        /**
         * 获取车牌
         * */
        @JavascriptInterface
        public String getCardPlate() {
            return selectedCard.getVehPlate();
        }
        /**
         * 标题
         */
        @JavascriptInterface
        public void setTilte(String title) {
            // JavaScript interface calls run off the UI thread, so view changes and activity
            // starts are posted with runOnUiThread.
            runOnUiThread(() -> setTitleText(title));
        }
        /**
         * 保存支付类型
         */
        @JavascriptInterface
        public void setAccountPayType(String payType) {
            MmkvPreference.getExitClear().putString("account_recharge_PAY_TYPE", payType);
        }
        /**
         * 获取之前的支付类型
         */
        @JavascriptInterface
        public String getAccountPayType() {
            // "1" is returned when no pay type has been saved.
            return MmkvPreference.getExitClear().getString("account_recharge_PAY_TYPE", "1");
        }
        /**
         * 详情页显示状态
         */
        @JavascriptInterface
        public void setDeatilStatus(boolean show) {
            LogUtil.d("AccountRecharge","setDeatilStatus:"+show);
            // Read by onBackPressed on the UI thread.
            detailShowing = show;
        }
        /**
         * 充值卡列表
         */
        @JavascriptInterface
        public void openCardListActivity() {
            runOnUiThread(() -> openCardList());
        }
        /**
         * 首页
         */
        @JavascriptInterface
        public void openMainActivity() {
            runOnUiThread(() -> openMain());
        }
        /**
         * 卡充值
         */
        @JavascriptInterface
        public void openCardRechargeActivity() {
            runOnUiThread(() -> openCardRecharge());
        }
        /**
         * 微信充值
         */
        @JavascriptInterface
        public void WXpay(String reslut) {
            runOnUiThread(() -> handleWxPayResult(reslut));
        }
        /**
         * 银联支付
         */
        @JavascriptInterface
        public void unionpay(String reslut) {
            runOnUiThread(() -> startUnionPay(reslut));
        }
        /**
         * 微信支付
         */
        private void handleWxPayResult(String reslut) {
            // Parses the page's JSON into PayResponse and fills a PayReq from it. The request is
            // sent to WeChat, and the result later comes back as a broadcast to resultReceiver. A
            // null or empty appid only shows a failure toast.
            dismissLoading();
            LogUtil.d("AccountRecharge", "result:" + reslut);
            Gson gson = new Gson();
            PayResponse payResponse = gson.fromJson(reslut, PayResponse.class);
            // The order number is stored before sending so that resultReceiver can put it into the
            // success URL.
            AppConfig.pendingUrl = payResponse.getOrderNo();
            AppConfig.wxAppId = payResponse.getAppid();
            LogUtil.d("AccountRecharge", "SERVERBACK:" + payResponse.toString());
            LogUtil.d("AccountRecharge", "APP_ID:" + AppConfig.wxAppId);
            if (AppConfig.wxAppId != null && AppConfig.wxAppId.length() > 0) {
                IWXAPI msgApi;
                msgApi = WXAPIFactory.createWXAPI(context,AppConfig.wxAppId,true);
                msgApi.registerApp(AppConfig.wxAppId);
                // Stops with a toast when WeChat is not installed or is too old; no request is
                // sent.
                boolean sign = msgApi.isWXAppInstalled();
                if (!sign) {
                    //未安装微信或版本过低
                    dismissLoading();
                    ToastUtil.showToastOnUiThread(context, "没有安装微信或版本过低，请换其它方式！");
                    return;
                }
                //微信支付
                PayReq req = new PayReq();
                req.appId = AppConfig.wxAppId;
                req.partnerId = payResponse.getPartnerid();
                req.prepayId = payResponse.getPrepayid();
                req.packageValue = payResponse.get_package();
                req.nonceStr = payResponse.getNoncestr();
                req.timeStamp = payResponse.getTimestamp();
                req.sign = payResponse.getSign();
                // sendReq returns at once; the outcome comes back later as a broadcast, not as a
                // return value.
                msgApi.sendReq(req);
                dismissLoading();
                return;
            }
            dismissLoading();
            ToastUtil.showToastOnUiThread(context, "付款失败，请重试!");
        }
        /**
         * 开启卡列表
         */
        private void openCardList() {
            Intent intent = new Intent(AccountRechargeWebViewActivity.this, CardOperationActivity.class);
            // Opens the card list on page 1 with a bundle flag marking the start from recharge.
            intent.putExtra("other_params", true);
            intent.putExtra("page_view", 1);
            Bundle bundle = new Bundle();
            intent.putExtra("other_params_data",bundle);
            bundle.putBoolean("come_form_recharge",true);
            startActivity(intent);
        }
        /**
         * 开启首页
         */
        private void openMain() {
            // Both branches finish this activity after starting the target screen.
            if (fromCardRecharge){
                Intent intent = new Intent(AccountRechargeWebViewActivity.this, CardRechargeActivity.class);
                startActivity(intent);
                finish();
            }else {
                Intent intent = new Intent(AccountRechargeWebViewActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
        /**
         * 开启卡充值
         */
        private void openCardRecharge() {
            Intent intent = new Intent(AccountRechargeWebViewActivity.this, CardRechargeActivity.class);
            startActivity(intent);
            finish();
        }
        /**
         * 设置标题
         */
        private void setTitleText(String title) {
            titleView.setText(title);
        }
        /**
         * 开启银联
         */
        private void startUnionPay(String reslut) {
            LogUtil.d("AccountRecharge", "result:" + reslut);
            Gson gson = new Gson();
            PayResponse payResponse = gson.fromJson(reslut, PayResponse.class);
            // A null response or empty tn shows a toast and starts nothing.
            if (payResponse != null && !TextUtils.isEmpty(payResponse.getTnNo())) {
                // Saved before starting the payment so that onActivityResult can build the success
                // URL with it.
                AppConfig.pendingParams = payResponse.getOrderNo();
                try {
                // Starts the UnionPay control in mode "00" with this activity receiving the
                // result. Return 0 or -1 is only logged, and exceptions are logged too.
                int ret = UPPayAssistEx.startPay(AccountRechargeWebViewActivity.this, null, null, payResponse.getTnNo(), "00");
                if (ret == 0) {
                    LogUtil.i("AccountRecharge", "该终端已经安装控件，并启动控件");
                } else if (ret == -1) {
                    LogUtil.i("AccountRecharge", "手机终端尚未安装支付控件，需要先安装支付控件");
                }
                }catch (Exception e){
                    LogUtil.e("异常信息","错误信息打印："+e.getMessage());
                }
            } else {
                ToastUtil.showToastOnUiThread(AccountRechargeWebViewActivity.this, "请求支付失败！");
            }
        }
    }
}
