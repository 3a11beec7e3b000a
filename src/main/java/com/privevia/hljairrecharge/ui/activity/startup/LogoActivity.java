/*
 * Splash screen that handles first-launch consent and routing. If consent is not yet recorded,
 * onCreate shows the privacy popup; otherwise it routes on at once. Accepting leads to a
 * permission explanation dialog, then to the runtime permission request; after it, push, the
 * version check, the log flush and the log service all start, whether or not permissions were
 * granted. Rejecting either dialog records the refusal and ends the process. navigateNext, reached
 * directly or when the upgrade popup is dismissed, opens the welcome guide on first run or
 * otherwise the main screen, then finishes this screen.
 */
package com.privevia.hljairrecharge.ui.activity.startup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.privevia.pushcore.PriveviaPush;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.app.ActivityStackManager;
import com.privevia.hljairrecharge.app.HLJAirRechargeApplication;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.service.LogIntentService;
import com.privevia.hljairrecharge.ui.activity.MainActivity;
import com.privevia.hljairrecharge.ui.activity.base.UpdateBasicActivity;
import com.privevia.hljairrecharge.ui.view.PrivacyPropView;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.log.LogUtil;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.permissionx.guolindev.PermissionX;

/**
 * description: APP展示页
 */

public class LogoActivity extends UpdateBasicActivity implements View.OnClickListener {

    @BindView(R.id.cl_logo)
    ConstraintLayout clLogo;
    BasePopupView popupView;
    /**
     * A Handler built with no arguments uses the looper of the thread that constructs the
     * activity, which is the main thread.
     */
    private Handler handler = new Handler();
    /**
     * This runnable is posted through the handler, so the permission request runs as a later
     * main-thread message.
     */
    private Runnable permissionRunnable = () -> requestPermissions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch into an existing task closes this extra copy at once, so the splash flow runs
        // only when this activity starts the task.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_logo);

        ButterKnife.bind(this);

        // The inherited app bar is hidden for the full-screen splash.
        appBarLayout.setVisibility(View.GONE);

        checkPrivacy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initServices() {
        ((HLJAirRechargeApplication) getApplication()).initPush();
        // The version check receives the root layout. Navigation does not continue here; it waits
        // for dismissUpgradePopup.
        checkVersion(clLogo, 1);
        LogUtil.appenderFlush(true);
        startService(new Intent(this, LogIntentService.class));
    }

    private void requestPermissions() {
        PermissionX.init(this).permissions(cameraAndStoragePermissions)
                .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(deniedList, "我们会获取您设备的存储、定位、相机权限用于更新、ETC开卡，" +
                        "如果您拒绝我们将无法为您服务，感谢您的谅解！", "确定", "关闭"))
                .request((allGranted, grantedList, deniedList) -> {
                    // Both branches call initServices, so a denial changes only the log line.
                    if (allGranted) {
                        LogUtil.androidLogI("LogoActivity","授权成功");
                        initServices();
                    } else {
                        LogUtil.androidLogI("permissions","授权失败");
                        initServices();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reject:
                // is_privacy true means consent is still needed. Rejecting keeps it true so the
                // popup returns on the next launch, then all activities finish and the process
                // exits.
                MmkvPreference.getExitClear().putBoolean("is_privacy", true);
                popupView.dismiss();
                LogUtil.appenderClose();
                ActivityStackManager.getInstance().finishAllActivities();
                System.exit(0);
                break;
            case R.id.btn_accept:
                // Accepting clears the flag, so checkPrivacy skips the popup on later launches.
                MmkvPreference.getExitClear().putBoolean("is_privacy", false);
                popupView.dismiss();
                showPermissionDialog();
                break;
        }
    }

    private void runNextStep() {
        handler.post(permissionRunnable);
    }

    private void postNextStep() {
        // The request is posted twice, first to the decor view's queue and then through the
        // handler, so it starts after the current dialog callback has returned.
        getWindow().getDecorView().post(() -> runNextStep());
    }

    @Override
    public void dismissUpgradePopup() {
        super.dismissUpgradePopup();
        // Navigation continues only after the upgrade popup closes.
        navigateNext();
    }

    private void navigateNext() {
        // is_first defaults to true, so a fresh install sees the guide. It is cleared here and
        // again by WelcomeActivity's buttons.
        boolean IS_FIRST = MmkvPreference.getExitClear().getBoolean("is_first",true);
        if (IS_FIRST) {
            startActivity(new Intent(this, WelcomeActivity.class));
            MmkvPreference.getExitClear().putBoolean("is_first", false);
        } else if (MmkvPreference.getExitClear().getBoolean("is_login", false)) {
            // For a logged-in user, the push alias is bound only when is_register_push (default
            // true) is set, push is initialized, and isNetworkAvailable is false. Tracing repeated
            // passes: the first pass binds and sets the flag true, the second takes the else
            // branch and resets it to false, and the third binds again.
            if (MmkvPreference.getExitClear().getBoolean("is_register_push", true)
                    && AppConfig.isInitialized && !AppConfig.isNetworkAvailable) {
                PriveviaPush.bindAlias(AppConfig.appKey);
                AppConfig.isNetworkAvailable = true;
            } else
                AppConfig.isNetworkAvailable = false;
            startActivity(new Intent(this, MainActivity.class));
        } else
            startActivity(new Intent(this, MainActivity.class));
        // Every branch finishes the splash after starting the next screen.
        finish();
    }

    private void showPermissionDialog() {
        XPopup.Builder dialog = new XPopup.Builder(BaseDialog.getTopActivity());
        dialog.dismissOnTouchOutside(false);
        dialog.asConfirm("应用权限申请", "我们稍后会获取您设备的数据存储权限、定位权限、" +
                        "相机权限用于应用更新、ETC开卡和为您提供本地化服务，如果您拒绝我们将无法为您服务，感谢您的谅解！",
                "拒绝", "确定", () -> postNextStep(), () -> rejectPrivacy(), false, 0).show();
    }

    private void rejectPrivacy() {
        MmkvPreference.getExitClear().putBoolean("is_privacy", true);
        popupView.dismiss();
        LogUtil.appenderClose();
        ActivityStackManager.getInstance().finishAllActivities();
        System.exit(0);
    }

    private void checkPrivacy() {

        // The flag defaults to true, so with no stored value the popup shows. PrivacyPropView
        // receives this activity as its click listener, so its buttons reach onClick.
        if (MmkvPreference.getExitClear().getBoolean("is_privacy", true)) {
            XPopup.Builder dialog = new XPopup.Builder(BaseDialog.getTopActivity());
            dialog.dismissOnTouchOutside(false);
            PrivacyPropView privacyPropView = new PrivacyPropView(BaseDialog.getTopActivity(), this);
            dialog.asCustom(privacyPropView);
            // popupView is kept so onClick and rejectPrivacy can dismiss it.
            popupView = privacyPropView.show();

        } else {
            // When consent is already recorded, this path skips the permission request and
            // initServices and routes straight on.
            navigateNext();
        }
    }
}
