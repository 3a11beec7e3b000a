/*
 * Looks up views by resource id inside an already inflated layout, stores thirteen of them in
 * fields of IndexFragmentNew, and gives twenty views a click listener that forwards to the
 * fragment's single onClickView method. The constructor does all of the binding in one pass on the
 * UI thread. Each clickable view is also kept in a field of this object, so that unbind can reach
 * it later and detach its listener. unbind reverses the work once: it nulls the fragment's view
 * fields, removes each listener it set, and throws if it is called a second time.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.view.FlyBanner;
import com.privevia.hljairrecharge.ui.view.VerticalEdittext;
import com.privevia.hljairrecharge.ui.view.VerticalTextviewOne;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the fragment and every view that received a listener. The object stays valid from
 * construction until its single call to unbind.
 */
public class IndexFragmentNew_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null before doing anything else, and that is how a
   * repeated call is detected.
   */
  private IndexFragmentNew target;

  /**
   * Kept apart from fragment.ivHomeUser because unbind nulls the fragment field first and only
   * then uses this reference to remove the listener.
   */
  private View ivHomeUserView;

  private View mLlRechargeView;

  private View etSearchView;

  /**
   * Click-only views such as this one have no fragment field. This reference is the only way
   * unbind can reach the view to detach its listener.
   */
  private View view2131296815;

  private View view2131296812;

  private View view2131296816;

  private View llRechargeOrderView;

  private View view2131296865;

  private View ivScanView;

  private View ivMessageView;

  private View llRechargeInfoView;

  private View llCardRechargeView;

  private View view2131297324;

  private View view2131297318;

  private View view2131297497;

  private View tvSelectCardObuView;

  private View ivHomeRecCardView;

  private View view2131297414;

  private View ivHomeRecordView;

  private View llSelectCardObuView;

  /**
   * Throws IllegalStateException as soon as any listed id is missing from source or a view has the
   * wrong type. Fields assigned before the failure keep their values, so the fragment can be left
   * partly bound.
   */
  @UiThread
  public IndexFragmentNew_ViewBinding(final IndexFragmentNew fragment, View source) {
    this.target = fragment;

    // Scratch variable reused by each click binding: it first holds the plain View, which may then
    // be cast for the fragment field.
    View view;
    // findRequiredViewAsType combines the lookup and the cast. The quoted text only names the
    // field in the exception message if either step fails.
    fragment.rlIndexFeatures = Utils.findRequiredViewAsType(source, R.id.rl_index_features, "field 'rlIndexFeatures'", RecyclerView.class);
    fragment.fbBanner = Utils.findRequiredViewAsType(source, R.id.fb_banner, "field 'fbBanner'", FlyBanner.class);
    // A view that needs both a typed field and a listener is found once as a plain View and then
    // cast. This way the same instance is stored in the fragment, kept here, and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_home_user, "field 'ivHomeUser' and method 'onClickView'");
    fragment.ivHomeUser = Utils.castView(view, R.id.iv_home_user, "field 'ivHomeUser'", CircleImageView.class);
    this.ivHomeUserView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // rapid double tap reaches onClickView only once. The anonymous class captures fragment, so
    // the view keeps the fragment reachable until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every bound click arrives in this one method with the clicked View as the only clue to
        // its source. The fragment therefore has to tell the twenty sources apart by that view,
        // for example by its id.
        fragment.onClickView(clicked);
      }
    });
    fragment.mLlNoBind = Utils.findRequiredViewAsType(source, R.id.ll_no_bind, "field 'mLlNoBind'", LinearLayout.class);
    fragment.mLlSelectCard = Utils.findRequiredViewAsType(source, R.id.ll_select_card, "field 'mLlSelectCard'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_recharge_layout, "field 'mLlRecharge' and method 'onClickView'");
    fragment.mLlRecharge = Utils.castView(view, R.id.ll_recharge_layout, "field 'mLlRecharge'", LinearLayout.class);
    this.mLlRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    fragment.mTvSelectCard = Utils.findRequiredViewAsType(source, R.id.tv_select_card, "field 'mTvSelectCard'", TextView.class);
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_etc, "field 'recyclerView'", RecyclerView.class);
    fragment.vtvTopInfo = Utils.findRequiredViewAsType(source, R.id.vtv_topInfo, "field 'vtvTopInfo'", VerticalTextviewOne.class);
    fragment.tvExceptionContent = Utils.findRequiredViewAsType(source, R.id.tv_exception_content, "field 'tvExceptionContent'", TextView.class);
    fragment.tvHandleException = Utils.findRequiredViewAsType(source, R.id.tv_handle_exception, "field 'tvHandleException'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onClickView'");
    fragment.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", VerticalEdittext.class);
    this.etSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    fragment.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // From here on, views get a listener but no fragment field. That is why the message text names
    // only the method.
    view = Utils.findRequiredView(source, R.id.index_page_8, "method 'onClickView'");
    this.view2131296815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_page_9, "method 'onClickView'");
    this.view2131296812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_target_40, "method 'onClickView'");
    this.view2131296816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recharge_order, "method 'onClickView'");
    this.llRechargeOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_target_16, "method 'onClickView'");
    this.view2131296865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClickView'");
    this.ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "method 'onClickView'");
    this.ivMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recharge_info, "method 'onClickView'");
    this.llRechargeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_card_recharge, "method 'onClickView'");
    this.llCardRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_card, "method 'onClickView'");
    this.view2131297324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_page_8_b, "method 'onClickView'");
    this.view2131297318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_tab_more, "method 'onClickView'");
    this.view2131297497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_card_obu, "method 'onClickView'");
    this.tvSelectCardObuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_rec_card, "method 'onClickView'");
    this.ivHomeRecCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_card_manage, "method 'onClickView'");
    this.view2131297414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_record, "method 'onClickView'");
    this.ivHomeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_card_obu, "method 'onClickView'");
    this.llSelectCardObuView = view;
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
    IndexFragmentNew fragment = this.target;
    // A second call finds target already null and fails here, instead of calling
    // setOnClickListener on the fields that the first call set to null.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps, so a retry after a later exception still reports the
    // bindings as cleared rather than repeating the work.
    this.target = null;

    // Dropping the fragment's references to views lets the old view hierarchy be garbage-collected
    // while the fragment instance itself lives on.
    fragment.rlIndexFeatures = null;
    fragment.fbBanner = null;
    fragment.ivHomeUser = null;
    fragment.mLlNoBind = null;
    fragment.mLlSelectCard = null;
    fragment.mLlRecharge = null;
    fragment.mTvSelectCard = null;
    fragment.recyclerView = null;
    fragment.vtvTopInfo = null;
    fragment.tvExceptionContent = null;
    fragment.tvHandleException = null;
    fragment.etSearch = null;
    fragment.tabLayout = null;

    // Each listener is removed before its field is set to null. In the reverse order the call
    // would throw NullPointerException and leave the listener, with its captured fragment,
    // attached to the view.
    this.ivHomeUserView.setOnClickListener(null);
    this.ivHomeUserView = null;
    this.mLlRechargeView.setOnClickListener(null);
    this.mLlRechargeView = null;
    this.etSearchView.setOnClickListener(null);
    this.etSearchView = null;
    this.view2131296815.setOnClickListener(null);
    this.view2131296815 = null;
    this.view2131296812.setOnClickListener(null);
    this.view2131296812 = null;
    this.view2131296816.setOnClickListener(null);
    this.view2131296816 = null;
    this.llRechargeOrderView.setOnClickListener(null);
    this.llRechargeOrderView = null;
    this.view2131296865.setOnClickListener(null);
    this.view2131296865 = null;
    this.ivScanView.setOnClickListener(null);
    this.ivScanView = null;
    this.ivMessageView.setOnClickListener(null);
    this.ivMessageView = null;
    this.llRechargeInfoView.setOnClickListener(null);
    this.llRechargeInfoView = null;
    this.llCardRechargeView.setOnClickListener(null);
    this.llCardRechargeView = null;
    this.view2131297324.setOnClickListener(null);
    this.view2131297324 = null;
    this.view2131297318.setOnClickListener(null);
    this.view2131297318 = null;
    this.view2131297497.setOnClickListener(null);
    this.view2131297497 = null;
    this.tvSelectCardObuView.setOnClickListener(null);
    this.tvSelectCardObuView = null;
    this.ivHomeRecCardView.setOnClickListener(null);
    this.ivHomeRecCardView = null;
    this.view2131297414.setOnClickListener(null);
    this.view2131297414 = null;
    this.ivHomeRecordView.setOnClickListener(null);
    this.ivHomeRecordView = null;
    this.llSelectCardObuView.setOnClickListener(null);
    this.llSelectCardObuView = null;
  }
}
