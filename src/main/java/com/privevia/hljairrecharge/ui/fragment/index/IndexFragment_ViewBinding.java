/*
 * Binds twenty views of an inflated layout into IndexFragment fields and attaches a debouncing
 * click listener to twelve views, each forwarding to the fragment's onClickView. Seven of the
 * clickable views also become fragment fields; the other five are held only by this object. The
 * constructor runs once on the UI thread over an already inflated source view. unbind later undoes
 * this once: it nulls the fragment fields, then removes each listener through the references kept
 * here.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.view.FlyBanner;
import com.privevia.hljairrecharge.ui.view.VerticalScrollView;
import com.privevia.hljairrecharge.ui.view.VerticalTextviewOne;
import com.privevia.hljairrecharge.ui.view.VerticalTextviewTwo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Lives from construction until one call to unbind. Between those points it owns the only
 * references the binding needs to undo its listeners.
 */
public class IndexFragment_ViewBinding implements Unbinder {
  /**
   * Set to null first inside unbind, which turns any second unbind into an IllegalStateException.
   */
  private IndexFragment target;

  /**
   * Same instance as fragment.tvCardRechargeGuide, kept here as well because unbind clears the
   * fragment field before it detaches the listener.
   */
  private View tvCardRechargeGuideView;

  private View ivObuApplyView;

  private View ivObuOrderView;

  private View llEtcCardLossView;

  private View llEtcCardReissueView;

  private View llEtcCardExchangeView;

  private View llRechargeLayoutView;

  private View llRecordView;

  private View llHelpView;

  /**
   * Click-only view with no counterpart field in the fragment. Without this reference unbind could
   * not remove its listener.
   */
  private View view2131297491;

  private View view2131297483;

  private View view2131297478;

