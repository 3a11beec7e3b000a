/*
 * Checks, with MockWebServer, that HttpRequestUtil.sendPost sends a map as a form-encoded POST
 * body and returns the response body unchanged.
 */
package com.privevia.rechargesdk;

import static org.junit.Assert.assertEquals;


import com.privevia.rechargesdk.network.HttpRequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilTest {

    @Test
    public void postsFormAndReturnsBody() throws Exception {
        // try-with-resources shuts the server down even when an assertion fails.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"code\":\"0000\"}"));
            String body = HttpRequestUtil.sendPost(server.url("/LoadAppPre/appLoad/load").toString(), Collections.singletonMap("params", "{}"));
            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            // The braces arrive unescaped, so this also pins that sendPost does not percent-encode
            // "{}".
            assertEquals("params={}", request.getBody().readUtf8());
            assertEquals("{\"code\":\"0000\"}", body);
        }
    }
}
