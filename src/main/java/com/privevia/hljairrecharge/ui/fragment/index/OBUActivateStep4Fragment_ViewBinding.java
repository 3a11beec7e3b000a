/*
 * Binds the step-4 fragment's three summary text views and sends clicks on the finish button to
 * onClickView. unbind clears those fields and detaches the listener.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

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

    /**
     * Only the finish button's view is kept, because it is the only one with a listener to detach.
     */
    private View viewBtnActivateFinish;

    @UiThread
    public OBUActivateStep4Fragment_ViewBinding(final OBUActivateStep4Fragment target, View source) {
        this.target = target;

        View view;
        target.tvEquipmentNumber = Utils.findRequiredViewAsType(source, R.id.tv_equipment_number, "field 'tvEquipmentNumber'", TextView.class);
        target.tvLongtongCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_longtong_card_number, "field 'tvLongtongCardNumber'", TextView.class);
        target.tvBindingPlateNumber = Utils.findRequiredViewAsType(source, R.id.tv_binding_plate_number, "field 'tvBindingPlateNumber'", TextView.class);
        // Looked up only to attach the click listener, because the fragment declares no field for
        // this button.
        view = Utils.findRequiredView(source, R.id.btn_activate_finish, "method 'onClickView'");
        viewBtnActivateFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OBUActivateStep4Fragment target = this.target;
        // Throws on a second unbind, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvEquipmentNumber = null;
        target.tvLongtongCardNumber = null;
        target.tvBindingPlateNumber = null;

        viewBtnActivateFinish.setOnClickListener(null);
        viewBtnActivateFinish = null;
    }
}
