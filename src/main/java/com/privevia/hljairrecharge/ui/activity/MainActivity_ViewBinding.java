/*
 * ButterKnife view binding for MainActivity. The constructor looks up the bottom navigation bar
 * and the ViewPager by id in the source view and assigns them to the activity's fields, throwing
 * if either is missing or of another type. unbind nulls those fields and the target.
 */
package com.privevia.hljairrecharge.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privevia.hljairrecharge.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
        target.bottomViewPager = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'bottomViewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, since the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomNavigationView = null;
        target.bottomViewPager = null;
    }
}
