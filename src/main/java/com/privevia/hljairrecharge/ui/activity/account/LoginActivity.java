/*
 * Drives the phone-and-password login screen: onCreate binds views, wires listeners and opens a
 * secure keyboard dialog on the password field, and text watchers enable the login button only
 * while both fields hold text. attemptLogin validates the input, encrypts the password and sends
 * it with the push token through RequestManager. On success it stores the session in
 * MmkvPreference, updates AppConfig and the push binding, adds the account to a stored history set
 * and moves to MainActivity. The account field shows that history as a drop-down whose
 * clear-history entry empties it. A global layout listener, registered in onResume, measures how
 * much of the window is hidden and shrinks or restores the logo as that amount changes.
 */
package com.privevia.hljairrecharge.ui.activity.account;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.privevia.pushcore.PriveviaPush;

import com.privevia.hljairrecharge.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privevia.hljairrecharge.app.HLJAirRechargeApplication;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.LoginResponse;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.MainActivity;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.PasswordEncryptor;
import com.privevia.hljairrecharge.util.TextFormatUtil;
import com.privevia.hljairrecharge.util.AppInfoUtil;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.privevia.safekeyboard.SafeKeyboardDialog;

import java.util.Set;
import java.util.TreeSet;

/**
 * 登录界面
 */
