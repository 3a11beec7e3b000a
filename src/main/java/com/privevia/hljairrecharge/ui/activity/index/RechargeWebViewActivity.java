/*
 * Loads a caller-supplied URL in the inherited WebView under the recharge-detail title and exposes
 * a JavaScript bridge named "android". Through the bridge the page can read the cached user's
 * phone number and change the title. Either bank notification method closes the screen with
 * RESULT_OK so the caller learns the flow ended. On recreation the URL and page code come from
 * saved state instead of the intent.
 */
package com.privevia.hljairrecharge.ui.activity.index;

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

public class RechargeWebViewActivity extends WebBasicActivity {
	private String showUrl;
	private int pageView = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		if (savedInstanceState != null) {
			restoreFromBundle(savedInstanceState);
		} else {
			handleIntent(intent);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("page_view", pageView);
		outState.putString("show_url", showUrl);
		super.onSaveInstanceState(outState);
	}

	private void handleIntent(Intent intent) {
		pageView = intent.getIntExtra("page_view", 1);
		// show_url is the only page source; setupWebView loads it as given.
		showUrl = intent.getStringExtra("show_url");
		setupWebView();
	}

	private void restoreFromBundle(Bundle bundle) {
		pageView = bundle.getInt("page_view");
		showUrl = bundle.getString("show_url");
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

		// After this branch pageView is 1 whichever code arrived, so onSaveInstanceState always
		// stores 1.
		if (pageView != 1) {
			titleView.setText(getResources().getString(R.string.recharge_detail));
			pageView = 1;
		} else {
			titleView.setText(getResources().getString(R.string.recharge_detail));
		}
		webviewUser.loadUrl(showUrl);
	}

	private void onNavigationClick(View v) {
		onBackPressed();
	}

	private final class JsInterface extends BaseJsInterface {
		private void setTitleText(String title) {
			titleView.setText(title);
		}

		@JavascriptInterface
		public String getUserTel() {
			// Reads the user info cached under "user_info". When nothing is cached it returns an
			// empty string rather than null, so the page always gets a string.
			UserInfoRes userInfoRes = (UserInfoRes) MmkvPreference.getExitClear().getObject("user_info");
			if (userInfoRes != null) {
				return userInfoRes.getTel();
			}
			return "";
		}

		@JavascriptInterface
		public void setTilte(String title) {
			runOnUiThread(() -> setTitleText(title));
		}

		/**
		 * Both bank callbacks end the screen the same way, returning RESULT_OK with an empty
		 * intent through finishWithResult.
		 */
		@JavascriptInterface
		public void bankNoti() {
			finishWithResult();
		}

		@JavascriptInterface
		public void bankNotiABC(String params) {
			finishWithResult();
		}
	}

	private void finishWithResult() {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}
}
