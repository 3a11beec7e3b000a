/*
 * Binds the Step4 fragment's four text-view fields to their views, and sends the finish button and
 * right-hand icon clicks to onClickView through debouncing listeners. unbind clears the fields and
 * both listeners.
 */
package com.privevia.hljairrecharge.ui.fragment.index.active;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class OBUActivateStep4Fragment_ViewBinding implements Unbinder {
    private OBUActivateStep4Fragment target;

    private View finishView;
    private View rightView;

    @UiThread
    public OBUActivateStep4Fragment_ViewBinding(final OBUActivateStep4Fragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
        // TextView, so a layout change shows up when binding.
        target.tvEquipmentNumber = Utils.findRequiredViewAsType(source, R.id.tvEquipmentNumber, "field 'tvEquipmentNumber'", TextView.class);
        target.tvLongtongCardNumber = Utils.findRequiredViewAsType(source, R.id.tvLongtongCardNumber, "field 'tvLongtongCardNumber'", TextView.class);
        target.tvBindingPlateNumber = Utils.findRequiredViewAsType(source, R.id.tvBindingPlateNumber, "field 'tvBindingPlateNumber'", TextView.class);
        target.tvBindingPlateColor = Utils.findRequiredViewAsType(source, R.id.tvBindingPlateColor, "field 'tvBindingPlateColor'", TextView.class);
        // The same local variable is reused for each clickable view, and its reference is kept in
        // a field so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.btnFinish, "method 'onClickView'");
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRight, "method 'onClickView'");
        rightView = view;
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
        // The target is copied to a local before this.target is cleared, so its fields can still
        // be nulled below.
        OBUActivateStep4Fragment target = this.target;
        if (target == null) {
            // Unbinding twice throws; the fragment calls unbind once, from onDestroyView.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // The fragment's view fields are nulled so it holds no references to the destroyed view
        // hierarchy.
        target.tvEquipmentNumber = null;
        target.tvLongtongCardNumber = null;
        target.tvBindingPlateNumber = null;
        target.tvBindingPlateColor = null;

        finishView.setOnClickListener(null);
        finishView = null;
        rightView.setOnClickListener(null);
        rightView = null;
    }
}
