/*
 * Shows one of four web pages, taking the title from a page type and the URL from the launching
 * intent. onCreate reads the type from saved state when present and from the intent otherwise.
 * Both paths then run initPage, which registers a JavaScript bridge named "android", sets the
 * title and loads the URL.
 */
package com.privevia.hljairrecharge.ui.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.ActionBar;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.UserInfoRes;
import com.privevia.hljairrecharge.impl.BaseJsInterface;
import com.privevia.hljairrecharge.ui.activity.base.WebBasicActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;

public class DetailWebViewActivity extends WebBasicActivity {

    private String showUrl;
    /**
     * 1：我的客户
     * 2：行程记录
     * 3：消息中心
     * 4：隐私政策
     */
    private int pageType = 1;

    private void loadIntentArgs(Intent intent) {
        // A missing "page_view" extra defaults to 1.
        int showIndex = intent.getIntExtra("page_view", 1);
        pageType = showIndex;
        showUrl = intent.getStringExtra("show_url");
        initPage();
    }

    private void restoreState(Bundle savedInstanceState) {
        // getInt gives 0 when the key is absent, which initPage's default branch turns into 1.
        int showIndex = savedInstanceState.getInt("page_view");
        pageType = showIndex;
        // The URL is not saved in the bundle, so it is read from the intent again.
        showUrl = getIntent().getStringExtra("show_url");
        initPage();
    }

    private void initPage() {
        // Registered before loadUrl, so the page can reach the bridge from its first load.
        webviewUser.addJavascriptInterface(new JsInterface(), "android");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Replaces the base class's toolbar handler, so this button always closes the activity
        // without stepping back through web history.
        toolbar.setNavigationOnClickListener(view -> onBackClick(view));
        titleView.setVisibility(View.VISIBLE);
        switch (pageType) {
            case 1:
                titleView.setText(getResources().getString(R.string.my_customer));
                break;
            case 2:
                titleView.setText(getResources().getString(R.string.home_nav_driver_trip_record));
                break;
            case 3:
                titleView.setText(getResources().getString(R.string.home_nav_task_info));
                break;
            case 4:
                titleView.setText(getResources().getString(R.string.mine_privacy_policy));
                break;
            // Any other value, e.g. 7, shows the customer title and is stored as 1, so
            // onSaveInstanceState saves 1.
            default: {
                titleView.setText(getResources().getString(R.string.my_customer));
                pageType = 1;
            }
        }

        webviewUser.loadUrl(showUrl);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            loadIntentArgs(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("page_view", pageType);
        super.onSaveInstanceState(outState);
    }


    private final class JsInterface extends BaseJsInterface {

        private void setTitleText(String title) {
            titleView.setText(title);
        }

        /**
         * 获取头像
         */
        @JavascriptInterface
        public String getUserPhotoUrl() {
            // An empty string comes back when no user_info object is stored.
            UserInfoRes userInfo = (UserInfoRes) MmkvPreference.getExitClear().getObject("user_info");
            if (userInfo != null) {
                return userInfo.getImage();
            } else {
                return "";
            }
        }
        /**
         * 获取手机号
         */
        @JavascriptInterface
        public String getUserTel() {
            UserInfoRes userInfo = (UserInfoRes) MmkvPreference.getExitClear().getObject("user_info");
            if (userInfo != null) {
                return userInfo.getTel();
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public void setTilte(String title) {
            // Bridge calls arrive off the UI thread, so the title change is posted to it.
            runOnUiThread(() -> setTitleText(title));
        }

    }
}
