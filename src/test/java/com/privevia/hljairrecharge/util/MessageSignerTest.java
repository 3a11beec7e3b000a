package com.privevia.hljairrecharge.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MessageSignerTest {

    @Test
    public void responseSigCoversModuleFieldsAndAModuleNeedsASig() throws Exception {
        HashMap<String, Object> keys = new HashMap<>();
        keys.put("clientKey", "k1");
        keys.put("token", "t1");
        HashMap<String, Object> signed = new HashMap<>(keys);
        signed.put("cardNo", "2301");
        signed.put("balance", 100L);
        String body = "{\"success\":\"T\",\"sig\":\"" + MessageSigner.computeSig(signed)
                + "\",\"module\":{\"cardNo\":\"2301\",\"balance\":100}}";

        assertTrue(MessageSigner.verifySignature(body, new HashMap<>(keys)));
        assertFalse(MessageSigner.verifySignature(body.replace("100}", "999}"), new HashMap<>(keys)));
        assertFalse(MessageSigner.verifySignature("{\"module\":{\"balance\":100}}", new HashMap<>(keys)));
    }
}
