/*
 * Checks UserOperationWebViewActivity, which loads one of five web pages chosen by the int extra
 * "page_view" and gives the page's script an object named "android". open builds the activity with
 * that extra, and web returns its WebView, whose shadow records the last loaded URL and the
 * registered interfaces. call looks up an interface method by name through reflection and invokes
 * it with the given arguments. setUp empties the exit-clear store and leaves only user id 10001,
 * which page 3's URL and getUserId read.
 */
package com.privevia.hljairrecharge.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.ApiUrls;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.UserInfoRes;
import com.privevia.hljairrecharge.util.MmkvPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;

/** Pages 1-5 and what their script asks of the app through the "android" interface. */
@RunWith(RobolectricTestRunner.class)
public class UserOperationWebViewActivityTest {
    private static final String PAGES = "https://www.service-portal.example/hljIssueWeb/";

    @Before
    public void setUp() {
        // The store is cleared first so that values written by other tests are gone. The user id
        // is put back because page 3 appends it to its URL.
        MmkvPreference.getExitClear().clear();
        MmkvPreference.getExitClear().putString("user_id", "10001");
    }

    private static UserOperationWebViewActivity open(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserOperationWebViewActivity.class).putExtra("page_view", page);
        // setup takes the activity through create, start and resume, so the page URL is already
        // loaded when the test reads it.
        return Robolectric.buildActivity(UserOperationWebViewActivity.class, intent).setup().get();
    }

    private static WebView web(UserOperationWebViewActivity activity) {
        return activity.findViewById(R.id.wv_WebView);
    }

    @Test
    public void forgottenPasswordOpensFromLoginAndEachPageLoadsItsUrl() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The forgotten-password link must open this same activity on page 1.
        assertEquals(1, shadowOf(login).getNextStartedActivity().getIntExtra("page_view", 0));
        // urls[page - 1] holds the address expected for page_view 1 to 5. Page 3, for example,
        // maps to changePassword.html with user_id=10001 from setUp.
        String[] urls = {"forgetPassword1.html", "register.html", "changePassword.html?user_id=10001", "userAgreement.html", "privacy.html"};
        for (int page = 1; page <= 5; page++) {
            // The expected address is passed through ApiUrls.pageUrl as well, so the comparison is
            // made after the same conversion and not against the literal host.
            assertEquals(ApiUrls.pageUrl(PAGES + urls[page - 1]), shadowOf(web(open(page))).getLastLoadedUrl());
        }
    }

    @Test
    public void scriptInterfaceAnswersFromTheStoreAndActsOnTheScreen() throws Exception {
        MmkvPreference.getExitClear().putString("token", "T10001SEED");
        MmkvPreference.getExitClear().putString("account_tel", "13800000001");
        // user_info carries a tel that differs from account_tel. This shows that getUserTel and
        // getAccountTel read different stored entries.
        MmkvPreference.getExitClear().putObject("user_info", new Gson().fromJson("{\"image\":\"u.png\",\"tel\":\"13800000002\"}", UserInfoRes.class));
        UserOperationWebViewActivity activity = open(3);
        // The interface is fetched by the name the page's script uses, "android".
        Object js = shadowOf(web(activity)).getJavascriptInterface("android");
        assertEquals("u.png", call(js, "getUserPhotoUrl"));
        assertEquals("13800000002", call(js, "getUserTel"));
        assertEquals("13800000001", call(js, "getAccountTel"));
        assertEquals("T10001SEED", call(js, "getToken"));
        assertEquals("10001", call(js, "getUserId"));
        assertEquals(AppConfig.appKey, call(js, "getClientKey"));
        // setTilte is called with its spelling as the interface declares it. The looper is idled
        // before tv_title is read, so the title change has been applied.
        call(js, "setTilte", "修改密码完成");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("修改密码完成", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // with the detail view open Back closes it in the page; then Back leaves
        call(js, "setDeatilStatus", true);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // backLogin is called even after the activity is finishing. It must empty the stored token
        // and start LoginActivity.
        call(js, "backLogin");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", MmkvPreference.getExitClear().getString("token", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static Object call(Object js, String name, Object... args) throws Exception {
        // getMethods includes inherited public methods, and the first method with a matching name
        // is invoked. Overloads are not told apart, so args must fit that method's parameters.
        for (Method m : js.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                return m.invoke(js, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
