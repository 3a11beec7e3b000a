/*
 * Offers a choice between two bank application pages, each opened as its own activity through a
 * prebuilt intent. The screen inherits its title bar from the base activity and turns on the title
 * text, which the base hides by default.
 */
package com.privevia.hljairrecharge.ui.activity.apply;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.ui.activity.index.ApplyABCWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.index.ApplyPreCardWebViewActivity;

/**
 * Each public handler with a single View parameter matches the signature that an XML onClick
 * attribute requires.
 */
public class ApplyEtcSelectActivity extends BasicActivity {

    /**
     * 点击农行按钮，跳转到农行申领
     */
    public void goAbc(View view) {
        startActivity(ApplyABCWebViewActivity.createIntent(context, 1));
    }

    /**
     * 点击建行按钮，跳转到建行申领
     */
    public void goCcb(View view) {
        startActivity(ApplyPreCardWebViewActivity.createIntent(context, 1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_etc_select);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(context, R.color.white));
        // This must follow setContentView, because the base class assigns titleView while
        // inflating the layout and leaves it GONE.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.apply_online_text));
    }

}
