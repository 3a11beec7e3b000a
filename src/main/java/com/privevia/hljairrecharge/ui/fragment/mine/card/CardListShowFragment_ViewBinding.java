/*
 * Connects CardListShowFragment's annotated fields to its inflated layout and sends clicks to
 * onClickView. The constructor looks up each required view by id, casts it to its field's type,
 * and gives the six clickable views a debounced listener that passes the view to
 * target.onClickView. The add and bank buttons get a listener but no fragment field, so only this
 * class keeps them. unbind clears every fragment field and listener, and it may run once.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.card;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CardListShowFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind finds null and throws.
     */
    private CardListShowFragment target;

    /**
     * Kept only so unbind can remove each view's click listener.
     */
    private View viewImmediatelyBinding;
    private View viewCardAdd;
    private View viewCardBank;
    private View viewRetry;
    private View viewGuide;
    private View viewGuideTop;

    @UiThread
    public CardListShowFragment_ViewBinding(final CardListShowFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails at bind time if the id is missing or the view has a
        // different type, so a layout mismatch shows up as soon as the view is created.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_card_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        // Each clickable view is looked up once, cast for its field, stored for unbind and given a
        // listener; DebouncingOnClickListener drops rapid repeated clicks.
        view = Utils.findRequiredView(source, R.id.btn_immediately_binding, "field 'btnImmediatelyBinding' and method 'onClickView'");
        target.btnImmediatelyBinding = Utils.castView(view, R.id.btn_immediately_binding, "field 'btnImmediatelyBinding'", ImageView.class);
        viewImmediatelyBinding = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.llAddCardDefault = Utils.findRequiredViewAsType(source, R.id.ll_add_card_default, "field 'llAddCardDefault'", LinearLayout.class);
        target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
        target.tvErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'tvErrorTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onClickView'");
        target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
        viewRetry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.llDataError = Utils.findRequiredViewAsType(source, R.id.ll_data_error, "field 'llDataError'", LinearLayout.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_guide, "field 'tvGuide' and method 'onClickView'");
        target.tvGuide = Utils.castView(view, R.id.tv_guide, "field 'tvGuide'", ImageView.class);
        viewGuide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_guide_top, "field 'tvGuideTop' and method 'onClickView'");
        target.tvGuideTop = Utils.castView(view, R.id.tv_guide_top, "field 'tvGuideTop'", ImageView.class);
        viewGuideTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // No field for this view: it is bound only for its click, which onClickView turns into
        // action 4 for the host.
        view = Utils.findRequiredView(source, R.id.iv_card_add, "method 'onClickView'");
        viewCardAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // onClickView turns this click into opening page 8 through PageRouter.
        view = Utils.findRequiredView(source, R.id.iv_card_bank, "method 'onClickView'");
        viewCardBank = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CardListShowFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means the fragment no longer holds the destroyed view hierarchy.
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.btnImmediatelyBinding = null;
        target.llAddCardDefault = null;
        target.ivError = null;
        target.tvErrorTip = null;
        target.btnRetry = null;
        target.llDataError = null;
        target.llSearch = null;
        target.mEtSearch = null;
        target.tvGuide = null;
        target.tvGuideTop = null;

        // Listeners are removed before the references are dropped, so these views stop calling
        // back into the fragment.
        viewImmediatelyBinding.setOnClickListener(null);
        viewImmediatelyBinding = null;
        viewRetry.setOnClickListener(null);
        viewRetry = null;
        viewGuide.setOnClickListener(null);
        viewGuide = null;
        viewGuideTop.setOnClickListener(null);
        viewGuideTop = null;
        viewCardAdd.setOnClickListener(null);
        viewCardAdd = null;
        viewCardBank.setOnClickListener(null);
        viewCardBank = null;
    }
}
