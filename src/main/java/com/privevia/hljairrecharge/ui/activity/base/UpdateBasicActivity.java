/*
 * Checks a server for a newer app version, offers it in an upgrade popup, downloads the APK while
 * showing a progress notification, and hands the finished file to the installer. checkVersion asks
 * ApkUpdateManager for version info and passes the result to handleVersionResponse. That method
 * splits the download URL into downloadBaseUrl and downloadFileName, tidies old files and shows
 * the popup. startUpdateFlow then either downloads at once on Wi-Fi or asks first on mobile data.
 * downloadApk needs those two URL fields and a notification built by showDownloadNotification,
 * because progressHandler and onDownloadComplete update that shared builder. The stored "upgrade"
 * and "install" booleans record whether a download is under way and whether a downloaded APK is
 * ready.
 */
package com.privevia.hljairrecharge.ui.activity.base;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.ApkVersionInfo;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.ApkUpdateManager;
import com.privevia.hljairrecharge.data.http.manager.FileDownloader;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.view.UpgradePopupWindow;
import com.privevia.hljairrecharge.util.ApkUtils;
import com.privevia.hljairrecharge.util.PopupUtils;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.AppInfoUtil;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 版本升级处理Activity基类
 */
public class UpdateBasicActivity extends BasicActivity {

    /**
     * 更新弹出框
     */
    private UpgradePopupWindow upgradePopupWindow = null;
    /**
     * True from showUpgradePopup until dismissUpgradePopup. The dismiss listener reads it to tell
     * a popup that closed by itself from one closed through dismissUpgradePopup.
     */
    private boolean upgradePopupShowing = false;

    // 正在更新
    private Notification.Builder notificationBuilder = null;
    /**
     * Filled lazily by getNotificationManager and returned on later calls.
     */
    private NotificationManager cachedNotificationManager;
    /**
     * The progress posts, the completion post and the cancel on failure all use this one id, so
     * they replace or remove the same notification.
     */
    private int notificationId = 9;

    /**
     * The last percentage pushed to the notification. The handler only updates once the new value
     * is at least 5 above it, which limits how often notify is called.
     */
    private int downloadProgress = 0;


    /**
     * The final APK name. The installer, the stale-file check and the FileProvider URI all use it.
     */
    public String apkFileName = "HLJAirRecharge.apk";
    /**
     * The download is written under this name first and renamed to apkFileName only after it has
     * been fully saved, so a partial file is never installed.
     */
    public String tempFileName = "HLJAirRecharge.temp";
    /**
     * Set in handleVersionResponse to the part of the download URL after its last slash.
     */
    public String downloadFileName = "";
    public String downloadBaseUrl = "";
    public String userId;
    /**
     * Set from the server's isUpdate value: 0 means optional and anything else means forced. It is
     * passed to the popup.
     */
    public boolean forceUpdate = false;