  /**
   * Lookups run in a fixed order. A missing id or wrong view type throws IllegalStateException at
   * that step, and the fragment keeps only the fields assigned before it.
   */
  @UiThread
  public IndexFragment_ViewBinding(final IndexFragment fragment, View source) {
    this.target = fragment;

    View view;
    // Found and cast in one call. If the view with this id is not a CircleImageView, the exception
    // message names ivHomeUser.
    fragment.ivHomeUser = Utils.findRequiredViewAsType(source, R.id.iv_home_user, "field 'ivHomeUser'", CircleImageView.class);
    fragment.tvHomeTel = Utils.findRequiredViewAsType(source, R.id.tv_home_tel, "field 'tvHomeTel'", TextView.class);
    fragment.tvHomeInfoTips = Utils.findRequiredViewAsType(source, R.id.tv_home_info_tips, "field 'tvHomeInfoTips'", TextView.class);
    // Looked up as a plain View once, then cast. This gives the fragment its typed field while the
    // listener and this object's reference share the same instance.
    view = Utils.findRequiredView(source, R.id.tv_card_recharge_guide, "field 'tvCardRechargeGuide' and method 'onClickView'");
    fragment.tvCardRechargeGuide = Utils.castView(view, R.id.tv_card_recharge_guide, "field 'tvCardRechargeGuide'", TextView.class);
    this.tvCardRechargeGuideView = view;
    // The listener captures fragment. Until unbind removes it, the view keeps the fragment
    // reachable, and clicks keep calling onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All twelve listeners call this same method with the clicked View, so the fragment must
        // tell their sources apart from that argument alone.
        fragment.onClickView(clicked);
      }
    });
    fragment.rlIndexFeatures = Utils.findRequiredViewAsType(source, R.id.rl_index_features, "field 'rlIndexFeatures'", RecyclerView.class);
    fragment.llObuGuide = Utils.findRequiredViewAsType(source, R.id.ll_obu_guide, "field 'llObuGuide'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_obu_apply, "field 'ivObuApply' and method 'onClickView'");
    fragment.ivObuApply = Utils.castView(view, R.id.iv_obu_apply, "field 'ivObuApply'", ImageView.class);
    this.ivObuApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_obu_order, "field 'ivObuOrder' and method 'onClickView'");
    fragment.ivObuOrder = Utils.castView(view, R.id.iv_obu_order, "field 'ivObuOrder'", ImageView.class);
    this.ivObuOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    fragment.fbBanner = Utils.findRequiredViewAsType(source, R.id.fb_banner, "field 'fbBanner'", FlyBanner.class);
    fragment.ivDiscovery = Utils.findRequiredViewAsType(source, R.id.iv_discovery, "field 'ivDiscovery'", ImageView.class);
    fragment.tvTopInfo = Utils.findRequiredViewAsType(source, R.id.tv_topInfo, "field 'tvTopInfo'", TextView.class);
    fragment.vtvTopInfo = Utils.findRequiredViewAsType(source, R.id.vtv_topInfo, "field 'vtvTopInfo'", VerticalTextviewOne.class);
    fragment.vtvBottomInfo = Utils.findRequiredViewAsType(source, R.id.vtv_bottomInfo, "field 'vtvBottomInfo'", VerticalTextviewTwo.class);
    view = Utils.findRequiredView(source, R.id.ll_etc_card_loss, "field 'llEtcCardLoss' and method 'onClickView'");
    fragment.llEtcCardLoss = Utils.castView(view, R.id.ll_etc_card_loss, "field 'llEtcCardLoss'", LinearLayout.class);
    this.llEtcCardLossView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_etc_card_reissue, "field 'llEtcCardReissue' and method 'onClickView'");
    fragment.llEtcCardReissue = Utils.castView(view, R.id.ll_etc_card_reissue, "field 'llEtcCardReissue'", LinearLayout.class);
    this.llEtcCardReissueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_etc_card_exchange, "field 'llEtcCardExchange' and method 'onClickView'");
    fragment.llEtcCardExchange = Utils.castView(view, R.id.ll_etc_card_exchange, "field 'llEtcCardExchange'", LinearLayout.class);
    this.llEtcCardExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    // Bound for the fragment's own use only; no listener is attached here, so unbind just nulls
    // the field.
    fragment.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", VerticalScrollView.class);
    fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_recharge_layout, "field 'llRechargeLayout' and method 'onClickView'");
    fragment.llRechargeLayout = Utils.castView(view, R.id.ll_recharge_layout, "field 'llRechargeLayout'", LinearLayout.class);
    this.llRechargeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    fragment.tvExceptionContent = Utils.findRequiredViewAsType(source, R.id.tv_exception_content, "field 'tvExceptionContent'", TextView.class);
    // The remaining views get listeners only, so the lookup message mentions the method and no
    // field.
    view = Utils.findRequiredView(source, R.id.ll_record, "method 'onClickView'");
    this.llRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "method 'onClickView'");
    this.llHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_old_entry_c, "method 'onClickView'");
    this.view2131297491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_old_entry_b, "method 'onClickView'");
    this.view2131297483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_old_entry_a, "method 'onClickView'");
    this.view2131297478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment fragment = this.target;
    // Guards against a second unbind. Without this check the listener removals below would hit
    // null fields and throw NullPointerException instead.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps, so a partial failure later in unbind still leaves the
    // binding marked as cleared.
    this.target = null;

    // Releases the fragment's twenty view references so the inflated hierarchy can be
    // garbage-collected independently of the fragment.
    fragment.ivHomeUser = null;
    fragment.tvHomeTel = null;
    fragment.tvHomeInfoTips = null;
    fragment.tvCardRechargeGuide = null;
    fragment.rlIndexFeatures = null;
    fragment.llObuGuide = null;
    fragment.ivObuApply = null;
    fragment.ivObuOrder = null;
    fragment.fbBanner = null;
    fragment.ivDiscovery = null;
    fragment.tvTopInfo = null;
    fragment.vtvTopInfo = null;
    fragment.vtvBottomInfo = null;
    fragment.llEtcCardLoss = null;
    fragment.llEtcCardReissue = null;
    fragment.llEtcCardExchange = null;
    fragment.scrollView = null;
    fragment.refreshLayout = null;
    fragment.llRechargeLayout = null;
    fragment.tvExceptionContent = null;

    // Detach before nulling: setting the field to null first would lose the only handle on the
    // view and leave its listener, and the captured fragment, attached.
    this.tvCardRechargeGuideView.setOnClickListener(null);
    this.tvCardRechargeGuideView = null;
    this.ivObuApplyView.setOnClickListener(null);
    this.ivObuApplyView = null;
    this.ivObuOrderView.setOnClickListener(null);
    this.ivObuOrderView = null;
    this.llEtcCardLossView.setOnClickListener(null);
    this.llEtcCardLossView = null;
    this.llEtcCardReissueView.setOnClickListener(null);
    this.llEtcCardReissueView = null;
    this.llEtcCardExchangeView.setOnClickListener(null);
    this.llEtcCardExchangeView = null;
    this.llRechargeLayoutView.setOnClickListener(null);
    this.llRechargeLayoutView = null;
    this.llRecordView.setOnClickListener(null);
    this.llRecordView = null;
    this.llHelpView.setOnClickListener(null);
    this.llHelpView = null;
    this.view2131297491.setOnClickListener(null);
    this.view2131297491 = null;
    this.view2131297483.setOnClickListener(null);
    this.view2131297483 = null;
    this.view2131297478.setOnClickListener(null);
    this.view2131297478 = null;
  }
}
