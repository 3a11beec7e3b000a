/*
 * Shows one of three fixed web pages in the inherited WebView, chosen by an integer page code. The
 * code arrives as the "page_view" extra or is restored from saved state. setupWebView registers a
 * JavaScript bridge named "android", sets the title and loads the page. Through the bridge the
 * page can hide or show the title bar, retitle it, restart the activity and open the camera. A
 * captured photo returns through onActivityResult and is handed to the page's photoBack function
 * as a base64 data URI. Back either closes the screen or steps back in WebView history, depending
 * on the page code and current URL.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.ActionBar;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.ApiUrls;
import com.privevia.hljairrecharge.ui.activity.base.PayBasicActivity;
import com.privevia.hljairrecharge.ui.activity.base.WebBasicActivity;
import com.privevia.hljairrecharge.util.CameraUtils;
import com.privevia.hljairrecharge.util.DateUtils;
import com.privevia.hljairrecharge.util.ImageBase64Utils;
import com.privevia.hljairrecharge.util.RomUtils;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.Date;
import java.util.List;

public class OBUBusinessWebViewActivity extends WebBasicActivity {
  private static final String TAG = OBUBusinessWebViewActivity.class.getSimpleName();

  /**
   * Page code: 1 is the application page, 2 and 3 are the two guide pages. Any other value leaves
   * currentUrl unchanged before it is loaded.
   */
  private int pageView = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Intent intent = getIntent();
    // On recreation the saved page code is used instead of the intent, so the page shown before a
    // configuration change is kept.
    if (savedInstanceState != null) {
      restoreFromBundle(savedInstanceState);
    } else {
      handleIntent(intent);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A new intent reruns setupWebView, which registers the bridge again and reloads the page for
    // the new code.
    handleIntent(intent);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putInt("page_view", pageView);
    super.onSaveInstanceState(outState);
  }

  private void handleIntent(Intent intent) {
    // Defaults to 1 when the caller gives no page_view extra.
    pageView = intent.getIntExtra("page_view", 1);
    setupWebView();
  }

  private void restoreFromBundle(Bundle bundle) {
    // getInt returns 0 when the key is absent, and 0 matches none of the switch cases.
    pageView = bundle.getInt("page_view");
    setupWebView();
  }

  private void setupWebView() {
    webviewUser.addJavascriptInterface(new JsInterface(), "android");
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    toolbar.setNavigationOnClickListener(this::onNavigationClick);
    titleView.setVisibility(View.VISIBLE);

    // Only case 1 installs payCallback, so payment success or failure is handled on the
    // application page only.
    switch (pageView) {
      case 1:
        titleView.setText(getResources().getString(R.string.obu_apply));
        currentUrl = "https://www.hljetckc.cn/hljIssueWeb/issue/obuList.html";
        setCallback(payCallback);
        break;
      case 2:
        titleView.setText(getResources().getString(R.string.obu_apply_guide));
        currentUrl = "https://www.hljetckc.cn/hljIssueWeb/issue/obuApplyGuide.html";
        break;
      case 3:
        titleView.setText(getResources().getString(R.string.card_apply_guide));
        currentUrl = "https://www.hljetckc.cn/hljIssueWeb/issue/guide.html";
        break;
    }
    webviewUser.loadUrl(currentUrl);
  }

  private void onNavigationClick(View v) {
    onBackPressed();
  }

  private final class JsInterface extends PayJsInterface {

    /**
     * Finishes this instance and starts a new one without a page_view extra, so the new instance
     * falls back to page 1.
     */
    private void reloadActivity() {
      finish();
      Intent intent = new Intent(OBUBusinessWebViewActivity.this, OBUBusinessWebViewActivity.class);
      startActivity(intent);
    }

    private void hideTitleBar() {
      setTitleBarVisibility(View.GONE);
    }

    private void setTitleText(String title) {
      titleView.setText(title);
    }

    private void showTitleBar() {
      setTitleBarVisibility(View.VISIBLE);
    }

    @JavascriptInterface
    public void finishToApplyActivity() {
      // Bridge methods are called off the main thread, so every UI change is posted with
      // runOnUiThread.
      runOnUiThread(() -> reloadActivity());
    }

    @JavascriptInterface
    public void hideTitleView() {
      runOnUiThread(() -> hideTitleBar());
    }

    @JavascriptInterface
    public void openCamera() {
      // On EMUI devices at API 19 or lower, camera availability is checked first and a fixed toast
      // is shown if the camera is unavailable. Every other device opens the camera directly.
      if (RomUtils.isEmui() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
        boolean cameraAvailable = CameraUtils.isCameraAvailable();
        if (cameraAvailable) {
          launchCamera();
        } else {
          ToastUtil.showToastOnUiThread(context, "没相机权限，请到应用程序权限管理开启权限");
        }
      } else {
        launchCamera();
      }
    }

    @JavascriptInterface
    public void setTitle(String title) {
      runOnUiThread(() -> setTitleText(title));
    }

    @JavascriptInterface
    public void showTitleView() {
      runOnUiThread(() -> showTitleBar());
    }
  }

  private void launchCamera() {
    // Opens the picture selector's camera for one image with free cropping, compression and
    // preview. The result arrives in onActivityResult with request code 909.
    PictureSelector.create(OBUBusinessWebViewActivity.this).openCamera(PictureMimeType.ofImage())
        .enableCrop(true).compress(true).freeStyleCropEnabled(true).showCropFrame(true)
        .showCropGrid(true).circleDimmedLayer(false).previewImage(true).rotateEnabled(true)
        .scaleEnabled(true).forResult(909);
  }

  /**
   * Builds the intent that handleIntent reads; pageView should be 1, 2 or 3 for a page to load.
   */
  public static Intent newIntent(Context context, int pageView) {
    Intent intent = new Intent(context, OBUBusinessWebViewActivity.class);
    intent.putExtra("page_view", pageView);
    return intent;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result with request code 909 is handled; cancel and other result codes do
    // nothing.
    switch (resultCode) {
      case RESULT_OK:
        if (requestCode == 909) {
          List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
          // Only the first item is used, and its compressed path is read because launchCamera
          // turns compression on.
          final String compressPath = images.get(0).getCompressPath();
          // Encoding and the JavaScript call are posted to the WebView, so loadUrl runs on the
          // main thread.
          webviewUser.post(new Runnable() {
            @Override
            public void run() {
              String fileToBase64DataUri = ImageBase64Utils.fileToBase64DataUri(compressPath);
              webviewUser.loadUrl("javascript:window.photoBack('" + fileToBase64DataUri + "')");
            }
          });
        }
        break;
      case RESULT_CANCELED:
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    String url = webviewUser.getUrl();
    // Guide pages 2 and 3, a null URL, the list page and the success page all close the activity;
    // anywhere else the WebView goes back one history step. For example, on page 1, back from a
    // form opened from the list returns to the list, and back on the list closes the screen.
    if (pageView == 2 || pageView == 3 || url == null
        || url.equals(ApiUrls.pageUrl("https://www.hljetckc.cn/hljIssueWeb/issue/obuList.html"))
        || url.contains(ApiUrls.pageUrl("https://www.hljetckc.cn/hljIssueWeb/issue/obuApply_success.html"))) {
      finish();
    } else {
      webviewUser.goBack();
    }
  }


  /**
   * Payment callback for page 1. Success loads the success page with the current time appended as
   * payTime, after which onBackPressed treats it as a closing page. Failure opens
   * CardSignOrderActivity and closes this screen.
   */
  private PayBasicActivity.PayCallback payCallback = new PayBasicActivity.PayCallback() {
    @Override
    public void onSuccess() {
      currentUrl = "https://www.hljetckc.cn/hljIssueWeb/issue/obuApply_success.html?payTime=" +
      DateUtils.formatDateWithPattern(new Date(),DateUtils.dateTimeFormat);
      webviewUser.loadUrl(currentUrl);
    }

    @Override
    public void onFailure(String message) {
      Intent  intent = new Intent(OBUBusinessWebViewActivity.this,CardSignOrderActivity.class);
      startActivity(intent);
      finish();
    }
  };
}
