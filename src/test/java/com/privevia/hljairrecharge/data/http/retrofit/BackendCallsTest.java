/*
 * Exercises the app's Retrofit clients end to end against BackendStandIn. setUp starts the
 * backend, initializes MMKV under Robolectric and registers the exit_clear_key store. It then
 * loads the bundled .crt text into AppConfig.currentPage and only after that builds the pinned
 * ApiService. Tests call the services synchronously with execute() and inspect the decoded
 * DataObjectModel bodies, changing backend state (tamper, setVersion) between calls to reach each
 * branch.
 */
package com.privevia.hljairrecharge.data.http.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.privevia.hljairrecharge.config.ApiUrls;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.ApkVersionInfo;
import com.privevia.hljairrecharge.data.bean.LoginResponse;
import com.privevia.hljairrecharge.data.bean.UserInfoRes;
import com.privevia.hljairrecharge.data.http.manager.ApiService;
import com.privevia.hljairrecharge.data.http.manager.FileDownloadService;
import com.privevia.hljairrecharge.data.http.manager.UpdateService;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.PasswordEncryptor;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.backend.BackendStandIn;

/** The app's clients against the backend stand-in: pinning, signing both ways, the token. */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {
    private BackendStandIn backend;
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start();
        // MMKV has to be initialized with the Robolectric application before the next line opens
        // an MMKV instance.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        MmkvPreference.registerStore("exit_clear_key", MMKV.mmkvWithID("exit_clear_key"));
        // The certificate text is read from the app's assets, relative to the working directory,
        // and stored before the next line creates the pinned service, so these two steps must stay
        // in this order.
        AppConfig.currentPage = new String(Files.readAllBytes(Paths.get("../src/main/assets/www.hljetckc.cn.crt")), StandardCharsets.UTF_8);
        api = HttpClientFactory.createPinnedService(ApiService.class, ApiUrls.baseUrl("https://www.etc-recharge.example/app-hlj-web/api/"));
    }

    @Test
    public void seedUserLogsInAndWrongPasswordGetsTheBackendsMessage() throws Exception {
        // The password goes through PasswordEncryptor first, as the app sends it. The seed account
        // 13800000001 must answer errorCode 200 with userId 10001 and a non-null token.
        DataObjectModel<LoginResponse> ok = api.loginApp("13800000001", PasswordEncryptor.encrypt("abc12345"), "").execute().body();
        assertEquals(200, ok.getErrorCode());
        assertEquals("10001", ok.getModule().getUserId());
        assertNotNull(ok.getModule().getToken());

        // A wrong password for the same account still produces a decoded body: it carries success
        // "F" and the backend's message text, which is checked verbatim.
        DataObjectModel<LoginResponse> wrong = api.loginApp("13800000001", PasswordEncryptor.encrypt("x"), "").execute().body();
        assertEquals("F", wrong.getSuccess());
        assertEquals("账号或密码错误", wrong.getMessage());
    }

    @Test
    public void tamperedAnswerIsRefusedWith684() throws Exception {
        // queryUserInfo needs a stored token, so the seed token is written to the exit-clear store
        // first; the untampered answer yields the seed user's phone number.
        MmkvPreference.getExitClear().putString("token", "T10001SEED");
        assertEquals("13800000001", api.queryUserInfo("10001").execute().body().getModule().getTel());

        // With tamper set, the backend alters its answer and the client reports errorCode 684 with
        // its own message instead of the user data.
        backend.tamper = true;
        DataObjectModel<UserInfoRes> tampered = api.queryUserInfo("10001").execute().body();
        assertEquals(684, tampered.getErrorCode());
        assertEquals("APP验签失败", tampered.getMessage());
    }

    @Test
    public void badlySignedRequestIsRefused() throws Exception {
        // A bare OkHttpClient skips the app's request signing, so the hand-written sig=00 reaches
        // the backend unchanged and the raw JSON must contain errorCode 684. The body doubles as
        // the assertion message.
        String answer = new OkHttpClient().newCall(new Request.Builder()
                .url(BackendStandIn.API + "user/query/1?userId=10001&clientKey=&sig=00").build()).execute().body().string();
        assertTrue(answer, answer.contains("\"errorCode\":684"));
    }

    @Test
    public void versionQueryAnswersAsSetAndTheApkDownloads() throws Exception {
        backend.setVersion("1.0.1", 1);
        // setVersion("1.0.1", 1) makes the version query report that version with isUpdate 1.
        UpdateService update = HttpClientFactory.createInsecureService(UpdateService.class, ApiUrls.baseUrl("https://www.recharge-service.example/app-web/api/"));
        ApkVersionInfo info = update.checkApkNewVersion("", 1).execute().body().getModule();
        assertEquals("1.0.1", info.getVersionNo());
        assertEquals(1, info.getIsUpdate());

        String url = info.getUrl();
        // The download URL is split at its last slash. The part up to and including the slash
        // becomes the Retrofit base URL, which must end with '/', and the rest is the file path:
        // ".../dl/app.apk" gives ".../dl/" and "app.apk".
        FileDownloadService download = HttpClientFactory.createProgressService(FileDownloadService.class,
                url.substring(0, url.lastIndexOf('/') + 1), false, new Handler());
        byte[] apk = download.downloadAPK(url.substring(url.lastIndexOf('/') + 1)).execute().body().bytes();
        // The whole body is read into memory, and its length must equal the size of
        // target/resources.ap_ on disk.
        assertEquals(Files.size(Paths.get("target/resources.ap_")), apk.length);
    }
}
