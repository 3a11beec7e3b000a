/*
 * Binds the upload fragment's photo image view and upload button both to fields and to onClickView
 * through debouncing listeners. unbind detaches the listeners and clears the fields.
 */
package com.privevia.hljairrecharge.ui.fragment.index.active;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class OBUActivateUploadPicFragment_ViewBinding implements Unbinder {
    private OBUActivateUploadPicFragment target;

    private View vehiclePhotoView;
    private View uploadPhotoView;

    @UiThread
    public OBUActivateUploadPicFragment_ViewBinding(final OBUActivateUploadPicFragment target, View source) {
        this.target = target;

        View view;
        // This view is both a field and a click target, so it is looked up once as a plain View
        // and then cast to the field's type.
        view = Utils.findRequiredView(source, R.id.ivObuVehiclePhoto, "field 'ivObuVehiclePhoto' and method 'onClickView'");
        // castView throws if the view under this id is not an ImageView.
        target.ivObuVehiclePhoto = Utils.castView(view, R.id.ivObuVehiclePhoto, "field 'ivObuVehiclePhoto'", ImageView.class);
        vehiclePhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // The same lookup-then-cast pattern is used for the upload button, and its reference is
        // kept so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.btnUploadPhoto, "field 'btnUploadPhoto' and method 'onClickView'");
        target.btnUploadPhoto = Utils.castView(view, R.id.btnUploadPhoto, "field 'btnUploadPhoto'", Button.class);
        uploadPhotoView = view;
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
        // A local copy of the target lets this.target be cleared first while the fragment's fields
        // are still reachable.
        OBUActivateUploadPicFragment target = this.target;
        if (target == null) {
            // A second unbind throws; the fragment unbinds once, from onDestroyView.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // The fragment drops its view references, and the listeners below are detached from the
        // views themselves.
        target.ivObuVehiclePhoto = null;
        target.btnUploadPhoto = null;

        vehiclePhotoView.setOnClickListener(null);
        vehiclePhotoView = null;
        uploadPhotoView.setOnClickListener(null);
        uploadPhotoView = null;
    }
}
