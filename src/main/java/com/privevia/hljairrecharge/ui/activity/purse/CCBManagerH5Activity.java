/*
 * A web view screen from the CCB SDK base activity that only recolors the status bar to the app's
 * primary color. The purse check screen opens it with the verified account in its extras.
 */
package com.privevia.hljairrecharge.ui.activity.purse;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.ccbsdk.ui.activity.CCBBaseWebViewActivity;
import com.githang.statusbar.StatusBarCompat;
import com.privevia.hljairrecharge.R;

public class CCBManagerH5Activity extends CCBBaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
    }

}
