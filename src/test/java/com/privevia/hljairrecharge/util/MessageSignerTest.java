/*
 * Checks MessageSigner.verifySignature against bodies signed in the test with computeSig or
 * sha256, over the key map plus fields from the module. Tampered, unsigned and non-JSON bodies are
 * included. Nested pages, lists and plain values are each flattened their own way before hashing.
 * verify builds a new map holding only clientKey on each call, so no call sees entries another
 * call may have left in it.
 */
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
        // The signed map is the keys plus the module's fields, matching what the verifier combines
        // from the key map and the body.
        HashMap<String, Object> signed = new HashMap<>(keys);
        signed.put("cardNo", "2301");
        signed.put("balance", 100L);
        // Both the sig and the module come from the same values, so the untouched body has to
        // verify.
        String body = "{\"success\":\"T\",\"sig\":\"" + MessageSigner.computeSig(signed)
                + "\",\"module\":{\"cardNo\":\"2301\",\"balance\":100}}";

        assertTrue(MessageSigner.verifySignature(body, new HashMap<>(keys)));
        // Changing the balance from 100 to 999 leaves the sig stale, so verification fails.
        assertFalse(MessageSigner.verifySignature(body.replace("100}", "999}"), new HashMap<>(keys)));
        // A module with no sig is refused.
        assertFalse(MessageSigner.verifySignature("{\"module\":{\"balance\":100}}", new HashMap<>(keys)));
    }

    @Test
    public void pagedListAndPlainModulesAreEachSignedTheirOwnWay() throws Exception {
        HashMap<String, Object> paged = new HashMap<>();
        paged.put("clientKey", "k1");
        // page and record hold the query-style text expected for the nested page object and the
        // record array.
        paged.put("page", "pageIndex=1&total=2");
        paged.put("record", "id=1&id=2");
        String pageBody = "{\"sig\":\"" + MessageSigner.computeSig(paged)
                + "\",\"module\":{\"page\":{\"total\":2,\"pageIndex\":1},\"record\":[{\"id\":1},{\"id\":2}]}}";
        assertTrue(verify(pageBody));
        // Changing one record id breaks the sig over the list.
        assertFalse(verify(pageBody.replace("\"id\":2", "\"id\":3")));
        // a list: the encoded keys and each item, joined by an encoded &; a plain value: its encoded text
        assertTrue(verify("{\"sig\":\"" + MessageSigner.sha256("clientKey%3Dk1%26id%3D1%26id%3D2") + "\",\"module\":[{\"id\":1},{\"id\":2}]}"));
        assertTrue(verify("{\"sig\":\"" + MessageSigner.sha256("clientKey%3Dk1%26a+b") + "\",\"module\":\"a b\"}"));
        // a sig over no module, and a body that is no JSON, are refused; an empty body passes
        assertFalse(verify("{\"sig\":\"00\",\"module\":null}"));
        assertFalse(verify("<html>502</html>"));
        assertTrue(verify(""));
    }

    /**
     * Verifies a body using only clientKey k1 as the key map.
     */
    private static boolean verify(String body) throws Exception {
        HashMap<String, Object> keys = new HashMap<>();
        keys.put("clientKey", "k1");
        return MessageSigner.verifySignature(body, keys);
    }
}
