/*
 * Places a phone call from a fragment or an activity after requesting CALL_PHONE at runtime
 * through PermissionX. Both methods take the same path. An empty number shows a toast and stops.
 * Otherwise the permission request starts, and a permanent denial shows a dialog that points to
 * the settings screen. A full grant fires an ACTION_CALL intent for a tel: URI, and any denial
 * shows a toast. The call starts inside the asynchronous request callback, not before the method
 * returns.
 */
package com.privevia.hljairrecharge.util;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.privevia.log.LogUtil;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;

public class PhoneCallUtils {
    /* 调系统的打电话界面*/
    public static void callPhoneFromFragment(Fragment fragment, String phoneNumStr) {
        if (TextUtils.isEmpty(phoneNumStr)) {
            ToastUtil.showToastOnUiThread(fragment.getContext(), "号码为空");
            return;
        }
        PermissionBuilder builder = PermissionX.init(fragment)
                .permissions(Manifest.permission.CALL_PHONE);
        // PermissionX calls this when a permission can no longer be requested in-app. The dialog
        // lists the denied permissions, and its confirm button leads to the app's settings page.
        builder.onForwardToSettings((explainer, deniedList) -> explainer.showForwardToSettingsDialog(deniedList, "您需要手动在设置中允许必要的权限\n" + deniedList.toString(), "确定", "关闭"));
        builder.request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        LogUtil.androidLogI("permissions", "授权成功");
                        // ACTION_CALL dials at once without showing the dialer, which is why
                        // CALL_PHONE must be granted first. The number goes into the tel: URI
                        // exactly as passed.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + phoneNumStr);
                        intent.setData(data);
                        // The callback may run later. fragment.startActivity throws
                        // IllegalStateException if the fragment is no longer attached by then.
                        fragment.startActivity(intent);
                    } else {
                        LogUtil.androidLogI("permissions", "授权失败");
                        ToastUtil.showToastOnUiThread(fragment.getContext(), "授权失败");
                    }
                });
    }

    /**
     * Follows the same flow as callPhoneFromFragment, with the activity itself serving as the
     * toast context and launching the call.
     */
    public static void callPhoneFromActivity(FragmentActivity activity, String phoneNumStr) {
        if (TextUtils.isEmpty(phoneNumStr)) {
            ToastUtil.showToastOnUiThread(activity, "号码为空");
            return;
        }
        PermissionBuilder builder = PermissionX.init(activity)
                .permissions(Manifest.permission.CALL_PHONE);
        builder.onForwardToSettings((explainer, deniedList) -> explainer.showForwardToSettingsDialog(deniedList, "您需要手动在设置中允许必要的权限\n" + deniedList.toString(), "确定", "关闭"));
        builder.request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        LogUtil.androidLogI("permissions", "授权成功");
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + phoneNumStr);
                        intent.setData(data);
                        activity.startActivity(intent);
                    } else {
                        LogUtil.androidLogI("permissions", "授权失败");
                        ToastUtil.showToastOnUiThread(activity, "授权失败");
                    }
                });

    }


}
