/*
 * Registers the exit and perpetual MMKV stores, then writes strings, a boolean, an int, a map
 * object and a Parcelable to the exit store and a string to the perpetual store. It reads each
 * value back, then shows that clearing the exit store leaves the perpetual store's value.
 */
package com.privevia.hljairrecharge.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.privevia.hljairrecharge.data.bean.CardInfo;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MmkvPreferenceTest {

    @Test
    public void storesReadsBackAndClearsOnlyTheExitStore() {
        // as HLJAirRechargeApplication.initMmkv does
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // Both stores are registered before getExitClear and getPerpetualSave look them up by key.
        MmkvPreference.registerStore("exit_clear_key", MMKV.mmkvWithID("com.privevia.hljairrechargeexit_clear_key"));
        MmkvPreference.registerStore("perpetual_save_key", MMKV.mmkvWithID("com.privevia.hljairrechargeperpetual_save_key"));
        MmkvPreference exit = MmkvPreference.getExitClear();
        MmkvPreference perpetual = MmkvPreference.getPerpetualSave();

        exit.putString("token", "t-1");
        exit.putBoolean("is_login", true);
        exit.putInt("n", 7);
        HashMap<String, String> map = new HashMap<>();
        map.put("tel", "13800000000");
        // putObject returns true when the map is stored.
        assertTrue(exit.putObject("modify_info_map", map));
        CardInfo card = new CardInfo();
        card.setCardNo("23010000000000000001");
        exit.putParcelable("card", card);
        perpetual.putString("client_key", "c-1");

        assertEquals("t-1", exit.getString("token", ""));
        assertTrue(exit.getBoolean("is_login", false));
        assertEquals(7, exit.getInt("n", 0));
        // The stored map is read back equal entry by entry.
        assertEquals(map, exit.getObject("modify_info_map"));
        assertEquals(card.getCardNo(), exit.getParcelable("card", CardInfo.class, null).getCardNo());
        // A key that was never written reads back as null.
        assertNull(exit.getObject("absent"));

        exit.clear();
        // After clear, reads return the supplied defaults.
        assertFalse(exit.getBoolean("is_login", false));
        assertEquals("", exit.getString("token", ""));
        // The perpetual store keeps its value through the exit store's clear.
        assertEquals("c-1", perpetual.getString("client_key", ""));
    }
}
