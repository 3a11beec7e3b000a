/*
 * Base activity that wraps every subclass layout inside a shared title bar layout and supplies a
 * toolbar, an optional right-hand text button, a loading dialog and a reusable confirm dialog.
 * Dialog show and dismiss requests are queued as messages 201–204 on a DialogHandler. That handler
 * exists only between onCreate or onStart and onStop, so requests made while the activity is
 * stopped are silently dropped. Each instance joins the application's activity stack in onCreate
 * and leaves it in onDestroy. Subclasses must call setContentView before touching titleView,
 * toolbar or rightTextView, since those fields are assigned only then.
 */
package com.privevia.hljairrecharge.ui.activity.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.githang.statusbar.StatusBarCompat;
import com.google.android.material.appbar.AppBarLayout;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.app.HLJAirRechargeApplication;
import com.privevia.hljairrecharge.ui.view.CustomDialog;
import com.privevia.hljairrecharge.ui.view.UsuallyDialog;
import com.privevia.hljairrecharge.util.DialogUtils;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.log.LogUtil;

import java.io.File;

public class BasicActivity extends AppCompatActivity {

    /**
     * 上下文对象
     */
    protected Context context;

    /**
     * 状态栏占位View
     */
    protected View placeholderView;
    /**
     * AppBarLayout
     */
    protected AppBarLayout appBarLayout;
    /**
     * Toolbar
     */
    protected Toolbar toolbar;
    /**
     * 标题栏 TextView
     */
    protected TextView titleView;
    /**
     * 中间容器
     */
    protected FrameLayout contentContainer;

    /**
     * 右按钮
     */
    protected TextView rightTextView;

    /**
     * When this is null, a navigation click finishes the activity instead of calling back.
     */
    private NavigationClickListener navigationClickListener;

    /**
     * Created in onCreate, or lazily by initLoadingDialog if still null, and reused for every
     * later loading request.
     */
    private CustomDialog loadingDialog;
    /**
     * Set to null in onStop; every dialog request checks it and becomes a no-op while it is null.
     */
    private DialogHandler handler;
    /**
     * Static, so it is shared by all activities; each onCreate overwrites it only when the
     * external files directory is available, otherwise the previous value (possibly null) remains.
     */
    public static String apkDirectory; // 下载apk文件夹路径
    private ConnectivityManager connectivityManager;
    private NetworkInfo activeNetworkInfo;
    /**
     * Requires onCreate to have run, since connectivityManager is assigned there; returns false
     * both when there is no active network and when the active one is mobile.
     */
    public boolean isWifiConnected() {
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    protected String[] cameraAndStoragePermissions = {android.Manifest.permission.CAMERA
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE};

    protected String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};

    protected String[] bluetoothPermissions = {"android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_ADVERTISE",
            "android.permission.BLUETOOTH_CONNECT"};

    /**
     * 标记推送已注册
     */
    public void registerPush() {
        // Only records a true flag under "is_register_push" in the store returned by getExitClear;
        // it registers nothing itself.
        MmkvPreference.getExitClear().putBoolean("is_register_push", true);
    }

