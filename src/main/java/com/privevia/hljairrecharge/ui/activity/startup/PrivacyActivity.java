/*
 * Screen that only inflates the main-tab layout on creation. It binds no views and adds no
 * behavior of its own.
 */
package com.privevia.hljairrecharge.ui.activity.startup;

import android.os.Bundle;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;

/**
 * description: 隐私请求
 */
public class PrivacyActivity extends BasicActivity {


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_tab);

  }
}
