/*
 * Hosts the mall web pages in a WebView, in one of two modes held in pageView: 1 shows product
 * detail for listId and 2 shows the order list. The mode and list id come from the launching
 * intent, a later intent or saved state, and setupWebView then picks the title and URL and
 * registers the JavaScript bridge and the pay callback. Page script calls ShopJsInterface to set
 * the title, toggle the title bar, report product id and count, and close or switch screens. The
 * pay callback sends success to a result page or the order list, and failure to the order list.
 */
package com.privevia.hljairrecharge.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.ActionBar;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.ApiUrls;
import com.privevia.hljairrecharge.ui.activity.base.WebBasicActivity;
import com.privevia.hljairrecharge.util.DateUtils;

import java.util.Date;

public class ShopWebViewActivity extends WebBasicActivity {

    private static final String TAG = ShopWebViewActivity.class.getSimpleName();
    /**
     * Held per instance; the pay callback reads this instance's value.
     */
    private int pageView = 1;
    /**
     * count and prodId are filled by page script through getCount and getProdId and read only when
     * building the success URL. listId comes from the intent or saved state; if it is absent it is
     * null, and the detail URL then ends in "listId=null" by string concatenation.
     */
    private String count = "", prodId = "", listId = "";
    /**
     * This callback is registered with the base class through setCallback in setupWebView. Which
     * branch runs depends on the mode at the moment payment completes.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onSuccess() {
            switch (pageView) {
                case 1:
                    // In detail mode, success loads a result page whose query carries the current
                    // time, the inherited payType, and the count and product id the page reported
                    // earlier.
                    currentUrl = "https://www.mall-service.example/issueWeb/issue/mallOrderSuccess.html?payTime=" +
                            DateUtils.formatDateWithPattern(new Date(), DateUtils.dateTimeFormat) +
                            "&payType=" + payType + "&count=" + count + "&mallProdId=" + prodId;
                    webviewUser.loadUrl(currentUrl);
                    break;
                case 2:
                    // In order-list mode, success restarts the screen on the order list.
                    goToOrderList();
                    break;
            }
        }

        @Override
        public void onFailure(String errMsg) {
                // Failure sends the user to the order list in both modes.
                switch (pageView) {
                    case 1:
                        goToOrderList();
                        break;
                    case 2:
                        goToOrderList();
                        break;
                }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over getIntent(), because after recreation getIntent() still
        // returns the original launch intent, not one delivered later through onNewIntent.
        if (savedInstanceState != null) {
            loadFromBundle(savedInstanceState);
        } else {
            loadFromIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to an existing instance re-reads the mode and list id and loads the
        // matching page.
        loadFromIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order list reloads every time the screen returns to the foreground, while the detail
        // page is left as it was.
        if (pageView == 2) {
            webviewUser.reload();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the mode and list id are saved; loadFromBundle reads them back.
        outState.putInt("page_view", pageView);
        outState.putString("list_id", listId);
        super.onSaveInstanceState(outState);
    }

    private void loadFromIntent(Intent intent) {
        pageView = intent.getIntExtra("page_view", 1);
        listId = intent.getStringExtra("list_id");
        setupWebView();
    }

    private void loadFromBundle(Bundle savedInstanceState) {
        // getInt returns 0 when the key is missing, and setupWebView's default branch treats that
        // as mode 1 without a list id.
        pageView = savedInstanceState.getInt("page_view");
        listId = savedInstanceState.getString("list_id");
        setupWebView();
    }

    private void setupWebView() {
        // The bridge is exposed to page script under the name "android", for example
        // android.setTitle(title).
        webviewUser.addJavascriptInterface(new ShopJsInterface(), "android");
        webviewUser.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run.
                return true;
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar's navigation icon goes through onBackPressed, so it follows the same
        // close-or-go-back rule.
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
        titleView.setVisibility(View.VISIBLE);
        switch (pageView) {
            // An unknown mode, such as 0 from a bundle missing the key, loads the detail page
            // without a list id and resets pageView to 1. The pay callback and onResume then treat
            // it as detail mode.
            default:
                titleView.setText(getResources().getString(R.string.title_shop_list));
                pageView = 1;
                currentUrl = "https://www.mall-service.example/issueWeb/issue/mallDetails.html";
                break;
            case 1:
                titleView.setText(getResources().getString(R.string.title_shop_list));
                currentUrl = "https://www.mall-service.example/issueWeb/issue/mallDetails.html?listId=" + listId;
                break;
            case 2:
                titleView.setText(getResources().getString(R.string.title_order_list));
                currentUrl = "https://www.mall-service.example/issueWeb/issue/obuOrderList.html";
                break;
        }
        webviewUser.loadUrl(currentUrl);
        setCallback(payCallback);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * 跳转到订单页
     */
    private void goToOrderList() {
        // The current screen finishes before the order-list instance starts, so Back from the
        // order list does not return to the shop page.
        finish();
        Intent intent = new Intent(this, ShopWebViewActivity.class);
        intent.putExtra("page_view", 2);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen on the two entry pages, matched by exact URL, and before the
        // first page has loaded. On any other page it steps back in the web history.
        String url = webviewUser.getUrl();
        // Both URLs pass through ApiUrls.pageUrl before comparison, and the detail URL uses the
        // current listId, so a page loaded with a different list id falls into goBack.
        if (url == null || url.equals(ApiUrls.pageUrl("https://www.mall-service.example/issueWeb/issue/mallDetails.html?listId=" + listId)) || url.equals(ApiUrls.pageUrl("https://www.mall-service.example/issueWeb/issue/obuOrderList.html"))) {
            finish();
        } else {
            webviewUser.goBack();
        }
    }

    private final class ShopJsInterface extends PayJsInterface {

        @JavascriptInterface
        public void setTitle(String title) {
            runOnUiThread(() -> setTitleText(title));
        }

        @JavascriptInterface
        public void hideTitleView() {
            runOnUiThread(() -> hideTitleBar());
        }

        @JavascriptInterface
        public void showTitleView() {
            runOnUiThread(() -> showTitleBar());
        }

        @JavascriptInterface
        public void getProdId(String prodId) {
            ShopWebViewActivity.this.prodId = prodId;
        }

        @JavascriptInterface
        public void finishToShopActivity() {
            runOnUiThread(() -> closeShop());
        }

        @JavascriptInterface
        public void finishToOrderActivity() {
            runOnUiThread(() -> returnToOrder());
        }

        @JavascriptInterface
        public void getCount(String count) {
            ShopWebViewActivity.this.count = count;
        }

        private void hideTitleBar() {
            setTitleBarVisibility(View.GONE);
        }

        private void showTitleBar() {
            setTitleBarVisibility(View.VISIBLE);
        }

        private void setTitleText(String title) {
            titleView.setText(title);
        }

        private void closeShop() {
            finish();
        }

        private void returnToOrder() {
            goToOrderList();
        }

    }
}
