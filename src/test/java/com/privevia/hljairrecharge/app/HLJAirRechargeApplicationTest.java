/*
 * Exercises the Application object the manifest names, under Robolectric. MmkvPreference keeps its
 * open stores in a static map. setUp clears that map before each test, and restart also reruns
 * onCreate, so stores are read back from their files as in a new process. The tests write static
 * fields on AppConfig, RomUtils and HuaweiPush directly, then check the codes and flags initPush
 * and the push receiver leave there.
 */
package com.privevia.hljairrecharge.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.com.privevia.pushcore.PriveviaRepeater;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.util.AppInfoUtil;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.RomUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** The Application as the manifest names it, and push through the manifest's PassMessageReceiver. */
@RunWith(RobolectricTestRunner.class)
public class HLJAirRechargeApplicationTest {
    /**
     * This is the application Robolectric builds from the manifest; the cast fails if the manifest
     * names another class.
     */
    private final HLJAirRechargeApplication app = (HLJAirRechargeApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The map is reached by its field name "instances", so renaming that field breaks this
        // reflection.
        ReflectionHelpers.<Map<?, ?>>getStaticField(MmkvPreference.class, "instances").clear();
    }

    /** A new process: no cached stores, everything read back from the files. */
    private void restart() {
        setUp();
        app.onCreate();
    }

    @Test
    public void clientKeySurvivesRestartAndWipeRunsOnce() {
        restart();
        String key = AppConfig.appKey;
        // The flag defaults to true, so reading false shows onCreate wrote it for the current
        // version code.
        assertFalse(MmkvPreference.getPerpetualSave().getBoolean("clean_data_" + AppInfoUtil.getVersionCode(app), true));
        assertTrue(AppConfig.currentPage.startsWith("-----BEGIN CERTIFICATE-----"));
        // A value written after the first restart must survive the second, which shows the wipe
        // did not run again.
        MmkvPreference.getPerpetualSave().putString("kept", "1");
        restart();
        assertEquals(key, AppConfig.appKey);
        assertEquals("1", MmkvPreference.getPerpetualSave().getString("kept", ""));
    }

    @Test
    public void pushChannelIsTheRomsAndOthersAreRefused() {
        HuaweiPush.serverToken = "hw";
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_9");
        // romName is cleared so that RomUtils does not reuse the name found earlier.
        ReflectionHelpers.setStaticField(RomUtils.class, "romName", null);
        app.initPush();
        // idle runs the work initPush posted to the main looper before the fields are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(103, AppConfig.defaultErrorCode);
        assertTrue(AppConfig.isInitialized);

        // any other ROM: the Flyme (102) and Huawei (103) channels are offered and refused
        ShadowSystemProperties.override("ro.build.version.emui", "");
        ReflectionHelpers.setStaticField(RomUtils.class, "romName", null);
        AppConfig.isInitialized = false;
        app.initPush();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(104, AppConfig.defaultErrorCode);
        assertFalse(AppConfig.isInitialized);
    }

    @Test
    public void pushMessageIsCountedAndNotificationClickOpensItsUri() {
        // The field is set before the message, so the result does not depend on what another test
        // left in this static field.
        AppConfig.defaultErrorCode = 104;
        HashMap<String, String> kv = new HashMap<>();
        kv.put("intent_uri", "hljetc://open/card");
        PriveviaRepeater.transmitMessage(app, "m", null, kv);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MmkvPreference.getExitClear().getInt("push_message_count", 0));
        // A plain message only increments the counter; nothing is started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        PriveviaRepeater.transmitNotificationClick(app, 1, "t", "c", null, kv);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // A notification click starts an activity whose data is the intent_uri value from the
        // payload.
        assertEquals("hljetc://open/card", opened.getDataString());
    }
}
