/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh; 1.x is not served on Maven Central). */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
    }
}
