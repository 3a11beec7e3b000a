/*
 * Shows a custom on-screen keyboard for license-plate entry inside a Material bottom-sheet dialog
 * and uses it in place of the system soft keyboard for chosen EditText fields. A caller opens it
 * with openKeyboard and a numeric layout type. That call suppresses the system IME and, if the IME
 * had been open, waits 400 ms before showing the dialog. It then loads the matching Keyboard XML
 * into one of the views in the inflated input layout. A single OnKeyboardActionListener edits the
 * target field at the cursor, jumps between layouts on special key codes, and reports cancel and
 * done keys to an optional KeyActionListener. The layout type and loaded keyboards are static, so
 * every helper instance shares them.
 */
package com.privevia.license_plate_keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privevia.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The constructor casts its Context to Activity, so it must be built from an Activity.
 */
public class PlateKeyboardHelper {
    PlateKeyboardHelper.KeyActionListener keyListener;
    /**
     * Layout selector from 1 to 9, read by selectKeyboardLayout, onPress and onRelease; being
     * static, a change made by one instance affects all others.
     */
    public static int keyboardType = 1;
    private BottomSheetDialog dialog;
    private PpKeyBoardView keyboardView;
    private Context context;
    private EditText targetEditText;
    private Handler delayHandler;
    /**
     * Only setCurrentKeyboard assigns this; it holds whichever layout was loaded last.
     */
    public static Keyboard currentKeyboard;
    public static Keyboard symbolsKeyboard;
    public static Keyboard symbolKeyboard;
    /**
     * toggleCase changes the key labels and codes of this instance in place, so it must have been
     * loaded through layout 6 before shift or an auto-switch flips its case.
     */
    public static Keyboard abcKeyboard;
    public static Keyboard provinceKeyboard;
    /**
     * Tracks the case applied to abcKeyboard; it is reset to false before each reload of layout 6
     * so the following toggleCase call takes the upper-case branch.
     */
    public boolean isUpperCase = false;
    private ImageView closeButton;
    private Activity activity;
    private View containerView;
    private View inputLayout;
    public boolean isShowing = false;
    /**
     * String.matches needs the whole text to match, so this is true only when the field holds
     * exactly one character in U+4E00–U+9FA5.
     */
    private String chinesePattern = "[\\u4e00-\\u9fa5]";
    private boolean autoSwitchEnabled = true;
    private boolean autoSwitchAfterInput = true;
    private boolean shiftEnabled = false;
    private boolean singleCharMode = false;

