/*
 * Checks which token request signing uses for each path by wrapping the backend's version/query
 * and user/query handlers. Each wrapper records "path:token" in a list before delegating to the
 * original handler. The version query must carry no token and the user query the stored seed
 * token. Once the stored token is blanked, the user query is refused with 685 without reaching the
 * wrapped handler, which is why the list ends with exactly two entries.
 */
package com.privevia.hljairrecharge.data.http.retrofit;

import static org.junit.Assert.assertEquals;

import com.privevia.hljairrecharge.BackendFlow;
import com.privevia.hljairrecharge.config.ApiUrls;
import com.privevia.hljairrecharge.data.http.manager.ApiService;
import com.privevia.hljairrecharge.data.http.manager.UpdateService;
import com.privevia.hljairrecharge.util.MmkvPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.BackendStandIn;

/** Which token each request is signed with: none for version/query, else the stored one (empty when logged out). */
@RunWith(RobolectricTestRunner.class)
public class ParamInterceptorTest {

    @Test
    public void versionQueryIsSignedWithoutTheTokenOthersWithTheStoredOne() throws Exception {
        BackendStandIn backend = BackendFlow.start("10001");
        List<String> signedWith = new ArrayList<>();
        for (String path : new String[]{"version/query", "user/query"}) {
            BackendStandIn.Handler real = backend.handlers.get(path);
            // Only the two paths in the loop are wrapped, and each wrapper keeps the original
            // handler captured in real so answers stay unchanged.
            backend.handlers.put(path, call -> {
                signedWith.add(path + ":" + call.token);
                return real.answer(call);
            });
        }
        UpdateService update = HttpClientFactory.createInsecureService(UpdateService.class, ApiUrls.baseUrl("https://www.recharge-service.example/app-web/api/"));
        ApiService api = HttpClientFactory.createPinnedService(ApiService.class, ApiUrls.baseUrl("https://www.etc-recharge.example/app-hlj-web/api/"));
        assertEquals(200, update.checkApkNewVersion("10001", 1).execute().body().getErrorCode());
        assertEquals(200, api.queryUserInfo("10001").execute().body().getErrorCode());
        // Writing an empty token, rather than removing the key, produces the logged-out case that
        // the class comment describes.
        MmkvPreference.getExitClear().putString("token", "");
        assertEquals(685, api.queryUserInfo("10001").execute().body().getErrorCode());
        assertEquals(Arrays.asList("version/query:null", "user/query:T10001SEED"), signedWith);
    }
}
