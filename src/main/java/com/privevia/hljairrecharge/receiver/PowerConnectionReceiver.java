/*
 * Turns a battery broadcast into charging state, plug type and charge fraction, and forwards them
 * to the listener if one is set.
 */
package com.privevia.hljairrecharge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.privevia.log.LogUtil;

public class PowerConnectionReceiver extends BroadcastReceiver {
    public interface PowerStateListener {
        void onPowerStateChanged(
                boolean isCharging, boolean usbCharge, boolean acCharge, float batteryState);
    }

    private PowerStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("PowerConnectionReceiver", "收到电池相关广播");

        // 判断充电状态：正在充电或已充满即认为处于充电状态
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery still counts as charging.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;

        // 判断充电方式：USB充电或AC充电
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // A missing plug extra (-1) or any other plug type leaves both flags false.
        boolean acCharge = (plugged == BatteryManager.BATTERY_PLUGGED_AC);
        boolean usbCharge = (plugged == BatteryManager.BATTERY_PLUGGED_USB);

        // 获取电池电量和最大级别
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A fraction, not a percentage: level 45 on scale 100 gives 0.45.
        float batteryPersent = (level * 1.0f / scale);


        // With no listener, the computed values are discarded.
        if(listener != null) {
            listener.onPowerStateChanged(isCharging, usbCharge, acCharge, batteryPersent);
        }
    }

}
