/*
 * Drives two custom keyboards with synthetic touches. PlateKeyboardHelper is opened through a
 * KeyboardTouchListener on an EditText, and a SafeKeyboardDialog is shown for the same field. tap
 * sends a down and an up event, then advances the looper 500 ms. press finds the key whose first
 * code matches and taps its centre, and fails if no key has it.
 */
package com.privevia.license_plate_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.privevia.safekeyboard.SafeKeyboardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KeyboardsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity and EditText.
     */
    private final AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
    private final EditText edit = new EditText(activity);

    @Test
    public void plateKeyboardTypesProvinceThenLettersAndDigits() {
        activity.setContentView(edit);
        PlateKeyboardHelper helper = new PlateKeyboardHelper(activity, true, true, false, false);
        edit.setOnTouchListener(new KeyboardTouchListener(helper, 9, -1));
        tap(edit, 0, 0);
        // The latest dialog is the plate keyboard sheet opened by the touch.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The province is typed on the province view; letters and digits go on the abc view of the
        // same sheet.
        press(sheet.findViewById(R.id.keyboard_view_province_sym), '黑');
        press(sheet.findViewById(R.id.keyboard_view_abc_sym), 'A');
        press(sheet.findViewById(R.id.keyboard_view_abc_sym), '1');
        assertEquals("黑A1", edit.getText().toString());
        // The delete key removes the last character.
        press(sheet.findViewById(R.id.keyboard_view_abc_sym), Keyboard.KEYCODE_DELETE);
        assertEquals("黑A", edit.getText().toString());
    }

    @Test
    public void safeKeyboardDialogFillsThePasswordField() {
        activity.setContentView(edit);
        SafeKeyboardDialog dialog = new SafeKeyboardDialog();
        SafeKeyboardDialog.showKeyboardDialog(edit, dialog, activity.getSupportFragmentManager());
        tap(edit, 0, 0);
        KeyboardView keys = dialog.requireView().findViewById(R.id.keyboard_view);
        press(keys, 'a');
        // After shift, the letter key carries code B, so the field gets an uppercase B.
        press(keys, Keyboard.KEYCODE_SHIFT);
        press(keys, 'B');
        press(keys, -9);
        press(keys, '3');
        assertEquals("aB3", edit.getText().toString());
    }

    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing 500 ms lets delayed callbacks from the touch run before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void press(KeyboardView view, int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // Only a key's first code is compared.
            if (key.codes[0] == code) {
                // Key bounds are in the keyboard view's own coordinates, so this touches the key's
                // centre.
                tap(view, key.x + key.width / 2f, key.y + key.height / 2f);
                return;
            }
        }
        fail("no key " + code);
    }
}
