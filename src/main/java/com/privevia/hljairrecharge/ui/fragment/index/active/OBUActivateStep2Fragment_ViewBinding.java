/*
 * Binds the Step2 fragment's start-activate button to its onClickView through a debouncing click
 * listener, and removes that listener again on unbind.
 */
package com.privevia.hljairrecharge.ui.fragment.index.active;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class OBUActivateStep2Fragment_ViewBinding implements Unbinder {
    private OBUActivateStep2Fragment target;

    private View startActivateView;

    @UiThread
    public OBUActivateStep2Fragment_ViewBinding(final OBUActivateStep2Fragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnStartActivate, "method 'onClickView'");
        startActivateView = view;
        // The debouncing wrapper drops repeated taps that come in quick succession, so one tap
        // does not start activation twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) {
            // A second unbind throws; the fragment unbinds once, in onDestroyView.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;

        startActivateView.setOnClickListener(null);
        startActivateView = null;
    }
}
