/*
 * Shows the activity_choose_etc_business layout and binds this class's view annotations to it.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;

public class EtcBusinessActivity extends BasicActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_etc_business);
        ButterKnife.bind(this);

    }




}
