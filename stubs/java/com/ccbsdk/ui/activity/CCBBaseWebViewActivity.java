/*
 * Stand-in for the China Construction Bank SDK's web screen (a vendor AAR, not on Maven Central).
 * Its pages are the bank's and can't be had: the screen shows an empty WebView.
 */
package com.ccbsdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class CCBBaseWebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new WebView(this));
    }
}
