/*
 * Fills the view fields of a CardSignOrderAdapter.ViewHolder from an inflated row, and clears them
 * again. The constructor looks up each required child of the source view by id and assigns it,
 * already typed, straight into the holder's fields. unbind nulls those same fields. The binding
 * keeps the holder it filled, so unbind can succeed only once: a second call finds no holder and
 * throws.
 */
package com.privevia.hljairrecharge.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

/**
 * ButterKnife.bind in the ViewHolder constructor reaches this class through the library and hands
 * it back as an Unbinder.
 */
public class CardSignOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind, which uses null as the marker that the
     * bindings are already cleared.
     */
    private CardSignOrderAdapter.ViewHolder target;

    @UiThread
    public CardSignOrderAdapter$ViewHolder_ViewBinding(CardSignOrderAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvCheckStatus = Utils.findRequiredViewAsType(source, R.id.tvCheckStatus, "field 'tvCheckStatus'", TextView.class);
        target.tvOBUStatus = Utils.findRequiredViewAsType(source, R.id.tvOBUStatus, "field 'tvOBUStatus'", TextView.class);
        target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.ivProductImage, "field 'ivProductImage'", ImageView.class);
        target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
        target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tvProductPrice, "field 'tvProductPrice'", TextView.class);
        target.tvProductCount = Utils.findRequiredViewAsType(source, R.id.tvProductCount, "field 'tvProductCount'", TextView.class);
        target.tvPayWay = Utils.findRequiredViewAsType(source, R.id.tvPayWay, "field 'tvPayWay'", TextView.class);
        target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tvPayTime, "field 'tvPayTime'", TextView.class);
        target.rlProductPayWayRoot = Utils.findRequiredViewAsType(source, R.id.rlProductPayWayRoot, "field 'rlProductPayWayRoot'", RelativeLayout.class);
        target.tvCheckStatusIn = Utils.findRequiredViewAsType(source, R.id.tvCheckStatusIn, "field 'tvCheckStatusIn'", TextView.class);
        target.tvCheckTime = Utils.findRequiredViewAsType(source, R.id.tvCheckTime, "field 'tvCheckTime'", TextView.class);
        target.rlProductCheckStatusRoot = Utils.findRequiredViewAsType(source, R.id.rlProductCheckStatusRoot, "field 'rlProductCheckStatusRoot'", RelativeLayout.class);
        target.tvOBUStatusIn = Utils.findRequiredViewAsType(source, R.id.tvOBUStatusIn, "field 'tvOBUStatusIn'", TextView.class);
        target.tvOBUStatusTime = Utils.findRequiredViewAsType(source, R.id.tvOBUStatusTime, "field 'tvOBUStatusTime'", TextView.class);
        target.rlOBUActivateStatusRoot = Utils.findRequiredViewAsType(source, R.id.rlOBUActivateStatusRoot, "field 'rlOBUActivateStatusRoot'", RelativeLayout.class);
        target.rlPlaceOrderRoot = Utils.findRequiredViewAsType(source, R.id.rlPlaceOrderRoot, "field 'rlPlaceOrderRoot'", RelativeLayout.class);
        target.tvPlaceOrderTime = Utils.findRequiredViewAsType(source, R.id.tvPlaceOrderTime, "field 'tvPlaceOrderTime'", TextView.class);
        target.tvProductActivateDes = Utils.findRequiredViewAsType(source, R.id.tvProductActivateDes, "field 'tvProductActivateDes'", TextView.class);
        target.llProductInfoRoot = Utils.findRequiredViewAsType(source, R.id.llProductInfoRoot, "field 'llProductInfoRoot'", LinearLayout.class);
        // The three action slots are bound as TextView to match the holder's field types; the
        // adapter gives them different labels and listeners for each card state.
        target.btnOperation1 = Utils.findRequiredViewAsType(source, R.id.btnOperation1, "field 'btnOperation1'", TextView.class);
        target.btnOperation2 = Utils.findRequiredViewAsType(source, R.id.btnOperation2, "field 'btnOperation2'", TextView.class);
        target.btnOperation3 = Utils.findRequiredViewAsType(source, R.id.btnOperation3, "field 'btnOperation3'", TextView.class);
    }

    /**
     * CallSuper makes any subclass that overrides unbind still call this version to clear the
     * fields.
     */
    @Override
    @CallSuper
    public void unbind() {
        CardSignOrderAdapter.ViewHolder target = this.target;
        // Clearing twice is an error here, not a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the holder reference before touching its fields makes any later unbind fail the
        // check above.
        this.target = null;

        // After this the holder's view fields are null, so the adapter must not bind into this
        // holder again.
        target.tvCheckStatus = null;
        target.tvOBUStatus = null;
        target.ivProductImage = null;
        target.tvProductName = null;
        target.tvProductPrice = null;
        target.tvProductCount = null;
        target.tvPayWay = null;
        target.tvPayTime = null;
        target.rlProductPayWayRoot = null;
        target.tvCheckStatusIn = null;
        target.tvCheckTime = null;
        target.rlProductCheckStatusRoot = null;
        target.tvOBUStatusIn = null;
        target.tvOBUStatusTime = null;
        target.rlOBUActivateStatusRoot = null;
        target.rlPlaceOrderRoot = null;
        target.tvPlaceOrderTime = null;
        target.tvProductActivateDes = null;
        target.llProductInfoRoot = null;
        target.btnOperation1 = null;
        target.btnOperation2 = null;
        target.btnOperation3 = null;
    }
}
