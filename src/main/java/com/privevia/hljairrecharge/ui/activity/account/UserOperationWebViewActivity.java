/*
 * Shows one of several account-related web pages in the inherited WebView, chosen by an integer
 * page type. The page type comes from the launching Intent or, after recreation, from the
 * saved-state Bundle. Both paths end in initWebView2, which registers a JavaScript bridge named
 * "android", sets the toolbar title and builds the URL to load. The bridge lets the page set the
 * title, read the cached user's photo and phone, and flag that its detail view is open. That flag
 * is shared with onBackPressed, which uses it to decide whether Back closes the detail view or
 * leaves the activity.
 */
package com.privevia.hljairrecharge.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import androidx.appcompat.app.ActionBar;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.UserInfoRes;
import com.privevia.hljairrecharge.impl.BaseJsInterface;
import com.privevia.hljairrecharge.ui.activity.base.WebBasicActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.log.LogUtil;

public class UserOperationWebViewActivity extends WebBasicActivity {
    //页面类型，1为忘记密码，2为注册，3为修改密码，4为用户协议，5为隐私协议
    private int pageType = 1;
    /**
     * Set by page script through setDeatilStatus and cleared by onBackPressed; while true, Back is
     * sent into the page instead of finishing the activity.
     */
    private boolean detailViewOpen = false;

    /*
     * 加载url
     * */
    private void initFromIntent(Intent intent) {
        // Defaults to 1 when the extra is absent, so a bare launch opens the case-1 page of the
        // switch in initWebView2.
        pageType = intent.getIntExtra("page_view",
                1);
        initWebView2();
    }

    private void restoreFromBundle(Bundle bundle) {
        // Bundle.getInt returns 0 for a missing key; 0 matches no case, so the default branch
        // shows the register page and rewrites pageType to 2.
        pageType = bundle.getInt("page_view");
        initWebView2();
    }

    private final class JsInterface extends BaseJsInterface {
        //设置标题
        @JavascriptInterface
        public void setTilte(String title) {
            runOnUiThread(() -> updateTitle(title));
        }

        @JavascriptInterface
        public String getUserPhotoUrl() {
            // Reads the cached user object; when the lookup yields null the page gets an empty
            // string rather than null.
            UserInfoRes userInfoRes = (UserInfoRes) MmkvPreference.getExitClear().getObject("user_info");
            if (userInfoRes != null) {
                return userInfoRes.getImage();
            }
            return "";
        }

        @JavascriptInterface
        public String getUserTel() {
            UserInfoRes userInfoRes = (UserInfoRes) MmkvPreference.getExitClear().getObject("user_info");
            if (userInfoRes != null) {
                return userInfoRes.getTel();
            }
            return "";
        }

        @JavascriptInterface
        public void setDeatilStatus(boolean b) {
            // Page script calls this with true when it opens its detail view, so the next Back
            // closes that view first.
            detailViewOpen = b;
        }

        /**
         * 设置标题
         */
        private void updateTitle(String title) {
            titleView.setText(title);
        }
    }

    /**
     * 获取用户id
     */
    private String readUserId() {
        return MmkvPreference.getExitClear().getString("user_id", "");
    }

    /**
     * 初始化webview
     */
    private void initWebView2() {
        // The bridge is added before loadUrl because an injected object only becomes visible to
        // page script after the next page load.
        webviewUser.addJavascriptInterface(new JsInterface(), "android");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //开启“返回”按钮菜单
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onNavigationClicked(v));

        titleView.setVisibility(View.VISIBLE);
        // Example: pageType 3 loads the change-password page with the stored user id appended; an
        // unknown value such as 7 falls to default, which shows the register page and stores 2 so
        // saved state matches what is shown.
        switch (pageType) {
            case 5:
                titleView.setText(getResources().getString(R.string.privacy_agreement));
                currentUrl = "https://www.service-portal.example/hljIssueWeb/privacy.html";
                break;
            case 1:
                titleView.setText(getResources().getString(R.string.forget_password));
                currentUrl = "https://www.service-portal.example/hljIssueWeb/forgetPassword1.html";
                break;
            case 2:
                titleView.setText(getResources().getString(R.string.register));
                currentUrl = "https://www.service-portal.example/hljIssueWeb/register.html";
                break;
            case 3:
                titleView.setText(getResources().getString(R.string.modify_password));
                // readUserId returns an empty string when no id is stored, so the parameter is
                // then present but empty.
                currentUrl = "https://www.service-portal.example/hljIssueWeb/changePassword.html?user_id=" + readUserId();
                break;
            case 4:
                titleView.setText(getResources().getString(R.string.service_agreement));
                currentUrl = "https://www.service-portal.example/hljIssueWeb/userAgreement.html";
                break;
            default:
                titleView.setText(getResources().getString(R.string.register));
                pageType = 2;
                currentUrl = "https://www.service-portal.example/hljIssueWeb/register.html";
                break;
        }
        webviewUser.loadUrl(currentUrl);
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Trace: with the flag true, the first Back clears it and asks the page to close its
        // detail view; the second Back takes the normal path and leaves.
        if (detailViewOpen) {
            detailViewOpen = false;
            // evaluateJavascript runs asynchronously; the callback only logs what the script
            // returned.
            webviewUser.evaluateJavascript("javascript:closeDeatilView()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    LogUtil.d("UserOperation", "js执行结果:" + value);
                }
            });
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A non-null Bundle means the activity is being recreated, so the page type comes from
        // saved state rather than the Intent.
        if (savedInstanceState != null) {
            restoreFromBundle(savedInstanceState);
        } else {
            initFromIntent(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving pageType lets restoreFromBundle rebuild the same page after recreation.
        outState.putInt("page_view", pageType);
        super.onSaveInstanceState(outState);
    }
}
