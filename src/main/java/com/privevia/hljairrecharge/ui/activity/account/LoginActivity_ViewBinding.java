/*
 * Connects LoginActivity's fields and click handler to the inflated layout. The constructor looks
 * up each view by id, checks its type and stores it in the activity. It gives six of those views a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind undoes all of this in one pass
 * and may run only once.
 */
package com.privevia.hljairrecharge.ui.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * References to the clickable views are kept only so unbind can remove their listeners.
   */
  private View etAccountView;
  private View etLoginPwdView;
  private View tvForgetPwdView;
  private View btnLoginView;
  private View btnRegisterView;
  private View loginFormView;

  /**
   * Runs on the UI thread. The findRequired calls throw IllegalStateException naming the field if
   * an id is missing from source, and castView throws on a wrong type, so a layout mismatch fails
   * at bind time.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mIvLoginLogo = Utils.findRequiredViewAsType(source, R.id.m_iv_login_logo, "field 'mIvLoginLogo'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    // One local view is reused for each clickable id: it is looked up, cast into the field,
    // remembered, then given a listener.
    view = Utils.findRequiredView(source, R.id.et_account, "field 'etAccount' and method 'onViewClicked'");
    target.etAccount = Utils.castView(view, R.id.et_account, "field 'etAccount'", AppCompatAutoCompleteTextView.class);
    etAccountView = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs the re-enable step
    // it posts after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tilAccount = Utils.findRequiredViewAsType(source, R.id.tilAccount, "field 'tilAccount'", TextInputLayout.class);
    target.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
    target.tvPasswd = Utils.findRequiredViewAsType(source, R.id.tv_passwd, "field 'tvPasswd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_login_pwd, "field 'etLoginPwd' and method 'onViewClicked'");
    target.etLoginPwd = Utils.castView(view, R.id.et_login_pwd, "field 'etLoginPwd'", TextInputEditText.class);
    etLoginPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tilPassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onViewClicked'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    tvForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlPasswd = Utils.findRequiredViewAsType(source, R.id.rl_passwd, "field 'rlPasswd'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_form, "field 'loginForm' and method 'onViewClicked'");
    target.loginForm = Utils.castView(view, R.id.login_form, "field 'loginForm'", RelativeLayout.class);
    loginFormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are only looked up and cast into their fields.
    target.ivUserAccountDown = Utils.findRequiredViewAsType(source, R.id.iv_user_account, "field 'ivUserAccountDown'", ImageView.class);
    target.rlMainView = Utils.findRequiredViewAsType(source, R.id.rl_main_view, "field 'rlMainView'", RelativeLayout.class);
  }

  /**
   * Clears target first so any later call throws. It then nulls every bound field and detaches
   * each click listener, so neither side keeps references into the other.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLoginLogo = null;
    target.tvAccount = null;
    target.etAccount = null;
    target.tilAccount = null;
    target.rlAccount = null;
    target.tvPasswd = null;
    target.etLoginPwd = null;
    target.tilPassword = null;
    target.tvForgetPwd = null;
    target.rlPasswd = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.loginForm = null;
    target.ivUserAccountDown = null;
    target.rlMainView = null;

    // Each listener is cleared before the view reference is dropped.
    etAccountView.setOnClickListener(null);
    etAccountView = null;
    etLoginPwdView.setOnClickListener(null);
    etLoginPwdView = null;
    tvForgetPwdView.setOnClickListener(null);
    tvForgetPwdView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    loginFormView.setOnClickListener(null);
    loginFormView = null;
  }
}
