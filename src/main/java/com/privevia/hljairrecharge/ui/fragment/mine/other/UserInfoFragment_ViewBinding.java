/*
 * Connects UserInfoFragment's nine view fields to its layout and routes clicks on the address
 * text, age text, save button and avatar row to target.onClickView. For views that are both a
 * field and a click target, findRequiredView fetches the view once and castView checks its type
 * before the field is assigned. Each clickable view is kept in a field so unbind can remove its
 * listener. unbind may run once; it clears everything the constructor set and throws
 * IllegalStateException on a second call.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.other;

import com.privevia.hljairrecharge.R;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which treats null as "already cleared".
   */
  private UserInfoFragment target;

  private View addressView;

  private View ageView;

  private View saveView;

  private View avatarView;

  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view is not a CircleImageView; the description string
    // names the field in the error.
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", CircleImageView.class);
    target.tvAccountValue = Utils.findRequiredViewAsType(source, R.id.tv_account_value, "field 'tvAccountValue'", TextView.class);
    // The description names both the field and the click method, so a missing view reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.tv_select_address, "field 'tvSelectAddress' and method 'onClickView'");
    // castView throws if the view found above is not a TextView.
    target.tvSelectAddress = Utils.castView(view, R.id.tv_select_address, "field 'tvSelectAddress'", TextView.class);
    addressView = view;
    // The debouncing listener drops clicks made before the main thread re-enables clicking, so a
    // double tap on the same view calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.rbMale = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'rbMale'", RadioButton.class);
    target.rbFemale = Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'rbFemale'", RadioButton.class);
    target.rgGender = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'rgGender'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_select_age, "field 'tvSelectAge' and method 'onClickView'");
    target.tvSelectAge = Utils.castView(view, R.id.tv_select_age, "field 'tvSelectAge'", TextView.class);
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvPhoneModel = Utils.findRequiredViewAsType(source, R.id.tv_phone_model, "field 'tvPhoneModel'", TextView.class);
    // The save button is both a field and a click target, and its clicks lead to submitUserInfo
    // through onClickView.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClickView'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The avatar row is only a click target and has no field in the fragment.
    view = Utils.findRequiredView(source, R.id.rl_user_avatar, "method 'onClickView'");
    avatarView = view;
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
    UserInfoFragment target = this.target;
    // Guards against a second unbind by throwing IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, so the fragment must not touch them after
    // onDestroyView.
    target.ivUser = null;
    target.tvAccountValue = null;
    target.tvSelectAddress = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.rgGender = null;
    target.tvSelectAge = null;
    target.tvPhoneModel = null;
    target.btnSave = null;

    // Removing the listeners drops the reference that each anonymous listener holds to the
    // fragment.
    addressView.setOnClickListener(null);
    addressView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
