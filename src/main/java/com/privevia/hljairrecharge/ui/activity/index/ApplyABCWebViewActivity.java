/*
 * Hosts a web-based application flow in a WebView and bridges it to native payment, bank signing,
 * photo picking and navigation. The same activity is reused for every step. page_view picks the
 * title; values 1 and unknown values also fix a start address, and other values load the URL
 * passed in the intent. Page scripts call the JsInterface methods. For bank signing, the server
 * supplies a URL and this activity opens another instance of itself under request code 2. That
 * result feeds handleBankBack, which opens a further instance under request code 3. Outcomes are
 * pushed back to the page by loading javascript: URLs into the WebView.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.ActionBar;

import com.google.gson.Gson;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.app.ActivityStackManager;
import com.privevia.hljairrecharge.data.bean.ABCBankBack;
import com.privevia.hljairrecharge.data.bean.AbcSignInfo;
import com.privevia.hljairrecharge.data.bean.PayResponse;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.bean.UnionPayBean;
import com.privevia.hljairrecharge.data.bean.WebviewSignBean;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.impl.BaseJsInterface;
import com.privevia.hljairrecharge.ui.activity.MainActivity;
import com.privevia.hljairrecharge.ui.activity.base.PayBasicActivity;
import com.privevia.hljairrecharge.ui.activity.base.WebBasicActivity;
import com.privevia.hljairrecharge.util.CameraUtils;
import com.privevia.hljairrecharge.util.ImageBase64Utils;
import com.privevia.hljairrecharge.util.ImageEngineFactory;
import com.privevia.hljairrecharge.util.RomUtils;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class ApplyABCWebViewActivity extends WebBasicActivity {

    /**
     * Chooses the title and start page in initWebView. It is saved and restored together with
     * currentUrl and listNo, so a recreated activity reloads the same step.
     */
    private int currentPageView = 1;
    /**
     * Order number sent to the server. signAbcBank stores it before opening the next step, and
     * handleBankBack reads it in this same instance when that step's result comes back.
     */
    private String listNo;
    /**
     * Registered through setCallback in initWebView. On success it calls the page's
     * androidNotiUnionPaySuccess function, posted to the WebView so the call runs on the UI
     * thread.
     */
    private PayBasicActivity.PayCallback payCallback = new PayBasicActivity.PayCallback() {
        @Override
        public void onSuccess() {
            webviewUser.post(new Runnable() {
                @Override
                public void run() {
                    webviewUser.loadUrl("javascript:window.androidNotiUnionPaySuccess('')");
                }
            });
        }
        @Override
        public void onFailure(String msg) {
            webviewUser.post(new Runnable() {
                @Override
                public void run() {
                }
            });

        }
    };

    /**
     * Asks the server for the bank page address for this order. On success it starts a new
     * instance with page_view 2 under request code 2, and that instance's RESULT_OK is handled in
     * onActivityResult. On error or failure the loading view is dismissed and the server message
     * is shown as a toast.
     */
    private void signAbcBank(WebviewSignBean bean) {

        listNo = bean.getListNo();


        showLoading();
        RequestManager.getInstance().requestAbcLoginPage(1, bean.getListNo(), "https://www.etc-portal.example/issueWeb/intermediateAccountOpen/bankNoti_ABC.html",
                new HttpCallback<DataObjectModel<String>>() {
                    @Override
                    public void onError(Resource<DataObjectModel<String>> resource) {
                        dismissLoading();
                        ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
                    }

                    @Override
                    public void onFailed(Resource<DataObjectModel<String>> resource) {
                        dismissLoading();
                        ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
                    }

                    @Override
                    public void onSuccess(Resource<DataObjectModel<String>> resource) {
                        dismissLoading();
                        startActivityForResult(ApplyABCWebViewActivity.createIntentWithUrl(context, 2, resource.data.getModule(),bean.getListNo()), 2);
                    }
                });
    }


    /**
     * Second signing step, run when the page_view 2 instance returns. It sends the stored listNo,
     * the fixed value that getOrgCode also returns, and the code and state from the bank's return
     * data. On success it opens page_view 3 with the sign URL and order number from the response,
     * under request code 3.
     */
    private void handleBankBack(ABCBankBack data) {

        showLoading();

        RequestManager.getInstance().requestApplySign(listNo, "49", "https://www.etc-portal.example/issueWeb/intermediateAccountOpen/bankNoti_ABC.html", data.getCode(), data.getState(), new HttpCallback<DataObjectModel<AbcSignInfo>>() {

            @Override
            public void onError(Resource<DataObjectModel<AbcSignInfo>> resource) {
                dismissLoading();
                ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
                // A duplicate-signing error is treated as already signed, so the page is told that
                // signing succeeded instead of being left waiting.
                if (resource.message.getMessage().contains("不能重复签约")) {
                    webviewUser.loadUrl("javascript:window.androidNotiSignSuccess('')");
                }
            }

            @Override
            public void onFailed(Resource<DataObjectModel<AbcSignInfo>> resource) {
                dismissLoading();
                ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<AbcSignInfo>> resource) {
                dismissLoading();
                startActivityForResult(ApplyABCWebViewActivity.createIntentWithUrl(context, 3, resource.data.getModule().getSignUrl(), resource.data.getModule().getListNo()), 3);
            }
        });
    }


    /**
     * 处理Intent，根据参数加载不同WebView
     */
    private void handleIntent(Intent intent) {
        // page_view defaults to 1 when the extra is absent. For page 1 the show_url extra has no
        // effect, because initWebView replaces currentUrl.
        currentPageView = intent.getIntExtra("page_view", 1);
        currentUrl = intent.getStringExtra("show_url");
        listNo = intent.getStringExtra("listno");
        initWebView();
    }

    /**
     * 恢复Activity状态，例如屏幕旋转、进程僵死等情况
     */
    private void restoreState(Bundle savedInstanceState) {
        // Reads back the keys written by onSaveInstanceState. A missing page_view gives 0, which
        // initWebView handles in its default case.
        currentPageView = savedInstanceState.getInt("page_view");
        currentUrl = savedInstanceState.getString("show_url");
        listNo = savedInstanceState.getString("listno");
        initWebView();
    }


    /**
     * 根据page_view设置标题并加载对应页面
     */
    private void initWebView() {

        // Runs on every load, including from onNewIntent, so the pay callback and both bridges are
        // registered again each time. Both names expose the same JsInterface methods, so scripts
        // may call either window.callJava or window.android.
        setCallback(payCallback);
        webviewUser.addJavascriptInterface(new JsInterface(), "callJava");
        webviewUser.addJavascriptInterface(new JsInterface(), "android");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        titleView.setVisibility(View.VISIBLE);

        // Values 2 to 6 only set the title and load whatever currentUrl already holds. Value 1 and
        // unknown values also set a fixed address, and unknown values are rewritten to 1, so a
        // later save stores 1.
        switch (currentPageView) {
            case 1:
                titleView.setText(getResources().getString(R.string.service_apply_abc));
                currentUrl = "https://www.etc-portal.example/issueWeb/bidEtc_ABC/index.html";
                break;
            case 2:
                titleView.setText(getResources().getString(R.string.title_identification_align));
                break;
            case 3:
                titleView.setText(getResources().getString(R.string.title_webview_abc_sign));
                break;
            case 4:
                titleView.setText(getResources().getString(R.string.title_card_change));
                break;
            case 5:
                titleView.setText(getResources().getString(R.string.service_apply_abc));
                break;
            case 6:
                titleView.setText(getResources().getString(R.string.title_installlocation));
                break;
            default:
                titleView.setText(getResources().getString(R.string.service_apply_abc));
                currentPageView = 1;
                currentUrl = "https://www.etc-portal.example/issueWeb/bidEtc/index.html";
                break;
        }
        webviewUser.loadUrl(currentUrl);

    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    /**
     * Sets only page_view, with no URL or order number. That suits page 1, which supplies its own
     * address.
     */
    public static Intent createIntent(Context context, int page_view) {
        Intent intent = new Intent(context, ApplyABCWebViewActivity.class);
        intent.putExtra("page_view", page_view);
        return intent;
    }

    /**
     * @param page_view 页面类型，决定标题和加载的页面
     * @param show_url  直接加载这个URL
     * @param listNo    上送服务器需要的单号
     * @return Intent 传入activity中。
     */
    public static Intent createIntentWithUrl(Context context, int page_view, String show_url, String listNo) {
        Intent intent = new Intent(context, ApplyABCWebViewActivity.class);
        intent.putExtra("page_view", page_view);
        intent.putExtra("show_url", show_url);
        intent.putExtra("listno", listNo);
        return intent;
    }


    /**
     * 打开相册
     */
    private void openGallery2() {
        // Opens a single-image picker with camera, cropping and compression. Its result returns
        // under request code 909 in onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(ImageEngineFactory.createEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .isCamera(true)
                .isEnableCrop(true)
                .cutOutQuality(100) // 裁剪输出质量
                .isDragFrame(true)
                .isCompress(true)
                .minimumCompressSize(200) // 小于200kb的图片不压缩
                .compressQuality(80)
                .forResult(909);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // extra_data is the URL-decoded string that bankNotiABC put in the result. It
                    // is parsed as ABCBankBack before the second signing step.
                    String extra_data = data.getExtras().getString("extra_data");
                    handleBankBack(new Gson().fromJson(extra_data, ABCBankBack.class));
                    break;

                case 3:
                    // Returning from the page_view 3 signing step tells this page that signing
                    // succeeded.
                    webviewUser.post(new Runnable() {
                        @Override
                        public void run() {
                            webviewUser.loadUrl("javascript:window.appNotiSignSuccess()");
                        }
                    });

                    break;
                case 909:
                    // Single selection with a minimum and maximum of one means the list holds one
                    // item, and only the first is read.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    //先裁剪后压缩，以压缩路径为准
                    String compressPath = selectList.get(0).getCompressPath();

                    webviewUser.post(new Runnable() {
                        @Override
                        public void run() {
                            // The image file is turned into a base64 data URI and passed, wrapped
                            // in single quotes, as the argument to the page's
                            // androidNotiCarmaSuccess.
                            String uri = ImageBase64Utils.fileToBase64DataUri(compressPath);
                            webviewUser.loadUrl("javascript:window.androidNotiCarmaSuccess('" + uri + "')");
                        }
                    });

                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A saved state takes precedence over the launching intent, so a recreated activity
        // resumes the step it was on.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            handleIntent(intent);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A newly delivered intent reloads the page from its extras, replacing the step that was
        // showing.
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webviewUser.resumeTimers();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the three values that restoreState reads back.
        outState.putInt("page_view", currentPageView);
        outState.putString("show_url", currentUrl);
        outState.putString("listno", listNo);
        super.onSaveInstanceState(outState);
    }


    protected class JsInterface extends BaseJsInterface {


        private int mIndex;

        @JavascriptInterface
        public void toUnionPay(String data) {
            // The page sends JSON. payListNo becomes the order number and tnNo is copied as is for
            // startUnionPay, whose outcome arrives through payCallback.
            UnionPayBean bean = new Gson().fromJson(data, UnionPayBean.class);

            PayResponse payResponse = new PayResponse();
            payResponse.setOrderNo(bean.getPayListNo());
            payResponse.setTnNo(bean.getTnNo());

            startUnionPay(payResponse);
        }

        @JavascriptInterface
        public void toSignABCBank(String data) {
            try {
                // The data arrives as URL-encoded JSON and is decoded as UTF-8 before parsing.
                String decode = URLDecoder.decode(data, "utf-8");
                WebviewSignBean bean = new Gson().fromJson(decode, WebviewSignBean.class);

                ApplyABCWebViewActivity.this.signAbcBank(bean);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void htmlCallJava(String data) {
            // Only the exact text bidSuccessful is acted on. It pops every activity above
            // MainActivity off the stack.
            if ("bidSuccessful".equals(data)) {
                runOnUiThread(() -> ActivityStackManager.getInstance().popUntilActivity(MainActivity.class));
            }


        }

        @JavascriptInterface
        public void toActive(String data) {
            ApplyABCWebViewActivity.this.startActivity(new Intent(context, CardSignOBUActivateActivity.class));

        }

        @JavascriptInterface
        public void bankNotiABC(String paramStr) {
            LogUtil.i("ApplyABCWebViewActivity", "bankNotiABC:" + paramStr);
            try {
                // On page 4 the change is only confirmed with a toast and no result is set. On
                // other pages the decoded parameters become the RESULT_OK extra_data that
                // onActivityResult reads for request code 2. In both cases the activity then
                // finishes, unless decoding throws, in which case it stays open.
                if (ApplyABCWebViewActivity.this.currentPageView == 4) {
                    ToastUtil.showToastOnUiThread(context, "更换成功");
                } else {
                    String info = URLDecoder.decode(paramStr, "utf-8");
                    Intent intent = new Intent();
                    intent.putExtra("extra_data", info);
                    setResult(RESULT_OK, intent);
                }
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getOrgCode() {
            LogUtil.i("ApplyABCWebViewActivity", "getOrgCode:");
            // Same fixed value that handleBankBack passes to requestApplySign.
            return "49";
        }

        @JavascriptInterface
        public void toCameraAlbum(int index) {
            mIndex = index;

            // The camera availability check applies only to EMUI at SDK 19 or lower; on every
            // other device the picker opens directly.
            if (RomUtils.isEmui() && Build.VERSION.SDK_INT <= 19) {
                if (CameraUtils.isCameraAvailable()) {
                    openGallery2();
                } else {
                    ToastUtil.showToastOnUiThread(context, "没相机权限，请到应用程序权限管理开启权限");
                }
            } else {
                openGallery2();
            }
        }
    }

}
