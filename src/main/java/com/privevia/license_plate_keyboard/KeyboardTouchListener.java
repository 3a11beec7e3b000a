/*
 * Touch listener for plate-number EditTexts. When a finger lifts, it asks PlateKeyboardHelper to
 * open the custom keyboard with this listener's type and id, or only hides the system keyboard if
 * the field is already the helper's target. It returns false, so the view still handles the touch
 * itself.
 */
package com.privevia.license_plate_keyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class KeyboardTouchListener implements View.OnTouchListener {

    private PlateKeyboardHelper keyboardHelper;
    private int keyboardType = 1;// 键盘类型
    private int keyboardId = -1;//键盘Id

    /**
     *
     * @param keyboardHelper 软键盘帮助类
     * @param keyboardType 键盘类型
     */
    public KeyboardTouchListener(PlateKeyboardHelper keyboardHelper, int keyboardType, int keyboardId) {
        this.keyboardHelper = keyboardHelper;
        this.keyboardType = keyboardType;
        this.keyboardId=keyboardId;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
            // The custom keyboard opens when the helper has no target yet or the touched view's id
            // differs from the target's. A touch on the current target only hides the system
            // keyboard. The cast requires the listener to be attached to an EditText.
            case MotionEvent.ACTION_UP:
                if (keyboardHelper != null && keyboardHelper.getTargetEditText() != null &&
                        v.getId() != keyboardHelper.getTargetEditText().getId()) {
                    keyboardHelper.openKeyboard((EditText)v, keyboardType, keyboardId);
                } else if (keyboardHelper != null && keyboardHelper.getTargetEditText() == null){
                    keyboardHelper.openKeyboard((EditText)v, keyboardType, keyboardId);
                } else if (keyboardHelper != null){
                    keyboardHelper.hideSystemKeyboard((EditText) v);
                }
                break;
        }
        return false;
    }

}
