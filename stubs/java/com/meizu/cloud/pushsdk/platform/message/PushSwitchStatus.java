/* Stand-in for the Meizu push SDK's PushSwitchStatus (see BasicPushStatus). */
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus extends BasicPushStatus {
    private final String pushId;

    public PushSwitchStatus(String code, String message, String pushId) {
        super(code, message);
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
