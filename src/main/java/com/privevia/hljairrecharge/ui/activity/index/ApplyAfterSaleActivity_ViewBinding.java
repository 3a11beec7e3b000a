/*
 * Connects each annotated view field of ApplyAfterSaleActivity to its view in a given layout and
 * clears those fields again. The constructor looks up every id in source with
 * Utils.findRequiredViewAsType, which fails when a view is missing or of another type, and the
 * quoted field name is what that failure reports. unbind nulls the same fields and the stored
 * target, so clearing works once and a second call throws IllegalStateException. The field list
 * here must match the @BindView fields in the activity one for one, including ids and view types.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class ApplyAfterSaleActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity; set to null once cleared, which is how a repeated
   * unbind is detected.
   */
  private ApplyAfterSaleActivity target;

  @UiThread
  public ApplyAfterSaleActivity_ViewBinding(ApplyAfterSaleActivity target, View source) {
    this.target = target;

    // The quoted field names only feed the error message when a lookup fails.
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'mTvChannel'", TextView.class);
    target.mRgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'mRgType'", RadioGroup.class);
    target.mRbCancel = Utils.findRequiredViewAsType(source, R.id.rb_cancel, "field 'mRbCancel'", RadioButton.class);
    target.mRbReturn = Utils.findRequiredViewAsType(source, R.id.rb_return, "field 'mRbReturn'", RadioButton.class);
    target.mRbChange = Utils.findRequiredViewAsType(source, R.id.rb_change, "field 'mRbChange'", RadioButton.class);
    target.mRbChangeCard = Utils.findRequiredViewAsType(source, R.id.rb_change_card, "field 'mRbChangeCard'", RadioButton.class);
    target.mRgExchange = Utils.findRequiredViewAsType(source, R.id.rg_exchange, "field 'mRgExchange'", RadioGroup.class);
    target.mLLExchangetype = Utils.findRequiredViewAsType(source, R.id.ll_exchangetype, "field 'mLLExchangetype'", LinearLayout.class);
    target.mLLReturnGoods = Utils.findRequiredViewAsType(source, R.id.ll_return_goods, "field 'mLLReturnGoods'", LinearLayout.class);
    target.mLLReturnMoney = Utils.findRequiredViewAsType(source, R.id.ll_return_money, "field 'mLLReturnMoney'", LinearLayout.class);
    target.mLLReturnAddress = Utils.findRequiredViewAsType(source, R.id.ll_return_address, "field 'mLLReturnAddress'", LinearLayout.class);
    target.mEtMsg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'mEtMsg'", EditText.class);
    target.mEtExpressNo = Utils.findRequiredViewAsType(source, R.id.et_expressNo, "field 'mEtExpressNo'", EditText.class);
    target.mEtBank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'mEtBank'", EditText.class);
    // The id is et_bankNO while the field is mEtBankNo; the id must match the layout's spelling,
    // not the field's.
    target.mEtBankNo = Utils.findRequiredViewAsType(source, R.id.et_bankNO, "field 'mEtBankNo'", EditText.class);
    target.mEtBankUser = Utils.findRequiredViewAsType(source, R.id.et_bankUser, "field 'mEtBankUser'", EditText.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvReturnNotice = Utils.findRequiredViewAsType(source, R.id.tv_return_notice, "field 'mTvReturnNotice'", TextView.class);
    target.mTvPostAge = Utils.findRequiredViewAsType(source, R.id.tv_postAge, "field 'mTvPostAge'", TextView.class);
    target.mIvDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'mIvDevice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets the null check reject a second unbind before anything
    // changes.
    ApplyAfterSaleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw.
    this.target = null;

    // After these assignments the activity must not use any bound view field, since each one is
    // now null.
    target.mTvStatus = null;
    target.mTvTime = null;
    target.mTvName = null;
    target.mTvPrice = null;
    target.mTvChannel = null;
    target.mRgType = null;
    target.mRbCancel = null;
    target.mRbReturn = null;
    target.mRbChange = null;
    target.mRbChangeCard = null;
    target.mRgExchange = null;
    target.mLLExchangetype = null;
    target.mLLReturnGoods = null;
    target.mLLReturnMoney = null;
    target.mLLReturnAddress = null;
    target.mEtMsg = null;
    target.mEtExpressNo = null;
    target.mEtBank = null;
    target.mEtBankNo = null;
    target.mEtBankUser = null;
    target.mTvAddress = null;
    target.mTvReturnNotice = null;
    target.mTvPostAge = null;
    target.mIvDevice = null;
  }
}