    /**
     * 设置是否显示返回键
     */
    protected void setHomeAsUpEnabled(boolean isShow) {
        // The support action bar is the toolbar installed by initViews, so it is null until
        // setContentView has run.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(isShow);
        }
    }

    /**
     * 设置Navigation点击事件的回调
     */
    public void setNavigationClickListener(NavigationClickListener l) {
        this.navigationClickListener = l;
    }

    /**
     * 设置RightTextView的点击事件
     */
    public void setRightTextClickListener(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    /**
     * @param text   显示文本
     * @param iconID 图标ID 通常为资源ID
     */
    public void setRightText(String text, @DrawableRes int iconID) {
        // Hidden only when both the text is empty and iconID is 0. For example, ("", icon) shows
        // the icon with blank text, and ("Save", 0) shows the text and clears any earlier icon.
        if (TextUtils.isEmpty(text) && iconID == 0) {
            rightTextView.setVisibility(View.GONE);
        } else {
            rightTextView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(text)) {
                rightTextView.setText("");
            } else {
                rightTextView.setText(text);
            }
            if (iconID == 0) {
                rightTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null, null, null
                );
            } else {
                // The icon goes in the start slot, before the text.
                rightTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        getResources().getDrawable(iconID), null, null, null
                );
            }
        }
    }

    /**
     * 显示带背景色的标题栏
     */
    protected void showColoredTitle(String title) {
        // Overrides the white status bar and dark back arrow set by initViews with the main colour
        // and a white arrow.
        toolbar.setBackgroundColor(getResources().getColor(R.color.main));
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp2);
        titleView.setText(title);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main));
    }

    /**
     * 右侧按钮
     *
     * @param visibility 改变右侧按钮显示与否
     */
    public void setRightTextVisibility(int visibility) {
        rightTextView.setVisibility(visibility);
    }

    /**
     * 设置标题栏是否显示，默认是显示
     */
    protected void setTitleBarVisibility(int visibility) {
        // Passing VISIBLE also shows titleView, which initViews leaves hidden.
        appBarLayout.setVisibility(visibility);
        toolbar.setVisibility(visibility);
        titleView.setVisibility(visibility);
    }

    /**
     * 显示加载框，默认消息文本
     */
    public void showLoading() {
        // If the dialog is already showing, 202 is queued before 201, so the handler dismisses it
        // and then shows it again with the reset hint. A missing dialog is created first, and the
        // call repeats to take this branch.
        if (loadingDialog != null) {
            loadingDialog.setHint("正在加载");
            if (null == handler) {
                // Without a handler (activity stopped) the hint is updated but nothing is shown.
                return;
            }
            if (loadingDialog.isShowing()) {
                handler.sendEmptyMessage(202);
            }
            handler.sendEmptyMessage(201);
        } else {
            initLoadingDialog();
            showLoading();
        }
    }

    /**
     * 显示加载框
     *
     * @param hint 文本内容
     */
    public void showLoadingWithHint(String hint) {
        if (loadingDialog != null) {
            loadingDialog.setHint(hint);
            if (null == handler) {
                return;
            }
            if (loadingDialog.isShowing()) {
                handler.sendEmptyMessage(202);
            }
            // Same sequence as showLoading, but with the caller's hint text.
            handler.sendEmptyMessage(201);
        } else {
            initLoadingDialog();
            showLoadingWithHint(hint);
        }
    }

    /**
     * 提示框
     *
     * @param message  消息内容
     * @param listener 按钮确认事件
     */
    protected void showMessage(@NonNull String message, View.OnClickListener listener) {
        // Uses the single-button layout; the empty singleText keeps the layout's default label,
        // and a null listener makes the button just close the dialog.
        showCustomDialog(true, "", message, "", "",
                listener, null, null);
    }

    protected void showMessageWithDismiss(@NonNull String message, View.OnClickListener listener, DialogInterface.OnDismissListener onDismissListener) {
        showCustomDialog(true, "", message, "", "",
                listener, null, onDismissListener);
    }

    /**
     * 提示框
     *
     * @param message         消息内容
     * @param confirmListener 确认点击事件
     * @param cancelListener  取消点击事件
     */
    protected void showDialogFromResources(@StringRes int message, @StringRes int cancelText, @StringRes int confirmText,
                                           View.OnClickListener confirmListener, View.OnClickListener cancelListener,
                                           DialogInterface.OnDismissListener onDismissListener) {
        // The dismiss listener is passed on.
        showConfirmWithLabels(
                getResources().getString(message),
                getResources().getString(cancelText),
                getResources().getString(confirmText),
                confirmListener,
                cancelListener,
                onDismissListener
        );
    }

    /**
     * 提示框
     */
    protected void showAlert(@NonNull String message) {
        // Both listeners are null, so both buttons and the close icon only dismiss the dialog.
        showConfirm(message, null, null);
    }

    /**
     * 显示询问对话框 <br/>
     */
    protected void showConfirm(@NonNull String message,
                               View.OnClickListener confirmListener,
                               View.OnClickListener cancelListener) {
        // Supplies the default 取消/确认 button labels.
        showConfirmWithLabels(message, "取消", "确认", confirmListener, cancelListener, null);
    }

    /**
     * 显示询问对话框 <br/>
     *
     * @param message         提示消息
     * @param cancel          取消文本
     * @param sure            确认文本
     * @param confirmListener 确认按钮回调
     * @param cancelListener  取消按钮回调
     */
    protected void showConfirmWithLabels(@NonNull String message, String cancel, String sure,
                                         View.OnClickListener confirmListener, View.OnClickListener cancelListener,
                                         DialogInterface.OnDismissListener onDismissListener) {
        // Uses the two-button layout, where singleText is unused.
        showCustomDialog(false, "", message, cancel, sure, confirmListener, cancelListener, onDismissListener);
    }

    /**
     * At most one confirm dialog is referenced at a time; each showCustomDialog replaces it.
     */
    UsuallyDialog confirmDialog = null;

    protected void showCustomDialog(boolean isSingle, @NonNull String singleText, @NonNull String message,
                                    String cancel, String sure,
                                    View.OnClickListener confirmListener, View.OnClickListener cancelListener,
                                    DialogInterface.OnDismissListener onDismissListener) {
        // Queues 202 ahead of the 203 sent at the end, so any loading dialog is hidden before the
        // confirm dialog appears.
        dismissLoading();

        // The old dialog is dismissed directly before its reference is replaced; otherwise it
        // would stay on screen with no way to close it from here.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new UsuallyDialog(context);

        View contentView = getLayoutInflater().inflate(R.layout.layout_dialog_usuallydialog, null);
        TextView tv_message = contentView.findViewById(R.id.tv_content);
        Button btnCancel = contentView.findViewById(R.id.btnCancel);
        Button btnSure = contentView.findViewById(R.id.btnSure);
        ImageButton imgClose = contentView.findViewById(R.id.imgClose);
        LinearLayout layout_two = contentView.findViewById(R.id.layout_two);
        Button btnSingle = contentView.findViewById(R.id.btnSingle);
        if (isSingle) {
            layout_two.setVisibility(View.GONE);
            btnSingle.setVisibility(View.VISIBLE);
        } else {
            layout_two.setVisibility(View.VISIBLE);
            btnSingle.setVisibility(View.GONE);
        }
        tv_message.setText(message);
        // Empty or null labels leave the texts defined in the layout.
        if (!TextUtils.isEmpty(singleText)) {
            btnSingle.setText(singleText);
        }
        if (!TextUtils.isEmpty(sure)) {
            btnSure.setText(sure);
        }
        if (!TextUtils.isEmpty(cancel)) {
            btnCancel.setText(cancel);
        }

        // The close icon always just dismisses. A non-null confirm or cancel listener replaces the
        // dismiss behaviour, so the dialog stays open unless that listener closes it, for example
        // through dismissConfirmDialog.
        imgClose.setOnClickListener(this::onDialogCloseClick);
        if (cancelListener == null) {
            btnCancel.setOnClickListener(this::onDialogCloseClick);
        } else {
            btnCancel.setOnClickListener(cancelListener);
        }
        if (confirmListener == null) {
            btnSure.setOnClickListener(this::onDialogCloseClick);
            btnSingle.setOnClickListener(this::onDialogCloseClick);

        } else {
            btnSure.setOnClickListener(confirmListener);
            btnSingle.setOnClickListener(confirmListener);

        }
        // This listener also fires when the dialog is closed by the next showCustomDialog call or
        // by onStop, not only by the user.
        if (onDismissListener != null) {
            confirmDialog.setOnDismissListener(onDismissListener);
        }
        confirmDialog.setContentView(contentView);
        // While stopped, the dialog is built and stored but never shown.
        if (null == handler) {
            return;
        }
        handler.sendEmptyMessage(203);

    }

    /**
     * Acts on whichever dialog confirmDialog refers to when the click happens.
     */
    private void onDialogCloseClick(View view) {
        confirmDialog.dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else, because initLoadingDialog and the dialog builders use it.
        context = this;
        // The no-argument Handler binds to the current thread's looper, here the main thread, so
        // dialog changes run on the UI thread.
        handler = new DialogHandler();
        initLoadingDialog();
        ((HLJAirRechargeApplication) getApplication()).getActivityStack().pushActivity(this);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getExternalFilesDir returns null when shared storage is unavailable, hence the check.
        File apkPathFile = context.getExternalFilesDir("apk");
        if (apkPathFile != null) {
            apkDirectory = apkPathFile.getAbsolutePath();
        }
    }

    @Override
    protected void onDestroy() {
        // Mirrors the pushActivity call in onCreate by removing this activity from the
        // application's stack.
        super.onDestroy();
        ((HLJAirRechargeApplication) getApplication()).getActivityStack().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recreates the handler discarded by onStop; on the first start, onCreate has already made
        // one.
        if (handler == null) {
            handler = new DialogHandler();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Flushes buffered log output whenever the activity leaves the screen.
        LogUtil.appenderFlush(true);
        // Dialogs are dismissed directly because the handler is about to be cleared.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        // Drops pending 201–204 messages, so no dialog is shown after the activity has stopped.
        handler.removeCallbacksAndMessages(null);
        handler = null;

    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("ConstantConditions")
    @Override
    public void setContentView(int layoutResID) {
        // Only this int overload is wrapped; the View-based setContentView overloads bypass the
        // title bar shell. The subclass layout is inflated into fl_content, and the shell becomes
        // the full-screen content.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.layout_title_bar, null, false);
        contentContainer = view.findViewById(R.id.fl_content);
        // 添加内容布局到FrameLayout中
        View content = LayoutInflater.from(this).inflate(layoutResID, null);
        contentContainer.addView(content);
        super.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs after super.setContentView, because the activity's findViewById searches only the
        // installed content.
        initViews(view);
    }

    /**
     * 初始化控件
     */
    private void initViews(View contentView) {
        placeholderView = findViewById(R.id.v_status_bar_placeholder);
        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_title);
        rightTextView = findViewById(R.id.tv_right_text);
        // The toolbar becomes the action bar with its own title turned off, so titleView is the
        // only title shown.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);//显示左侧图标
            ab.setDisplayShowTitleEnabled(false);//不显示title
            ab.setHomeButtonEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        appBarLayout.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        // Hidden by default; subclasses or showColoredTitle make it visible.
        titleView.setVisibility(View.GONE);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private void onNavigationClick(View view) {
        // Finishing is the fallback; a registered listener fully replaces it.
        if (navigationClickListener == null) {
            finish();
        } else {
            navigationClickListener.onClick(view);
        }
    }

    /**
     * 导航栏点击事件回调
     */
    public interface NavigationClickListener {
        void onClick(View view);
    }


    /**
     * Idempotent, so onCreate and the show methods can all call it safely.
     */
    public void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDialog(this, this::onLoadingCancel);
        }
    }

    /**
     * Cancelling the loading dialog is forwarded to the overridable onDialogDismissed hook.
     */
    private void onLoadingCancel(DialogInterface dialog) {
        onDialogDismissed();
    }

    /**
     * Codes are 201 show loading, 202 dismiss loading, 203 show confirm and 204 dismiss confirm.
     * As an inner class, it reads the activity's current fields when each message is handled, so
     * 203 shows whichever confirm dialog is stored at that moment.
     */
    class DialogHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    loadingDialog.show();
                    break;
                case 202:
                    loadingDialog.dismiss();
                    break;
                case 203:
                    confirmDialog.show();
                    break;
                case 204:
                    confirmDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The dismissal is queued, so it runs after any earlier show messages, never before them.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            if (null != handler) {
                handler.sendEmptyMessage(202);
            }
        }
    }

    protected void dismissConfirmDialog() {
        if (confirmDialog != null) {
            if (null == handler) {
                return;
            }
            // Queued like the other requests, so it closes the dialog only after an earlier 203
            // has shown it.
            handler.sendEmptyMessage(204);
        }
    }


    public boolean isNetworkConnected() {
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True for any network type that is connected or still connecting, unlike isWifiConnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Empty hook that subclasses can override to react when the loading dialog is cancelled.
     */
    public void onDialogDismissed() {
    }

}
