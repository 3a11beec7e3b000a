/*
 * Shows a bottom sheet holding a CustomKeyboardView in place of the system soft keyboard for an
 * EditText. The showKeyboardDialog extension adds a touch listener: on finger-up it records the
 * field, hides the system keyboard, stops it from opening on focus, and shows the dialog, after a
 * 300 ms delay if a system keyboard was just hidden. Key presses reach SafeKeyboardActionListener,
 * which edits the recorded field at its cursor or switches layouts, then vibrates. onCreateView
 * picks the first layout from the "KeyBoard_Type" argument and sizes the sheet and its title to
 * fractions of screen height.
 */
package com.privevia.safekeyboard

import android.app.Dialog
import android.content.Context
import android.inputmethodservice.Keyboard
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.text.Editable
import android.text.InputType
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.inputmethodservice.KeyboardView

class SafeKeyboardDialog : BottomSheetDialogFragment() {

    companion object {

        /**
         * 点击输入框显示完整的弹出安全键盘
         */
        @JvmStatic
        fun EditText.showKeyboardDialog(dialog: SafeKeyboardDialog, manager: FragmentManager) {
            val editText = this
            editText.setOnTouchListener(object : View.OnTouchListener{
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // Only finger-up acts, and the listener always returns false so the EditText
                    // still handles the touch itself (focus, cursor placement).
                    if (event.action == MotionEvent.ACTION_UP){
                        dialog.let {
                            it.setInputField(editText)
                            // True means a system keyboard was showing and has been asked to hide;
                            // it sets the delay before showing the dialog.
                            val hascodeBeforeHide = it.hideSoftInput(editText)
                            it.disableSystemKeyboard(editText)
                            //弹出键盘
                            if (it.isVisible || it.isAdded) {
                                return@let false
                            }
                            if (hascodeBeforeHide) {
                                // The 300 ms wait lets the system keyboard close first; isAdded is
                                // checked again because another touch may have shown the dialog
                                // meanwhile.
                                editText.postDelayed(object : Runnable {
                                    override fun run() {
                                        if (!it.isAdded) it.showNow(manager, "KeyboardDialog")
                                    }
                                }, 300)
                            } else {
                                it.showNow(manager, "KeyboardDialog")
                            }
                        }
                    }
                    return false
                }
            })
        }
    }

    private fun disableSystemKeyboard(editText: EditText) {
        // Below API 14, or when the setter is missing, the field falls back to inputType
        // TYPE_NULL; any other exception from the reflective call is ignored.
        val methodName: String? = if (Build.VERSION.SDK_INT >= 16) {
            "setShowSoftInputOnFocus"
        } else if (Build.VERSION.SDK_INT >= 14) {
            "setSoftInputShownOnFocus"
        } else null

        if (methodName == null) {
            editText.inputType = InputType.TYPE_NULL
        } else {
            try {
                val setShowSoftInputOnFocus = EditText::class.java.getMethod(methodName, Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.isAccessible = true
                // Passing false stops the system keyboard from opening when the field gains focus.
                setShowSoftInputOnFocus.invoke(editText, false)
            } catch (e: NoSuchMethodException) {
                editText.inputType = InputType.TYPE_NULL
            } catch (e: Exception) {

            }
        }
    }

    private var keyboardView: CustomKeyboardView? = null
    /**
     * Replaced on every touch, so one dialog edits whichever field opened it last.
     */
    private var inputField: EditText? = null

    inner class SafeKeyboardActionListener : KeyboardView.OnKeyboardActionListener {

        /**
         * 在光标位置插入或删除字符
         */
        override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
            // With no field, ei is null and the cursor is 0: edits are skipped, but layout
            // switches and vibration still happen.
            val ei: Editable? = inputField?.text
            val cursorPoint = inputField?.selectionStart ?: 0
            when(primaryCode) {
                // Removes the character before the cursor, e.g. "abc" with cursor 2 becomes "ac";
                // at cursor 0 or on empty text it returns early and skips the vibration.
                Keyboard.KEYCODE_DELETE -> if (ei != null && ei.isNotEmpty() && cursorPoint > 0) ei.delete(cursorPoint - 1, cursorPoint) else return
                Keyboard.KEYCODE_SHIFT -> keyboardView?.toggleShift()
                -7 -> ei?.insert(cursorPoint, ' '.toString())
                -8 -> keyboardView?.setKeyboardType(0)
                -9 -> keyboardView?.setKeyboardType(1)
                -10 -> keyboardView?.setKeyboardType(2)
                else -> ei?.insert(cursorPoint, primaryCode.toChar().toString())
            }
            // Pattern is 0 ms wait then 50 ms vibration; -1 means no repeat. Nothing happens if no
            // Vibrator was found.
            vibrator?.vibrate(longArrayOf(0, 50), -1)       // 振动时长[关闭-时长]，不重复
        }

        override fun onPress(primaryCode: Int) {  // 覆盖提示
            // Previews are off for code 0, digit codes 48..57 ('0' to '9') and the special codes,
            // and on for every other key.
            when(primaryCode) {
                0 -> keyboardView?.isPreviewEnabled = false
                in 48..57 -> keyboardView?.isPreviewEnabled = false //数字
                in CustomKeyboardView.getSpecialKeyCodes() -> keyboardView?.isPreviewEnabled = false //特殊键盘
                else -> keyboardView?.isPreviewEnabled = true // ABC

            }

        }
        override fun onRelease(primaryCode: Int) {}
        override fun onText(text: CharSequence?) {}
        override fun swipeLeft() {}
        override fun swipeRight() {}
        override fun swipeUp() {}
        override fun swipeDown() {}

    }

    private val keyListener = SafeKeyboardActionListener()

    /**
     * Looked up once on the first key press; null if there is no context or the service is not a
     * Vibrator.
     */
    private val vibrator: Vibrator? by lazy {context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator}

    /**
     * 修复键盘view的大小
     */
    fun resizeViews() {
        val titleLayoutParams = this.view?.layoutParams
        // Without existing params new FrameLayout params are set; otherwise only the height is
        // changed in place.
        if (null == titleLayoutParams) {
            val height = (this.activity!!.resources.displayMetrics.heightPixels * 0.391F).toInt()
            this.view?.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    height)

        } else {
            titleLayoutParams.height = (this.activity!!.resources.displayMetrics.heightPixels * 0.391F).toInt()
        }

        val titleView = this.view?.findViewById<TextView>(R.id.keyboard_title)
        var titleTVLayoutParams = titleView?.layoutParams as? LinearLayout.LayoutParams

        if (null == titleTVLayoutParams) {
            val titleHeight = (this.activity!!.resources.displayMetrics.heightPixels * 0.053F).toInt()
            titleView?.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    titleHeight
            )
        } else {
            titleView!!.height = (this.activity!!.resources.displayMetrics.heightPixels * 0.053F).toInt()

        }
    }

    /**
     * 隐藏软键盘并返回是否已隐藏
     */
    private fun hideSoftInput(editText: EditText) :Boolean {
        // Returns false when the service is missing or not active; otherwise returns what
        // hideSoftInputFromWindow reports about hiding the keyboard.
        val imm = this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (null != imm && imm.isActive) {
            return imm.hideSoftInputFromWindow(editText.windowToken, 0)
        }
        return false
    }

    private fun setInputField(editText: EditText) {
        inputField = editText
    }

    /**
     * 去除阴影
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A dim amount of zero leaves the screen behind the sheet undimmed.
        dialog.window?.setDimAmount(0.0F)         //去除阴影
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.dialog_keyboard_view, container, false)
        keyboardView = (view.findViewById(R.id.keyboard_view) as CustomKeyboardView?)
        // Missing arguments or key give type 0; values map to layouts as in setKeyboardType.
        val type = this.arguments?.getInt("KeyBoard_Type") ?: 0
        keyboardView?.setKeyboardType(type)
        keyboardView?.isEnabled = true
        // Key presses on the view now reach onKey and onPress above.
        keyboardView?.setOnKeyboardActionListener(keyListener);
        resizeViews()

        // The down button closes the sheet.
        view.findViewById<ImageView>(R.id.down_btn)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                this@SafeKeyboardDialog.dismiss()
            }

        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resizeViews()
    }
}