public class LoginActivity extends BasicActivity
        implements ViewTreeObserver.OnGlobalLayoutListener,
        View.OnFocusChangeListener, View.OnTouchListener {
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.et_account)
    AppCompatAutoCompleteTextView etAccount;
    @BindView(R.id.tv_passwd)
    TextView tvPasswd;
    @BindView(R.id.et_login_pwd)
    TextInputEditText etLoginPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.tilAccount)
    TextInputLayout tilAccount;
    @BindView(R.id.tilPassword)
    TextInputLayout tilPassword;
    @BindView(R.id.iv_user_account)
    ImageView ivUserAccountDown;
    @BindView(R.id.rl_account)
    RelativeLayout rlAccount;
    @BindView(R.id.rl_passwd)
    RelativeLayout rlPasswd;
    @BindView(R.id.login_form)
    RelativeLayout loginForm;
    @BindView(R.id.m_iv_login_logo)
    ImageView mIvLoginLogo;
    @BindView(R.id.rl_main_view)
    RelativeLayout rlMainView;
    /**
     * Fetched in onCreate; hideKeyboard checks it for null before use.
     */
    protected InputMethodManager inputMethodManager;
    /**
     * The activity itself, set in onCreate and passed as the context for every toast.
     */
    private Context context2;
    /**
     * Created and handed to SafeKeyboardDialog in initSafeKeyboard; nothing else reads it.
     */
    private SafeKeyboardDialog safeKeyboard;
    //保留Logo原始尺寸
    private int logoHeight, logoWidth;
    //是否捕获Logo原始尺寸
    private boolean logoSizeCaptured = true;
    /**
     * Created in initView on the main thread, so tasks posted to it run on the main looper; used
     * to delay page openings after a click.
     */
    private Handler handler2;
    /**
     * Account strings loaded from storage by refreshAccountHistory, plus the clear-history label
     * it always appends; the field is replaced on every refresh and saved back whole.
     */
    private Set<String> accountHistory;

    /**
     * 隐藏弹出键盘
     */
    @SuppressLint("StaticFieldLeak")
    private void hideKeyboard() {
        // Focus and the window token are read on the calling thread, so the background task only
        // needs the token and the manager. Nothing happens if no view has focus, the token is
        // null, or the manager is not active.
        if (getCurrentFocus() != null) {
            IBinder windowToken = getCurrentFocus().getWindowToken();
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    if (windowToken != null) {
                        if (inputMethodManager != null && inputMethodManager.isActive()) {
                            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                }
            }.execute();
        }
    }

    private void initSafeKeyboard() {
        //用户密码初始化
        safeKeyboard = new SafeKeyboardDialog();
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays while
        // this screen is up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Passes the password field and the fragment manager to SafeKeyboardDialog, which shows
        // its own keypad for that field.
        SafeKeyboardDialog.showKeyboardDialog((EditText) findViewById(R.id.et_login_pwd),
                safeKeyboard, getSupportFragmentManager());
    }

    /**
     * Checks the phone number first and returns at the first failure, so at most one toast is
     * shown.
     */
    private boolean validateInput(String account, String password) {
        boolean accountValid = TextFormatUtil.isValidMobile(account);
        if (!accountValid) {
            ToastUtil.showToastOnUiThread(context2, "请输入正确的手机号码！");
            return false;
        }
        boolean pwdValid = TextFormatUtil.isValidPassword(password);
        if (!pwdValid) {
            ToastUtil.showToastOnUiThread(context2, "请输入8~16位的数字、字母组合的密码！");
            return false;
        }
        // Both flags are true here, since each false case has already returned.
        return accountValid && pwdValid;
    }

    /**
     * Scales the logo's layout size and alpha by the animator's current value. With h=300, w=200
     * and value 0.25 the logo becomes 75 by 50 and a quarter opaque. requestLayout is needed for
     * the changed params to be measured.
     */
    private void shrinkLogo(int h, int w, ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams lp = mIvLoginLogo.getLayoutParams();
        lp.height = (int) (h * value);
        lp.width = (int) (w * value);
        mIvLoginLogo.requestLayout();
        mIvLoginLogo.setAlpha(value);
    }

    /**
     * Same scaling as shrinkLogo; onGlobalLayout calls it with the saved original size while the
     * value runs from 0 up to 1.
     */
    private void expandLogo(int h, int w, ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams lp = mIvLoginLogo.getLayoutParams();
        lp.height = (int) (h * value);
        lp.width = (int) (w * value);
        mIvLoginLogo.requestLayout();
        mIvLoginLogo.setAlpha(value);
    }

    /**
     * Called from onCreate after views are bound. The login button starts disabled until a text
     * watcher sees text in both fields.
     */
    private void initView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        handler2 = new Handler();
        // titleView and appBarLayout come from BasicActivity.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.title_login));
        btnLogin.setEnabled(false);
        setupListeners();
        refreshAccountHistory();
    }

    /**
     * Opens UserOperationWebViewActivity with page_view 1; reached from the forget-password click.
     */
    private void openAgreementPage() {
        Intent intent = new Intent(this, UserOperationWebViewActivity.class);
        intent.putExtra("page_view", 1);
        startActivity(intent);
    }

    /**
     * Opens the same web activity with page_view 2; reached from the register button click.
     */
    private void openPrivacyPage() {
        Intent intent = new Intent(this, UserOperationWebViewActivity.class);
        intent.putExtra("page_view", 2);
        startActivity(intent);
    }

    /**
     * Set as the drop-down's dismiss listener, so the arrow icon hides whenever the list closes.
     */
    private void hideAccountArrow() {
        ivUserAccountDown.setVisibility(View.GONE);
    }

    /**
     * 历史记录清除
     */
    private void clearAccountHistory() {
        // Saves the emptied set. refreshAccountHistory then reloads it and adds the clear label
        // back, so the list keeps that single entry.
        accountHistory.clear();
        MmkvPreference.getExitClear().putObject(
                "account_history", accountHistory);
        refreshAccountHistory();
    }

    /**
     * 历史记录项点击
     */
    private void onHistoryItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last adapter position is taken as the clear-history entry. In a TreeSet of
        // digit-only numbers the Chinese label sorts after every digit string, so it lands last.
        // Picking any other entry leaves the text the view has filled in.
        if (position == accountHistory.size() - 1) {
            clearAccountHistory();
            // Empties the field, which would otherwise hold the clear label just picked.
            etAccount.setText("");
        }
    }

    private void onLoginFormClick(View v) {
        hideKeyboard();
    }

    /**
     * 登录
     */
    private void attemptLogin() {
        // Both values are trimmed, so leading or trailing spaces never reach validation or the
        // request.
        String account = etAccount.getText().toString().trim();
        String password = etLoginPwd.getText().toString().trim();
        boolean valid = validateInput(account, password);
        if (!valid) {
            return;
        }
        // The loading dialog shown here is dismissed first in every callback below.
        showLoading();
        // Only the encrypted password is sent, together with the push token from AppInfoUtil.
        String encryptPwd = PasswordEncryptor.encrypt(password);
        String deviceToken = AppInfoUtil.getPushToken(this);
        RequestManager.getInstance().requestLogin(account, encryptPwd, deviceToken,
                new HttpCallback<DataObjectModel<LoginResponse>>() {
                    @Override
                    public void onError(Resource<DataObjectModel<LoginResponse>> resource) {
                        // The error and failure callbacks behave the same: close loading, then log
                        // and toast the server message.
                        dismissLoading();
                        LogUtil.i("LoginActivity", "信息:" + resource.message.getMessage());
                        ToastUtil.showToastOnUiThread(context2,resource.message.getMessage());
                    }

                    @Override
                    public void onFailed(Resource<DataObjectModel<LoginResponse>> resource) {
                        dismissLoading();
                        LogUtil.i("LoginActivity", "信息:" + resource.message.getMessage());
                        ToastUtil.showToastOnUiThread(context2,resource.message.getMessage());
                    }

                    @Override
                    public void onSuccess(Resource<DataObjectModel<LoginResponse>> resource) {
                        dismissLoading();
                        LogUtil.i("LoginActivity", "信息:" + resource.message.getMessage());
                        // A success response with no module only shows a toast, and the user stays
                        // on this screen.
                        LoginResponse user=resource.data.getModule();
                        if (user != null) {
                            // The account enters history only after a successful login.
                            saveAccountHistory(account);
                            // These keys hold the session state. is_abc is true only when the
                            // response flag equals 1.
                            MmkvPreference.getExitClear().putBoolean("is_login", true);
                            MmkvPreference.getExitClear().putBoolean("is_abc",(user.getIsAbcUser()==1));
                            MmkvPreference.getExitClear().putString("account_tel", account);
                            MmkvPreference.getExitClear().putString("token", user.getToken());
                            MmkvPreference.getExitClear().putString("user_id", user.getUserId());
                            //关闭日志
                            LogUtil.appenderClose();
                            ((HLJAirRechargeApplication) getApplication()).initXlog();
                            // The user id becomes appSecret and the push token becomes appToken,
                            // which the bind call below uses as its alias.
                            AppConfig.appSecret = user.getUserId();
                            AppConfig.appToken = deviceToken;
                            // is_register_push defaults to true when unset. The alias is bound
                            // directly only when push is initialized and isNetworkAvailable is
                            // still false; the flag is then set, so a later login in the same
                            // process takes the other branch, which clears it and calls
                            // registerPush.
                            if (MmkvPreference.getExitClear().getBoolean("is_register_push", true)
                                    && AppConfig.isInitialized && !AppConfig.isNetworkAvailable) {
                                PriveviaPush.bindAlias(AppConfig.appToken);
                                AppConfig.isNetworkAvailable = true;
                            } else {
                                AppConfig.isNetworkAvailable = false;
                                registerPush();
                            }
                            // finish removes the login screen, so going back from MainActivity
                            // does not return here.
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.showToastOnUiThread(context2,"返回信息错误");
                        }
                    }
        });
    }

    /**
     * 保存历史记录
     * param account 账号
     */
    private void saveAccountHistory(String account) {
        // Adding an account that is already present changes nothing, since this is a Set. The
        // saved set also holds the clear label, which the next refresh adds again without
        // duplicating it.
        accountHistory.add(account);
        MmkvPreference.getExitClear().putObject(
                "account_history", accountHistory);
        refreshAccountHistory();
    }

    /**
     * 刷新历史记录
     */
    @SuppressWarnings("unchecked")
    private void refreshAccountHistory() {
        // Reloads the stored set each time, falling back to a new TreeSet when nothing is saved.
        // It then appends the clear label and rebuilds the adapter from an array snapshot. A
        // stored set with one account gives two rows: the account, then the label.
        accountHistory = (Set<String>) MmkvPreference.getExitClear()
                .getObject("account_history");
        if (accountHistory == null) {
            accountHistory = new TreeSet<>();
        }
        accountHistory.add("清除历史记录");
        String[] history = new String[accountHistory.size()];
        accountHistory.toArray(history);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, history);
        // A threshold of 1 starts filtering after one typed character. The dismiss and item
        // listeners are rebound on every refresh.
        etAccount.setAdapter(adapter);
        etAccount.setThreshold(1);
        etAccount.setOnDismissListener(this::hideAccountArrow);
        etAccount.setOnItemClickListener((parent, view, position, id) ->
                onHistoryItemClick(parent, view, position, id)
        );
    }

    private void setupListeners() {
        // Tapping the app bar hides the keyboard.
        appBarLayout.setOnClickListener((view) -> {
            onLoginFormClick(view);
        });
        // The activity is the focus listener for both fields and the touch listener for the
        // account field; see onFocusChange and onTouch.
        etAccount.setOnFocusChangeListener(this);
        etAccount.setOnTouchListener(this);
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads both fields on every edit, so the button state is correct whichever field
                // changed last. Input made only of whitespace counts as empty.
                String account = s.toString().trim();
                String password = etLoginPwd.getText().toString().trim();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    btnLogin.setEnabled(false);
                } else {
                    btnLogin.setEnabled(true);
                }
            }
        });
        etLoginPwd.setOnFocusChangeListener(this);
        etLoginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the account watcher, applying the same rule from the password side.
                String account = etAccount.getText().toString().trim();
                String password = etLoginPwd.getText().toString().trim();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    btnLogin.setEnabled(false);
                } else {
                    btnLogin.setEnabled(true);
                }
            }
        });
    }

    /**
     * Besides the base handling, cancels the RequestManager call with id 1; onStop does the same.
     */
    @Override
    public void onDialogDismissed() {
        super.onDialogDismissed();
        RequestManager.getInstance().cancelCall(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and both before initView, which uses
        // the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        context2=this;
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        initView();
        initSafeKeyboard();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the layout listener that onResume added.
        super.onDestroy();
        appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * The account field opens its history list and arrow when it has focus and the list is closed.
     * Any focus change on the password field closes the list.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.et_account) {
            if (!etAccount.isPopupShowing() && etAccount.isFocused()) {
                etAccount.showDropDown();
                ivUserAccountDown.setVisibility(View.VISIBLE);
            }
        } else {
            if (etAccount.isPopupShowing()) {
                etAccount.dismissDropDown();
                ivUserAccountDown.setVisibility(View.GONE);
            }
        }
    }

    /**
     * More than 200 pixels hidden below the visible frame shrinks the logo, and 200 or less
     * restores it. The logo's tag records the state (null means shown), so each change animates
     * once. Example: root height 2000 and visible bottom 1200 give 800, so the logo shrinks; when
     * the bottom returns to 2000 the value is 0 and it grows back.
     */
    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        // 获取根视图在窗体的可视区域
        rlMainView.getWindowVisibleDisplayFrame(rect);
        // 获取根视图在窗体的不可视区域高度(被其他View遮挡的区域高度)
        int rootInvisibleHeight = rlMainView.getRootView().getHeight() - rect.bottom;
        if (rootInvisibleHeight > 200 && mIvLoginLogo.getTag() == null) {
            LogUtil.d("LoginActivity", "隐藏");
            int logoH = mIvLoginLogo.getHeight();
            int logoW = mIvLoginLogo.getWidth();
            // The original size is captured only on the first shrink after onResume, so every
            // later restore uses the same size.
            if (logoSizeCaptured) {
                logoSizeCaptured = false;
                logoHeight = logoH;
                logoWidth = logoW;
            }
            // The tag is set before the animation starts, so layout passes during the animation do
            // not start another shrink.
            mIvLoginLogo.setTag(true);
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0f);
            animator.setDuration(400).setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(valueAnimator -> shrinkLogo(logoH, logoW, valueAnimator));
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator.start();
        } else if (rootInvisibleHeight <= 200 && mIvLoginLogo.getTag() != null) {
            LogUtil.d("LoginActivity", "显示");
            mIvLoginLogo.setTag(null);
            // Restores to the saved original size rather than the current one, which is 0 after a
            // full shrink.
            int logoH = logoHeight;
            int logoW = logoWidth;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1);
            animator.setDuration(400).setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(valueAnimator -> expandLogo(logoH, logoW, valueAnimator));
            if (animator.isRunning()) {
                animator.cancel();
            }
            // The account drop-down is also closed when the hidden height drops.
            if (etAccount.isPopupShowing()) {
                etAccount.dismissDropDown();
            }
            animator.start();
        }
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before the activity pauses.
        hideKeyboard();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms size capture and registers the layout listener each time the screen returns to
        // the foreground.
        logoSizeCaptured = true;
        appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the call with id 1 once the screen is no longer visible.
        RequestManager.getInstance().cancelCall(1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each press on the account field toggles the history list and its arrow. Returning false
        // lets the field still handle the touch, including the click routed to onViewClicked.
        if (v.getId() == R.id.et_account && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (etAccount.isPopupShowing()) {
                etAccount.dismissDropDown();
                ivUserAccountDown.setVisibility(View.GONE);
            } else {
                etAccount.showDropDown();
                ivUserAccountDown.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    /**
     * Click handler wired by the binding class for the six listed ids.
     */
    @OnClick(value = {R.id.et_account, R.id.et_login_pwd, R.id.btn_login,
            R.id.btn_register, R.id.tv_forget_pwd, R.id.login_form})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Register and forget-password both show loading and hide the keyboard, then open
            // their page one second later through handler2.
            case R.id.btn_register:
                showLoading();
                hideKeyboard();
                handler2.postDelayed(
                        () -> openPrivacyPage(), 1000
                );
                break;
            case R.id.tv_forget_pwd:
                showLoading();
                hideKeyboard();
                handler2.postDelayed(
                        () -> openAgreementPage(), 1000
                );
                break;
            case R.id.login_form:
                hideKeyboard();
                break;
            case R.id.et_account:
                if (!etAccount.isPopupShowing()) {
                    etAccount.showDropDown();
                    ivUserAccountDown.setVisibility(View.VISIBLE);
                }
                break;
            // Login hides the keyboard and runs attemptLogin; control then reaches default, which
            // does nothing.
            case R.id.btn_login:
                hideKeyboard();
                attemptLogin();
            default:
                break;
        }
    }
}
