/*
 * Drives the login screen under Robolectric against the backend started by BackendFlow, and checks
 * what happens after a login attempt. The account is typed into its field, and the password is
 * tapped out key by key on the SafeKeyboardDialog. The outcome is then read from the activity that
 * gets started, the values saved in the exit-clear store, or the latest toast. enter builds on tap
 * and press, which turn key codes into touch events at key centres. until polls for replies that
 * arrive asynchronously, and setUp gives each test a fresh activity.
 */
package com.privevia.hljairrecharge.ui.activity.account;

import static com.privevia.hljairrecharge.BackendFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.privevia.hljairrecharge.BackendFlow;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.MainActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.safekeyboard.SafeKeyboardDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // The backend is started before the activity is created, so every request the screen makes
        // reaches it. Null is passed where other tests pass a user id such as "10001".
        BackendFlow.start(null);
        login = Robolectric.setupActivity(LoginActivity.class);
    }

    /** The account typed, the password on the safe keyboard (letters, then its digit layout). */
    private void enter(String tel, String letters, String digits) {
        ((EditText) login.findViewById(R.id.et_account)).setText(tel);
        EditText pwd = login.findViewById(R.id.et_login_pwd);
        // tap idles the main looper for 500 ms, so the keyboard dialog exists before it is looked
        // up by its "KeyboardDialog" tag.
        tap(pwd, 0, 0);
        KeyboardView keys = ((SafeKeyboardDialog) login.getSupportFragmentManager().findFragmentByTag("KeyboardDialog"))
                .requireView().findViewById(R.id.keyboard_view);
        for (char c : letters.toCharArray()) press(keys, c);
        // The letters are found on the first layout. The key whose code is -9 is pressed between
        // the two runs to reach the digit layout. press fails the test if the layout showing has
        // no such key.
        press(keys, -9);
        for (char c : digits.toCharArray()) press(keys, c);
    }

    @Test
    public void seedUserLogsInAndLandsOnTheMainScreen() throws Exception {
        // Nine characters are entered here, and then the delete key is pressed before login. The
        // seed user logs in only with what the keyboard is left holding.
        enter("13800000001", "abc", "123456");
        press(((SafeKeyboardDialog) login.getSupportFragmentManager().findFragmentByTag("KeyboardDialog"))
                .requireView().findViewById(R.id.keyboard_view), Keyboard.KEYCODE_DELETE);
        login.findViewById(R.id.btn_login).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity on the
        // next line can still take it.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The stored user id "10001" is not typed anywhere, so it must come from the backend's
        // login reply.
        MmkvPreference store = MmkvPreference.getExitClear();
        assertTrue(store.getBoolean("is_login", false));
        assertEquals("10001", store.getString("user_id", ""));
        assertEquals("13800000001", store.getString("account_tel", ""));
        assertFalse(store.getString("token", "").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() throws Exception {
        // "abc" plus "99999" is eight characters, which passes the local 8 to 16 length rule. The
        // refusal must therefore come from the backend's message.
        enter("13800000001", "abc", "99999");
        login.findViewById(R.id.btn_login).performClick();
        until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No activity was started, so a wrong password leaves the user on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyOrShortPasswordIsRefusedBeforeAnyRequest() {
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        // With only the account filled in, the login button is disabled, so an empty password is
        // blocked before any click.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // "abc1" is four characters, below the eight the toast asks for. It is refused locally, so
        // idle is enough here and nothing needs to be polled.
        enter("13800000001", "abc", "1");
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入8~16位的数字、字母组合的密码！", ShadowToast.getTextOfLatestToast());
    }

    private static void tap(View view, float x, float y) {
        // Down at event time 0 and up at 50 ms, at the same point relative to the view, make one
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void press(KeyboardView view, int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // codes[0] is the key's primary code. A char argument widens to its numeric value, so
            // '1' matches the key whose code is 49.
            if (key.codes[0] == code) {
                // The touch lands at the key's centre (x plus half the width, y plus half the
                // height), so the keyboard resolves it to that key and no neighbour.
                tap(view, key.x + key.width / 2f, key.y + key.height / 2f);
                return;
            }
        }
        fail("no key " + code);
    }
}
