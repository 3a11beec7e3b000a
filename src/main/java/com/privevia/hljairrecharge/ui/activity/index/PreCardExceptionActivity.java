/*
 * Shows a fixed pre-card exception layout with a white status bar and a visible title taken from
 * R.string.pre_card_hint; it has no other behaviour.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.privevia.hljairrecharge.R;
import com.githang.statusbar.StatusBarCompat;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;

public class PreCardExceptionActivity extends BasicActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.bind, which looks up views in it.
		setContentView(com.privevia.hljairrecharge.R.layout.activity_pre_card_exception);
		ButterKnife.bind(this);
		//设置状态栏颜色
		StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(context,R.color.white));
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getString(com.privevia.hljairrecharge.R.string.pre_card_hint));
	}
}
