/*
 * Binds BlackResultActivity's ten views in ButterKnife style and clears them again. The
 * constructor looks each id up in source and assigns the view straight to the activity's field.
 * unbind drops the activity reference and every field, and it can run only once per binding.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class BlackResultActivity_ViewBinding implements Unbinder {
    private BlackResultActivity target;
    @UiThread
    public BlackResultActivity_ViewBinding(BlackResultActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is not found in source or the view has another
        // type; the quoted field description goes into that error message.
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvPlateTop = Utils.findRequiredViewAsType(source, R.id.tv_plate_top, "field 'tvPlateTop'", TextView.class);
        target.tvPlate = Utils.findRequiredViewAsType(source, R.id.tv_plate, "field 'tvPlate'", TextView.class);
        target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tvCardNo'", TextView.class);
        target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tvCardType'", TextView.class);
        target.tvStatusHint = Utils.findRequiredViewAsType(source, R.id.tv_status_hint, "field 'tvStatusHint'", TextView.class);
        target.tvBlackStatus = Utils.findRequiredViewAsType(source, R.id.tv_black_status, "field 'tvBlackStatus'", TextView.class);
        target.tvBlackType = Utils.findRequiredViewAsType(source, R.id.tv_black_type, "field 'tvBlackType'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        BlackResultActivity target = this.target;
        // A second unbind fails here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // The fields are nulled so the activity keeps no views after unbinding.
        target.ivStatus = null;
        target.tvStatus = null;
        target.tvPlateTop = null;
        target.tvPlate = null;
        target.tvCardNo = null;
        target.tvCardType = null;
        target.tvStatusHint = null;
        target.tvBlackStatus = null;
        target.tvBlackType = null;
        target.tvTime = null;
    }
}
