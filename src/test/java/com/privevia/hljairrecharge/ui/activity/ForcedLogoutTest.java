/*
 * Checks that both forced-logout codes end the session. Each test starts from
 * BackendFlow.start("10001") and provokes 684 or 685. assertLoggedOut then requires that the
 * exit-clear store holds is_login false and empty user_id and token, and that a LoginActivity
 * start was queued. Two tests reach the codes through MainActivity's Mine tab and wait for the
 * matching toast; the third calls ApiErrorException.handleErrorCode directly and also expects the
 * scope it passes in to be cancelled.
 */
package com.privevia.hljairrecharge.ui.activity;

import static com.privevia.hljairrecharge.BackendFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privevia.hljairrecharge.BackendFlow;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.http.ApiErrorException;
import com.privevia.hljairrecharge.ui.activity.account.LoginActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import stubs.backend.BackendStandIn;

/** 684 (an answer failing its signature) and 685 (session expired) log the user out and open the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendFlow.start("10001");
    }

    /**
     * Clicking the Mine menu item triggers the backend call, and until keeps waiting until a toast
     * with exactly the given text has been shown.
     */
    private void openMineTabAndExpect(String message) throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.menu_mine).performClick();
        until(() -> ShadowToast.showedToast(message));
        assertLoggedOut(main);
    }

    private static void assertLoggedOut(android.app.Activity top) {
        MmkvPreference store = MmkvPreference.getExitClear();
        // The defaults true and "x" differ from the expected values, so a missing key fails the
        // check: logout must write false and empty strings, not merely delete the keys.
        assertFalse(store.getBoolean("is_login", true));
        assertEquals("", store.getString("user_id", "x"));
        assertEquals("", store.getString("token", "x"));
        Intent next;
        // Drains the queue of started activities, skipping any that are not LoginActivity; the
        // loop stops at the first LoginActivity intent or when the queue runs out.
        while ((next = shadowOf(top).getNextStartedActivity()) != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void expiredSessionLogsOut() throws Exception {
        // Emptying the seed token's entry in the backend's tokens table makes the next
        // authenticated call come back as an expired session (685).
        backend.state.getAsJsonObject("tokens").addProperty("T10001SEED", "");
        openMineTabAndExpect("登录已过期,请重新登录");
    }

    @Test
    public void tamperedAnswerLogsOut() throws Exception {
        backend.tamper = true;
        openMineTabAndExpect("验签失败,请重新登录");
    }

    @Test
    public void apiErrorExceptionLogsOutOn685AndCancelsTheScope() {
        // MainActivity is set up first so that assertLoggedOut has an activity to read started
        // intents through. The scope runs on the unconfined dispatcher and must be inactive once
        // handleErrorCode returns.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined());
        new ApiErrorException(685, "").handleErrorCode(scope);
        assertFalse(CoroutineScopeKt.isActive(scope));
        assertLoggedOut(main);
    }
}
