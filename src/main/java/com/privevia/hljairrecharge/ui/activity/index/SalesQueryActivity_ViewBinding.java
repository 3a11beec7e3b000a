/*
 * Connects a SalesQueryActivity to four views of its layout. The constructor looks up each view by
 * id under the given root and stores it in the activity's field, and unbind sets those fields back
 * to null.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.privevia.hljairrecharge.R;

public class SalesQueryActivity_ViewBinding implements Unbinder {
  private SalesQueryActivity target;

  @UiThread
  public SalesQueryActivity_ViewBinding(SalesQueryActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, naming the field in
    // the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesQueryActivity target = this.target;
    // Clearing target first makes unbind one-shot: a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.mEtSearch = null;
    target.recyclerView = null;
    target.llEmpty = null;
  }
}