    /**
     * Every key view created by initKeyboardView shares this listener, so all key handling and
     * layout switching runs through it.
     */
    private KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable content = targetEditText.getText();
            int index = targetEditText.getSelectionStart();
            // hideKeyboard clears targetEditText before the listener runs, so the listener is
            // passed null here.
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                hideKeyboard();
                if (keyListener != null) {
                    keyListener.onKeyDispatched(primaryCode, targetEditText);
                }
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // Deletes the character before the cursor; at the start of the field (index 0)
                // nothing happens.
                if ((content != null) && (content.length() > 0) && (index > 0)) {
                    content.delete(index - 1, index);
                }
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                // Shift does something only when enabled; re-setting abcKeyboard makes the view
                // pick up the relabelled keys.
                if (shiftEnabled) {
                    toggleCase();
                    keyboardView.setKeyboard(abcKeyboard);
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                // The done key acts by the view's right type: 4 closes the keyboard and then
                // notifies, 5 notifies and leaves it open, and any other value is ignored.
                if (keyboardView.getRightType() == 4) {
                    hideKeyboard();
                    if (keyListener != null) {
                        keyListener.onKeyDispatched(keyboardView.getRightType(), targetEditText);
                    }
                } else if (keyboardView.getRightType() == 5) {
                    if (keyListener != null) {
                        keyListener.onKeyDispatched(keyboardView.getRightType(), targetEditText);
                    }
                }
            } else if (primaryCode == 0) {
                // 键码0不做处理
            } else if (primaryCode == 123123) {
                // 切换到数字字母键盘
                isUpperCase = false;
                // 123123 switches to layout 8 and does so even when autoSwitchEnabled is false.
                openKeyboard(targetEditText, 8, -1);
            } else if (primaryCode == 456456) {
                // 切换到字母键盘(大写)
                if (autoSwitchEnabled) {
                    isUpperCase = false;
                    openKeyboard(targetEditText, 6, -1);
                    toggleCase();
                }
            } else if (primaryCode == 789789) {
                // 切换到省份键盘
                isUpperCase = false;
                // 789789 reopens the province layout, layout 9.
                openKeyboard(targetEditText, 9, -1);
            } else if (primaryCode == 741741) {
                if (autoSwitchEnabled) {
                    isUpperCase = false;
                    openKeyboard(targetEditText, 6, -1);
                    toggleCase();
                }
            } else {
                // In single-character mode each key press replaces the whole field and closes the
                // dialog; otherwise the character goes in at the cursor.
                if (singleCharMode){
                    content.clear();
                    // The key code is used as the character itself, e.g. code 65 inserts "A".
                    content.insert(0,Character.toString((char) primaryCode));
                    dialog.dismiss();
                }else {
                    content.insert(index,
                            Character.toString((char) primaryCode));
                }
                // After typing, a field that now holds a single province character moves on to
                // upper-case letters.
                if (autoSwitchAfterInput) {
                    checkChineseInput();
                }
            }
        }

        @Override
        public void onPress(int primaryCode) {
            // Layouts 1–5 and 8 never show key previews; other layouts hide them only for shift,
            // delete, the three switch codes and space (32).
            if (keyboardType == 8
                    || keyboardType == 1
                    || keyboardType == 3
                    || keyboardType == 2
                    || keyboardType == 5
                    || keyboardType == 4) {
                keyboardView.setPreviewEnabled(false);
            } else {
                if (primaryCode == Keyboard.KEYCODE_SHIFT
                        || primaryCode == Keyboard.KEYCODE_DELETE
                        || primaryCode == 123123 || primaryCode == 456456
                        || primaryCode == 789789 || primaryCode == 32) {
                    keyboardView.setPreviewEnabled(false);
                } else {
                    keyboardView.setPreviewEnabled(true);
                }
            }
        }

        @Override
        public void onRelease(int primaryCode) {
            // Turns previews back on after shift, except in layout 8; onPress still decides each
            // key's preview anew on the next press.
            if (keyboardType == 8) {
            } else {
                if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                    keyboardView.setPreviewEnabled(true);
                }
            }
        }

        @Override
        public void onText(CharSequence text) {
            if (targetEditText == null)
                return;
            Editable editable = targetEditText.getText();
            int start = targetEditText.getSelectionStart();
            targetEditText.getSelectionEnd();
            // Rebuilds the text with the new string spliced in at the cursor; e.g. "AB" with
            // cursor 1 and text "x" gives "AxB".
            String content = editable.subSequence(0, start) + text.toString()
                    + editable.subSequence(start, editable.length());
            targetEditText.setText(content);
            // Moves the cursor one place past the old cursor, which lands just after the inserted
            // text when that text is one character.
            Selection.setSelection(targetEditText.getText(), start + 1);
        }

        // Swipe gestures are ignored; initKeyboardView also swallows move events on the keyboard
        // view.
        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeUp() {

        }

    };
    /**
     * Receives 1 when the keyboard is shown and 2 when it is hidden, together with the field
     * concerned.
     */
    KeyboardStateListener visibilityListener;


    public PlateKeyboardHelper(Context context,boolean autoSwitchEnabled,boolean autoSwitchAfterInput, boolean shiftEnabled,boolean singleCharMode) {
        this.context = context;
        this.activity = (Activity) context;
        // These flags must be set before initDialog, and the cast above supplies the Activity that
        // initDialog inflates from.
        this.autoSwitchEnabled = autoSwitchEnabled;
        this.autoSwitchAfterInput = autoSwitchAfterInput;
        this.shiftEnabled = shiftEnabled;
        this.singleCharMode = singleCharMode;

        initDialog();
    }

    /**
     * 设置当前使用的键盘类型
     */
    private void setCurrentKeyboard(Keyboard keyboardin) {
        currentKeyboard = keyboardin;
        keyboardView.setKeyboard(keyboardin);
    }


    /**
     * Builds the layout after the dialog is shown, using the static keyboardType that openKeyboard
     * has just set.
     */
    private void showFor(EditText edit){
        dialog.show();
        targetEditText = edit;
        if (inputLayout != null){
            inputLayout.setVisibility(View.VISIBLE);
        }
        showKeyboardView();
        if (visibilityListener != null){
            visibilityListener.onKeyboardStateChanged(1,edit);
        }
    }

    /**
     * Example: typing "京" into an empty field matches and opens upper-case letters, while "京A"
     * does not match, so later keys stay on the current layout.
     */
    private void checkChineseInput(){
        String mContent = targetEditText.getText().toString();
        if (mContent.matches(chinesePattern)) {
            isUpperCase = false;
            openKeyboard(targetEditText, 6, -1);
            toggleCase();
        }
    }



    /**
     * Letter codes differ by 32 between cases, e.g. 'a' (97) becomes 'A' (65); only keys whose
     * label passes isLetter are changed.
     */
    private void toggleCase() {
        List<Keyboard.Key> keyList = abcKeyboard.getKeys();
        if (isUpperCase) {    // 大写切换小写
            isUpperCase = false;
            for (Keyboard.Key key : keyList) {
                if (key.label != null) {
                    if (isLetter(key.label.toString())) {
                        key.label = key.label.toString().toLowerCase();
                        key.codes[0] = key.codes[0] + 32;
                    }
                }
            }
        } else {    // 小写切换大写
            isUpperCase = true;
            for (Keyboard.Key key : keyList) {
                if (key.label != null) {
                    if (isLetter(key.label.toString())) {
                        key.label = key.label.toString().toUpperCase();
                        key.codes[0] = key.codes[0] - 32;
                    }
                }
            }
        }
    }


    public static Keyboard getCurrentKeyboard() {
        return currentKeyboard;
    }


    /**
     * 隐藏自定义键盘
     */
    private void hideInputView() {
        isShowing = false;
        if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
        }
        if (containerView != null) {
            containerView.setVisibility(View.GONE);
        }
        dialog.dismiss();
    }

    /**
     * Each call builds a new Keyboard from XML, so case changes made to an earlier instance do not
     * carry over. Layouts 6 and 7 use the letter/symbol view, 9 uses the province view, and the
     * rest use the default view.
     */
    private void selectKeyboardLayout() {
        if (keyboardType == 1) {
            initKeyboardView( R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolsKeyboard = new Keyboard(context,
                    R.xml.symbols);
            setCurrentKeyboard(symbolsKeyboard);
        } else if (keyboardType == 2) {
            initKeyboardView( R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolsKeyboard = new Keyboard(context,
                    R.xml.symbols_finish);
            setCurrentKeyboard(symbolsKeyboard);
        }else if (keyboardType == 3){
            initKeyboardView( R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolsKeyboard = new Keyboard(context,
                    R.xml.symbols_point);
            setCurrentKeyboard(symbolsKeyboard);
        }  else if (keyboardType == 4) {
            initKeyboardView( R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolsKeyboard = new Keyboard(context,
                    R.xml.symbols_x);
            setCurrentKeyboard(symbolsKeyboard);
        }else if (keyboardType == 5){
            initKeyboardView( R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolsKeyboard = new Keyboard(context,
                    R.xml.symbols_next);
            setCurrentKeyboard(symbolsKeyboard);
        }
        else if (keyboardType == 6) {
            initKeyboardView( R.id.keyboard_view_abc_sym);
            keyboardView.setPreviewEnabled(true);
            abcKeyboard = new Keyboard(context,
                    R.xml.symbols_abc);
            setCurrentKeyboard(abcKeyboard);
        } else if (keyboardType == 7) {
            initKeyboardView( R.id.keyboard_view_abc_sym);
            keyboardView.setPreviewEnabled(true);
            symbolKeyboard = new Keyboard(context,
                    R.xml.symbols_symbol);
            setCurrentKeyboard(symbolKeyboard);
        } else if (keyboardType == 8) {
            initKeyboardView( R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolsKeyboard = new Keyboard(context,
                    R.xml.symbols_num_abc);
            setCurrentKeyboard(symbolsKeyboard);
        } else if (keyboardType == 9) {
            initKeyboardView( R.id.keyboard_view_province_sym);
            keyboardView.setPreviewEnabled(true);
            provinceKeyboard = new Keyboard(context,
                    R.xml.symbols_province);
            setCurrentKeyboard(provinceKeyboard);

        }
    }

    /**
     * 初始化自定义的键盘控件
     *
     * @param layoutId 控件布局文件中的id
     */
    private void initKeyboardView(final int layoutId) {
        this.activity = (Activity) context;
        // The view is looked up by id inside the inflated input layout, then given the shared
        // action listener.
        keyboardView = (PpKeyBoardView) inputLayout
                .findViewById(layoutId);
        keyboardView.setEnabled(true);
        keyboardView.setOnKeyboardActionListener(keyActionListener);
        keyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截滑动事件
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    /**
     * 初始化软键盘
     */

    private void initDialog() {
        // The input layout is inflated with no parent, so it starts without layout params and
        // adjustLayoutHeights creates them.
        dialog = new BottomSheetDialog(context);
        inputLayout = activity.getLayoutInflater()
                .inflate(R.layout.input, null);
        // Stays hidden until showFor makes it visible.
        inputLayout.setVisibility(View.GONE);
        inputLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.product_list_bac));
        adjustLayoutHeights((LinearLayout) inputLayout);
        containerView = inputLayout;
        dialog.setContentView(containerView);
        // Dismissing the sheet in any way, such as a swipe or back, also runs hideKeyboard so
        // state and listeners stay in step.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideKeyboard();
            }
        });
    }

    /**
     * Matches any label that is a run of the alphabet, not only one letter, e.g. "de" also counts.
     */
    private boolean isLetter(String str) {
        String wordstr = "abcdefghijklmnopqrstuvwxyz";
        if (wordstr.indexOf(str.toLowerCase()) > -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 输入框集合和自定义键盘绑定的接口
     *
     * @param editTexts 输入框集合
     */
    public void bindEditTexts(EditText... editTexts) {
        for (EditText editText : editTexts) {
            // 点击输入框时隐藏自定义键盘
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 控件的触摸事件，true:事件处理后不再进行其他操作false: 不处理事件。
                    if (event.getAction() == MotionEvent.ACTION_UP) {//如果手指离开屏幕执行事件
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                hideKeyboard();
                            }
                        }, 300);
                        targetEditText = (EditText) v;
                        hideKeyboard();

                    }
                    return false;
                }
            });
        }
    }

    /**
     * The anim argument is not read; calling again with the same field and layout while the
     * keyboard is showing does nothing.
     */
    public void openKeyboard(final EditText edit,int keyboardType,int anim){
        if (edit.equals(targetEditText) && isKeyboardShowing() && PlateKeyboardHelper.keyboardType == keyboardType){
            return;
        }
        PlateKeyboardHelper.keyboardType = keyboardType;
        // When the system IME was really hidden, the 400 ms delay lets it close before the bottom
        // sheet appears.
        if (hideSystemKeyboard(edit)){
            delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFor(edit);
                }
            },400);
        }else {
            showFor(edit);
        }

    }

    /**
     * The old view is hidden first because the new layout may use a different view from the input
     * layout.
     */
    public void showKeyboardView() {
        if (keyboardView != null){
            keyboardView.setVisibility(View.GONE);
        }
        selectKeyboardLayout();
        isShowing = true;
        keyboardView.setVisibility(View.VISIBLE);
    }

    public EditText getTargetEditText(){
        return targetEditText;
    }

    /**
     * 判断自定义键盘的可见状态
     *
     */
    public boolean isKeyboardShowing() {
        return isShowing;
    }

    /**
     * Does nothing unless the keyboard is showing; the listener is told before targetEditText is
     * cleared, so it still receives the field.
     */
    public void hideKeyboard(){
        if (isKeyboardShowing()){
            if (inputLayout != null){
                inputLayout.setVisibility(View.GONE);
            }
            if (visibilityListener != null){
                visibilityListener.onKeyboardStateChanged(2,targetEditText);
            }
            isShowing = false;
            hideInputView();
            targetEditText = null;
        }
    }

    /**
     * Sizes the panel to 39.1% and its toolbar to 5.3% of screen height, e.g. 2400 px gives 938
     * and 127 px; it also wires the close icon.
     */
    public void adjustLayoutHeights(LinearLayout inputLayout){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inputLayout.getLayoutParams();
        RelativeLayout toolbar = inputLayout.findViewById(R.id.keyboard_view_top_rl);
        closeButton = inputLayout.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new CloseClickListener());
        if (layoutParams == null) {
            int keyboardHeight = (int)(activity.getResources().getDisplayMetrics().heightPixels * 0.391f);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
            inputLayout.setLayoutParams(lp);
        } else {
            layoutParams.height = (int)(activity.getResources().getDisplayMetrics().heightPixels * 0.391f);
        }

        // The toolbar's existing params are cast to LinearLayout params, so its parent in the
        // layout must be a LinearLayout.
        layoutParams = (LinearLayout.LayoutParams)toolbar.getLayoutParams();
        if (layoutParams == null) {
            int keyboardHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.053f);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
            toolbar.setLayoutParams(lp);
        } else {
            layoutParams.height =(int)(activity.getResources().getDisplayMetrics().heightPixels*0.053f);
        }
    }

    public void setKeyListener(KeyActionListener listener) {
        keyListener = listener;
    }

    /**
     * Given either the cancel key code or the right type (4 or 5) from the done key, together with
     * the field.
     */
    public interface KeyActionListener {
        public void onKeyDispatched(int key_code, EditText edit);
    }

    /**
     * Returns true only when the IME is active and the hide call reports that it closed the
     * keyboard. It also records the field as the target and stops it from raising the system
     * keyboard on focus.
     */
    public boolean hideSystemKeyboard(EditText mEditText) {
        targetEditText = mEditText;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive() && imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        String methodName = null;
        // On API 16 and up the public setShowSoftInputOnFocus is called, on API 14–15
        // setSoftInputShownOnFocus, through reflection in both cases; older versions fall back to
        // TYPE_NULL.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }
        if(methodName == null) {
            mEditText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(mEditText, false);
            } catch (NoSuchMethodException e) {
                // If the method is missing, TYPE_NULL blocks the system keyboard instead; other
                // reflection failures are only logged.
                mEditText.setInputType(InputType.TYPE_NULL);
                LogUtil.e("KeyBoardUtil", "异常信息:" + ExceptionUtils.getStackTrace(e));
            } catch (IllegalAccessException e) {
                LogUtil.e("KeyBoardUtil", "异常信息:" + ExceptionUtils.getStackTrace(e));
            } catch (IllegalArgumentException e) {
                LogUtil.e("KeyBoardUtil", "异常信息:" + ExceptionUtils.getStackTrace(e));
            } catch (InvocationTargetException e) {
                LogUtil.e("KeyBoardUtil", "异常信息:" + ExceptionUtils.getStackTrace(e));
            }
        }
        return isOpen;
    }

    public void setVisibilityListener(PlateKeyboardHelper.KeyboardStateListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Wired to the close icon by adjustLayoutHeights.
     */
    class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            hideKeyboard();
        }
    }

    /**
     * visibility is 1 when shown (from showFor) and 2 when hidden (from hideKeyboard).
     */
    public interface KeyboardStateListener {
        void onKeyboardStateChanged(int visibility,EditText edit);
    }
}