    public NotificationManager notificationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfoUtil.getVersionName(this);
        notificationManager = getNotificationManager();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On API 26 and later a notification must belong to a channel, so a silent, non-vibrating
     * channel is created first. Both branches then build an ongoing notification, which the user
     * cannot swipe away, and post it under notificationId.
     */
    private void showDownloadNotification() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = "com.privevia.hljairrecharge";
            String channelName = getString(R.string.check_update);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);

            // The builder is kept in a field because progressHandler and onDownloadComplete change
            // its text and progress and repost it.
            notificationBuilder = new Notification.Builder(getApplicationContext(), channelId)
                    .setContentTitle(getString(R.string.check_update))
                    .setContentText(getString(R.string.downloading_new_version))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setChannelId(channelId)
                    .setOngoing(true);
        } else {
            notificationBuilder= new Notification.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.check_update))
                    .setOngoing(true)
                    .setContentText(getString(R.string.downloading_new_version));
            notificationBuilder.setDefaults(8);
        }
        Notification notification = notificationBuilder.build();

        notificationManager.notify(notificationId, notification);


    }

    /**
     * Decides whether to offer an upgrade. Every branch that finds a newer version also makes sure
     * a stale APK or a leftover temp file cannot be mistaken for the new download.
     */
    private void handleVersionResponse(View view, int flag, Resource<DataObjectModel<ApkVersionInfo>> response) {
        ApkVersionInfo info = response.data.getModule();
        String newVersion = info.getVersionNo();
        String downloadUrl = info.getUrl();

        LogUtil.d("UpdateBasicActivity", "versioncode:" + info.getVersionNo() + ",context:" + info.getContext());

        // Example: for a URL ending in "dir/app.apk", downloadFileName becomes "app.apk" and
        // downloadBaseUrl ends with "dir/". If the URL has no slash, lastIndexOf returns -1, so
        // the whole URL becomes the file name and the base is empty.
        downloadFileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
        downloadBaseUrl = downloadUrl.substring(0, downloadUrl.lastIndexOf("/") + 1);

        dismissLoading();

        // Dots are removed before parsing, so "1.10.2" becomes 1102. These two numbers only appear
        // in the log line below, and a non-digit character makes parseLong throw. The real
        // decision uses compareVersion.
        Long apkVersionCode = Long.parseLong(AppInfoUtil.getVersionName(context).replace(".", ""));
        Long newApkVersionCode = Long.parseLong(newVersion.replace(".", ""));
        // The upgrade flag is cleared here and set again only when a download is confirmed.
        MmkvPreference.getExitClear().putBoolean("upgrade", false);
        LogUtil.i("UpdateBasicActivity", "newApkVersionCode:" + newApkVersionCode + ",apkVersionCode:" + apkVersionCode);
        if (compareVersion(newVersion, AppInfoUtil.getVersionName(context)) > 0) {

            if (info.getIsUpdate() == 0) {
                forceUpdate = false;
            } else {
                forceUpdate = true;
            }

            // If an APK already exists and reports the new version name, it is marked installable.
            // Otherwise it is deleted so the next download replaces it.
            File apkFile = new File(apkDirectory, apkFileName);

            if (apkFile.exists()) {
                String oldVersionName = apkDirectory + File.separatorChar + apkFileName;
                if (newVersion.equals(ApkUtils.getApkVersionName(context, oldVersionName))) {
                    MmkvPreference.getExitClear().putBoolean("install", true);
                } else {
                    MmkvPreference.getExitClear().putBoolean("install", false);
                    //重新下载
                    apkFile.delete();
                }
            } else {
                // When there is no finished APK, any temp file left by an interrupted download is
                // removed.
                File f = new File(apkDirectory, tempFileName);
                //删除旧的临时下载文件
                if (f.exists()) {
                    f.delete();
                }
                MmkvPreference.getExitClear().putBoolean("install", false);
            }
            //显示升级框
            String context = info.getContext().replace("；", "\n");
            Map<String, String> apkInfo = new HashMap<>();
            apkInfo.put("version", newVersion);
            apkInfo.put("add", context);
            showUpgradePopup(view, apkInfo, forceUpdate, flag);
        } else {
            dismissUpgradePopup();
            // A flag of 0 is the same case in which checkVersion shows a loading indicator. Only
            // that case toasts "no update"; other flags stay silent.
            if (flag == 0) {
                String message = getString(R.string.upgrade_firmware_no_advise);
                ToastUtil.showToastOnUiThread(context, message);
            }
        }
    }

    /**
     * Compares the versions segment by segment as numbers, and a missing segment counts as 0.
     * Example: "1.10.0" against "1.9" gives 1 = 1, then 10 > 9, so the result is positive. "1.2"
     * against "1.2.0" gives 0. A non-numeric segment throws NumberFormatException.
     */
    private static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Long.parseLong(a[i]) : 0;
            long y = i < b.length ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return Long.compare(x, y);
            }
        }
        return 0;
    }

    /**
     * Resets the throttle baseline and creates the notification before starting the download,
     * because progress messages update notificationBuilder.
     */
    private void startDownload() {
        downloadProgress = 0;
        showDownloadNotification();
        downloadApk();
    }

    /**
     * Clears the upgrade flag and deletes the partial temp file so a retry starts clean. It also
     * removes the ongoing notification and re-enables the popup button with retry text.
     */
    private void onDownloadFailed() {
        MmkvPreference.getExitClear().putBoolean("upgrade", false);

        File f = new File(apkDirectory, tempFileName);
        //删除临时下载文件
        if (f.exists()) {
            f.delete();
        }

        showMessage(getString(R.string.data_load_fail));

        notificationManager.cancel(notificationId);
        if (upgradePopupWindow != null && upgradePopupWindow.isShowing()) {
            upgradePopupWindow.getBtnUpgrade().setText("下载失败，请重试！");
            upgradePopupWindow.getBtnUpgrade().setEnabled(true);
        }
    }

    /**
     * The download handler posts messages here with what 100 and a map of "total" and "done" byte
     * counts. The no-argument Handler uses the Looper of the thread that constructs the activity,
     * which is the main thread, so views can be updated directly.
     */
    private @SuppressLint("HandlerLeak")
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {


            if (msg.what == 100) {

                Map<String, Long> map = new HashMap<>();

                map = (Map) msg.obj;

                double fileSize, downloadSize;

                // 文件总大小（KB）

                fileSize = (long) map.get("total") / 1024;

                // 已下载文件大小（KB）

                downloadSize = (long) map.get("done") / 1024;

                // 已下载的比率
                int progress = (int) ((downloadSize / fileSize) * 100.0);

                LogUtil.d("UpdateBasicActivity", "total:" + fileSize + ",done：" + downloadSize + ",progress" + downloadProgress);
                // Example: with downloadProgress at 45, a progress of 50 passes and becomes the
                // new baseline, but 48 is skipped.
                if (progress >= downloadProgress + 5) {
                    downloadProgress = progress;

                    // When the KB counts are equal, the download is treated as finished and
                    // onDownloadComplete runs instead of a progress update.
                    if (downloadSize < fileSize) {

                        AppConfig.lastActiveTime = System.currentTimeMillis();
                        // 更新进度条
                        notificationBuilder.setContentText("已下载:" + downloadProgress + "%");
                        notificationBuilder.setProgress(100, downloadProgress, false);
                        notificationManager.notify(notificationId, notificationBuilder.build());

                        if (upgradePopupWindow != null && upgradePopupWindow.isShowing()) {
                            upgradePopupWindow.getBtnUpgrade().setText(getString(R.string.upgrade_firmware_down) + "：" + downloadProgress + "%");
                        }

                    } else {

                        onDownloadComplete();
                    }

                }


            }

        }

    };

    /**
     * Looks up the system service on the first call only and returns the cached instance
     * afterwards.
     */
    private NotificationManager getNotificationManager() {
        if (cachedNotificationManager == null) {
            cachedNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return cachedNotificationManager;
    }

    /**
     * Hides the loading indicator before toasting, so error paths do not leave it spinning.
     */
    public void showMessage(String message) {
        dismissLoading();
        ToastUtil.showToastOnUiThread(context, message);
    }

    /**
     * Always restores full window alpha. It calls dismissUpgradePopup only if the flag is still
     * true; dismissUpgradePopup clears the flag first, so the two do not call each other in a
     * loop.
     */
    private void onUpgradePopupDismissed() {
        setWindowAlpha(1f);
        if (!upgradePopupShowing) {
            return;
        }
        dismissUpgradePopup();
    }

    /**
     * An empty hook called after the popup is shown. Subclasses can override it.
     */
    public void onUpgradePopupShown() {
    }

    /**
     * The user accepted downloading over mobile data, so the upgrade flag is set before the
     * download starts.
     */
    private void onUpdateConfirmed(DialogInterface dialog, int which) {

        MmkvPreference.getExitClear().putBoolean("upgrade", true);
        dialog.dismiss();
        startDownload();
    }

    private void onUpdateCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Resets the popup button text and needs upgradePopupWindow to have been created by
        // showUpgradePopup.
        upgradePopupWindow.getBtnUpgrade().setText("立即更新");
        MmkvPreference.getExitClear().putBoolean("upgrade", false);
    }

    /**
     * Posts a 100% state, then replaces it with a "complete" text, removes the progress bar,
     * attaches an install intent and makes the notification dismissible. The final notify replaces
     * the earlier post under the same id.
     */
    private void onDownloadComplete() {
        downloadProgress = 100;
        notificationBuilder.setContentText("已下载:" + downloadProgress + "%");
        notificationBuilder.setProgress(100, downloadProgress, false);
        notificationManager.notify(notificationId, notificationBuilder.build());
        AppConfig.lastActiveTime = System.currentTimeMillis();
        notificationBuilder.setContentText(getString(R.string.download_complete));
        notificationBuilder.setProgress(0, 0, false);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        int versionCode = Build.VERSION.SDK_INT;
        if (versionCode >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(
                    context,
                    "com.privevia.hljairrecharge.fileProvider",
                    new File(apkDirectory, apkFileName)
            );
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(
                    Uri.fromFile(new File(apkDirectory, apkFileName)),
                    "application/vnd.android.package-archive"
            );
        }
        PendingIntent pendingIntent;
        // From API 31 a PendingIntent must declare whether it is mutable, so FLAG_IMMUTABLE is
        // used there.
        if (versionCode >= 31) {  // Android 12或更高版本
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setOngoing(false);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * 开始更新
     */
    public void startUpdateFlow() {
        // On Wi-Fi the download starts at once. With no network at all the failure path runs. On
        // mobile data a dialog asks first, and the upgrade flag stays false unless the user
        // confirms.
        if (isNetworkConnected() && isWifiConnected()) {
            startDownload();
        } else if (!isNetworkConnected()) {
            ToastUtil.showToastOnUiThread(context, getString(R.string.lbl_net_ok));
            onDownloadFailed();
        } else if (!isWifiConnected()) {
            MmkvPreference.getExitClear().putBoolean("upgrade", false);
            // 创建AlertDialog AlertDialog.Builder
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setMessage(getString(R.string.network_now_use_mobile_network));
            alertDialog.setTitle(getString(R.string.check_update));
            alertDialog.setPositiveButton(getString(R.string.needs_download), (dialog, which) -> onUpdateConfirmed(dialog, which));
            alertDialog.setNegativeButton(getString(R.string.not_download), (dialog, which) -> onUpdateCancelled(dialog, which));
            alertDialog.create().show();

        }

    }

    public void showUpgradePopup(View view, Map<String, String> apkInfo, boolean forceUpdate, int flag) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_upgrade, null);
        // Dims the activity window while the popup is open. setWindowAlpha(1f) in the dismiss
        // handler undoes this.
        setWindowAlpha(0.5F);
        upgradePopupWindow = new UpgradePopupWindow(this, popupView, apkInfo, forceUpdate, flag);
        // The flag is set before the popup is shown so the dismiss listener sees it as open. The y
        // offset of -100 moves the popup up from the exact center.
        upgradePopupShowing = true;
        upgradePopupWindow.showAtLocation(view, Gravity.CENTER, 0, -100);
        upgradePopupWindow.setOnDismissListener(() -> onUpgradePopupDismissed());
        onUpgradePopupShown();
    }

    public void dismissUpgradePopup() {
        // Clearing the flag before dismissing stops onUpgradePopupDismissed from calling back into
        // this method.
        upgradePopupShowing = false;
        PopupUtils.dismissPopup(upgradePopupWindow);

    }

    public void downloadApk() {
        // Relies on downloadBaseUrl and downloadFileName having been set by handleVersionResponse.
        FileDownloader fileDownloader = new FileDownloader(progressHandler, downloadBaseUrl);
        fileDownloader.downloadApk(downloadFileName, new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                runOnUiThread(() -> onDownloadFailed());
            }

            @Override
            @SuppressLint("StaticFieldLeak")
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    // Writing the body to disk happens in doInBackground, off the main thread.
                    // onPostExecute then runs on the main thread and can touch the popup and the
                    // files.
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... voids) {
                            Boolean result = false;
                            try {
                                // An IOException while saving leaves the result false, which leads
                                // to onDownloadFailed in onPostExecute.
                                result = saveResponseBody(response);
                            } catch (IOException e) {
                                LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
                            }

                            return result;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            if (result) {
                                ToastUtil.showToastOnUiThread(context, getString(R.string.upgrade_firmware_down));
                                File f = new File(apkDirectory, tempFileName);
                                //下载完成后重命名此文件
                                if (f.exists()) {
                                    // Renaming makes the temp file available under the name that
                                    // installDownloadedApk and the next version check look for.
                                    f.renameTo(new File(apkDirectory, apkFileName));
                                }
                                installDownloadedApk();
                            } else {
                                onDownloadFailed();
                            }
                        }
                    }.execute();
                } else {
                    runOnUiThread(() -> onDownloadFailed());
                }

            }


        });
    }

    /**
     * Swaps the popup from the upgrade button to the install button and marks the APK as
     * installable. It launches the installer only if the renamed file exists.
     */
    public void installDownloadedApk() {

        upgradePopupWindow.getBtnUpgrade().setEnabled(false);
        upgradePopupWindow.getBtnInstall().setEnabled(true);
        MmkvPreference.getExitClear().putBoolean("install", true);
        MmkvPreference.getExitClear().putBoolean("upgrade", false);

        if (upgradePopupWindow != null && upgradePopupWindow.isShowing()) {
            upgradePopupWindow.getBtnUpgrade().setVisibility(View.GONE);
            upgradePopupWindow.getBtnInstall().setVisibility(View.VISIBLE);
        }

        File apkFile = new File(apkDirectory, apkFileName);

        if (apkFile.exists()) {
            LogUtil.d("UpdateBasicActivity", "进入安装");
            ApkUtils.installApk(context, apkFile);
        }
    }

    /**
     * Streams the body into the temp file in 2 KB chunks and creates the directory if needed. It
     * returns true only after the whole stream has been copied and flushed. Read or write errors
     * propagate to the caller; errors while closing are only logged.
     */
    public Boolean saveResponseBody(Response<ResponseBody> response) throws IOException {

        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            //创建目录创建文件夹
            is = response.body().byteStream();
            File dir = new File(apkDirectory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            //创建文件
            File file = new File(apkDirectory, tempFileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            return true;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtil.e("异常信息", "错误信息打印：" + e.getMessage());
                }
            }
        }
    }

    /**
     * 检测版本更新
     */
    public void checkVersion(View view, int flag) {
        // A flag of 0 marks a check that shows a loading indicator and toasts its outcome. Other
        // flags check silently.
        if (flag == 0) {
            showLoading();
        }
        if (!isNetworkConnected()) {
            ToastUtil.showToastOnUiThread(context, getString(R.string.network_error));
            dismissLoading();
            dismissUpgradePopup();
            return;
        }
        // "0" is sent as the user id when none has been stored.
        userId = MmkvPreference.getExitClear().getString("user_id", "0");

        ApkUpdateManager.getInstance().checkApkVersion(userId, 1, new HttpCallback<DataObjectModel<ApkVersionInfo>>() {
            @Override
            public void onSuccess(Resource<DataObjectModel<ApkVersionInfo>> response) {
                LogUtil.i("UpdateBasicActivity", "检查版本成功");
                dismissLoading();
                handleVersionResponse(view, flag, response);

            }

            @Override
            public void onError(Resource<DataObjectModel<ApkVersionInfo>> response) {
                LogUtil.i("UpdateBasicActivity", "出现错误：ErrorCode:" + response.data.getErrorCode() + ",message:" + response.data.getMessage());
                if (response != null) {
                    if (response.data != null && flag == 0) {
                        // Error code 404 is treated as "no newer version" rather than as a
                        // failure.
                        if (response.data.getErrorCode() == 404) {
                            String message = getString(R.string.upgrade_firmware_no_advise);
                            showMessage(message);
                        } else {
                            String message = getString(R.string.check_version_error);
                            showMessage(message);
                        }
                    }
                }
                // Every error path hides the loading indicator and closes any popup.
                dismissLoading();
                dismissUpgradePopup();
            }

            @Override
            public void onFailed(Resource<DataObjectModel<ApkVersionInfo>> response) {
                LogUtil.i("UpdateBasicActivity", "失败：httpCode:" + response.message.getHttpCode() + ",message:" + response.message.getMessage());
                // A network failure toasts only for a check made with flag 0.
                if (flag == 0) {
                    String message = getString(R.string.network_error_message);
                    showMessage(message);
                }
                dismissLoading();
                dismissUpgradePopup();
            }

        });
    }


    /**
     * 设置window透明度
     */
    public void setWindowAlpha(float alpha) {
        // With an alpha of 1 the dim-behind flag is cleared; any other value, such as the 0.5 used
        // by showUpgradePopup, sets it. The attributes are then reapplied.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        getWindow().setAttributes(lp);
    }

}
