/* Stand-in for the Meizu push SDK's PushNotificationBuilder: the icons of the notifications the SDK shows. */
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    private int mLargIcon;
    private int mStatusbarIcon = android.R.drawable.stat_notify_chat;

    public void setmLargIcon(int largIcon) {
        mLargIcon = largIcon;
    }

    public void setmStatusbarIcon(int statusbarIcon) {
        mStatusbarIcon = statusbarIcon;
    }

    public int getmLargIcon() {
        return mLargIcon;
    }

    public int getmStatusbarIcon() {
        return mStatusbarIcon;
    }
}
