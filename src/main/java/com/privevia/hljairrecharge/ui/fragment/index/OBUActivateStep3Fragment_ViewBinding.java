/*
 * Binds the step-3 fragment's views by id and sends clicks on the photo, the upload button and the
 * connect button to OBUActivateStep3Fragment.onClickView. The fragment keeps this object as the
 * Unbinder returned by ButterKnife.bind and calls unbind from onDestroyView, which nulls every
 * field set here and detaches the listeners.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class OBUActivateStep3Fragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, which is how a second unbind call is detected.
     */
    private OBUActivateStep3Fragment target;

    /**
     * Views that were given click listeners, kept so that unbind can detach them.
     */
    private View viewIvObuVehiclePhoto;
    private View viewBtnUploadPhoto;
    private View viewBtnConnectActivate;

    @UiThread
    public OBUActivateStep3Fragment_ViewBinding(final OBUActivateStep3Fragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout. The description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_obu_vehicle_photo, "field 'ivObuVehiclePhoto' and method 'onClickView'");
        target.ivObuVehiclePhoto = Utils.castView(view, R.id.iv_obu_vehicle_photo, "field 'ivObuVehiclePhoto'", ImageView.class);
        viewIvObuVehiclePhoto = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap
        // reaches onClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_upload_photo, "field 'btnUploadPhoto' and method 'onClickView'");
        target.btnUploadPhoto = Utils.castView(view, R.id.btn_upload_photo, "field 'btnUploadPhoto'", Button.class);
        viewBtnUploadPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // Views without click handlers are looked up and cast in a single call.
        target.layoutFirst = Utils.findRequiredViewAsType(source, R.id.layout_first, "field 'layoutFirst'", RelativeLayout.class);
        target.tvVehiclePlate1 = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_plate1, "field 'tvVehiclePlate1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_connect_activate, "field 'btnConnectActivate' and method 'onClickView'");
        target.btnConnectActivate = Utils.castView(view, R.id.btn_connect_activate, "field 'btnConnectActivate'", Button.class);
        viewBtnConnectActivate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.layoutSecond = Utils.findRequiredViewAsType(source, R.id.layout_second, "field 'layoutSecond'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OBUActivateStep3Fragment target = this.target;
        // A second call throws IllegalStateException instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These nulls are what the fragment's late callbacks test to tell that the view is gone.
        target.ivObuVehiclePhoto = null;
        target.btnUploadPhoto = null;
        target.layoutFirst = null;
        target.tvVehiclePlate1 = null;
        target.btnConnectActivate = null;
        target.layoutSecond = null;

        // Detaching the listeners drops the views' references to the anonymous listeners, which
        // hold the fragment.
        viewIvObuVehiclePhoto.setOnClickListener(null);
        viewIvObuVehiclePhoto = null;
        viewBtnUploadPhoto.setOnClickListener(null);
        viewBtnUploadPhoto = null;
        viewBtnConnectActivate.setOnClickListener(null);
        viewBtnConnectActivate = null;
    }
}
