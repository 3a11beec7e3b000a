/*
 * Links each bound field of CardSignBidVehicleDetailActivity to the view with the same id under
 * source, and wires btnSave and btnRetry to onClickView through debouncing listeners.
 * ButterKnife.bind(this) in the activity's onCreate builds this object with the window's decor
 * view as source, and the returned Unbinder is used in onDestroy. unbind nulls every field set
 * here, removes both listeners and throws IllegalStateException if it is called again.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class CardSignBidVehicleDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; null after unbind, which is how a repeated unbind is detected.
     */
    private CardSignBidVehicleDetailActivity target;

    /**
     * Save button view, kept to remove its listener in unbind.
     */
    private View view2131296441;
    /**
     * Retry button view, kept for the same purpose.
     */
    private View view2131296440;

    @UiThread
    public CardSignBidVehicleDetailActivity_ViewBinding(final CardSignBidVehicleDetailActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing under source or the view has another class, naming the field
        // in the message.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.ivError = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'ivError'", ImageView.class);
        target.tvErrorTip = Utils.findRequiredViewAsType(source, R.id.tvErrorTip, "field 'tvErrorTip'", TextView.class);
        target.llDataError = Utils.findRequiredViewAsType(source, R.id.llDataError, "field 'llDataError'", LinearLayout.class);
        target.tvPlateNumber = Utils.findRequiredViewAsType(source, R.id.tvPlateNumber, "field 'tvPlateNumber'", TextView.class);
        target.tvPlateColor = Utils.findRequiredViewAsType(source, R.id.tvPlateColor, "field 'tvPlateColor'", TextView.class);
        target.tvVehicleType = Utils.findRequiredViewAsType(source, R.id.tvVehicleType, "field 'tvVehicleType'", TextView.class);
        target.tvUsingNature = Utils.findRequiredViewAsType(source, R.id.tvUsingNature, "field 'tvUsingNature'", TextView.class);
        target.tvBrandModel = Utils.findRequiredViewAsType(source, R.id.tvBrandModel, "field 'tvBrandModel'", TextView.class);
        target.tvEngineNumber = Utils.findRequiredViewAsType(source, R.id.tvEngineNumber, "field 'tvEngineNumber'", TextView.class);
        target.tvIdentificationNumber = Utils.findRequiredViewAsType(source, R.id.tvIdentificationNumber, "field 'tvIdentificationNumber'", TextView.class);
        target.tvSeatingCount = Utils.findRequiredViewAsType(source, R.id.tvSeatingCount, "field 'tvSeatingCount'", TextView.class);
        target.tvCarLength = Utils.findRequiredViewAsType(source, R.id.tvCarLength, "field 'tvCarLength'", TextView.class);
        target.tvCarWidth = Utils.findRequiredViewAsType(source, R.id.tvCarWidth, "field 'tvCarWidth'", TextView.class);
        target.tvCarHeight = Utils.findRequiredViewAsType(source, R.id.tvCarHeight, "field 'tvCarHeight'", TextView.class);
        target.tvCarTotalWeight = Utils.findRequiredViewAsType(source, R.id.tvCarTotalWeight, "field 'tvCarTotalWeight'", TextView.class);
        target.tvCarServicingWeight = Utils.findRequiredViewAsType(source, R.id.tvCarServicingWeight, "field 'tvCarServicingWeight'", TextView.class);
        target.tvCarShaftNumber = Utils.findRequiredViewAsType(source, R.id.tvCarShaftNumber, "field 'tvCarShaftNumber'", TextView.class);
        target.tvCarWheelNumber = Utils.findRequiredViewAsType(source, R.id.tvCarWheelNumber, "field 'tvCarWheelNumber'", TextView.class);
        // Found first as a plain view so the same object can be cast into the field and given the
        // click listener.
        view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onClickView'");
        target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
        view2131296441 = view;
        // Clicks arriving just after a handled click are dropped, so a double tap does not start
        // two queries or two finish calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Save and retry share onClickView, which switches on the view id.
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRetry, "field 'btnRetry' and method 'onClickView'");
        target.btnRetry = Utils.castView(view, R.id.btnRetry, "field 'btnRetry'", Button.class);
        view2131296440 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // llRoot must be bound before initView runs, since initView hides it.
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardSignBidVehicleDetailActivity target = this.target;
        // A second unbind fails here instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the activity's bound fields are null, so its callbacks must not touch them
        // after unbind.
        target.scrollView = null;
        target.ivError = null;
        target.tvErrorTip = null;
        target.llDataError = null;
        target.tvPlateNumber = null;
        target.tvPlateColor = null;
        target.tvVehicleType = null;
        target.tvUsingNature = null;
        target.tvBrandModel = null;
        target.tvEngineNumber = null;
        target.tvIdentificationNumber = null;
        target.tvSeatingCount = null;
        target.tvCarLength = null;
        target.tvCarWidth = null;
        target.tvCarHeight = null;
        target.tvCarTotalWeight = null;
        target.tvCarServicingWeight = null;
        target.tvCarShaftNumber = null;
        target.tvCarWheelNumber = null;
        target.btnSave = null;
        target.btnRetry = null;
        target.llRoot = null;

        // Uses the saved button views, since target.btnSave and target.btnRetry are already null.
        view2131296441.setOnClickListener(null);
        view2131296441 = null;
        view2131296440.setOnClickListener(null);
        view2131296440 = null;
    }
}
