/*
 * Draws an Android KeyboardView that switches among four XML keyboard layouts by an integer type
 * and paints its own backgrounds and labels for a set of special key codes. setKeyboardType stores
 * the type and swaps the shown keyboard, and toggleShift flips only between types 0 and 3. After
 * the default key drawing, onDraw goes through every key and paints a background and then a label,
 * both chosen by the key's first code and the current type. The dialog's action listener calls
 * these two setters and reads the special code list.
 */
package com.privevia.safekeyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet
import android.util.TypedValue

class CustomKeyboardView : KeyboardView {

    companion object {
        /**
         * Codes drawn with custom backgrounds or labels here; the dialog's onPress also turns key
         * previews off for every code in this list.
         */
        private val specialKeyCodes = intArrayOf(
                          Keyboard.KEYCODE_DELETE,            //删除    -5
                          Keyboard.KEYCODE_SHIFT,            //shift      -1
                          -7,                                 //空格键
                          -8,
                          -9,
                          -10 )

        fun getSpecialKeyCodes(): IntArray {
            return specialKeyCodes
        }
    }

    /**
     * 0 selects abcKeyboard, 1 numKeyboard, 2 symbolKeyboard, 3 ABCShiftKeyboard; any other value
     * is stored as is but shows abcKeyboard. It is volatile so onDraw sees the value written by
     * the synchronized setter.
     */
    @Volatile
    private var keyboardType = 0

    /**
     * Each layout is parsed from XML on first use only and then reused on later switches.
     */
    val abcKeyboard: Keyboard by lazy {Keyboard(context, R.xml.symbols_abc)}
    val ABCShiftKeyboard :Keyboard by lazy {Keyboard(context, R.xml.symbols_abc_shift)}
    val symbolKeyboard  :Keyboard by lazy {Keyboard(context, R.xml.symbols_symbol)}
    val numKeyboard :Keyboard by lazy {Keyboard(context, R.xml.symbols_num_abc)}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * dp2px
     */
    private fun dpToPx(num :Float) :Int {
        // Result is cut toward zero, e.g. 18 dp at density 2.0 gives 36 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, num, this.context.resources.displayMetrics).toInt()
    }

    /**
     * 绘制背景Drawable
     */
    private fun drawDrawable(drawableId :Int, canvas :Canvas, key :Keyboard.Key) {
        // The drawable is looked up again for every key on every draw.
        val drawable: Drawable? = this.context.resources.getDrawable(drawableId)
        val currentStats = key.currentDrawableState
        // The key's pressed state is copied only for keys whose first code is nonzero, so code-0
        // keys always draw the drawable's default state.
        if(0 != key.codes[0] && null != drawable) {
            drawable.state = currentStats
        }
        // Bounds equal the key's rectangle, so the drawable covers what super.onDraw already
        // painted for that key.
        drawable?.setBounds(key.x, key.y, key.x + key.width, key.y + key.height)
        drawable?.draw(canvas)
    }

    /**
     * 绘制按键背景
     */
    private fun drawKeyBackground(canvas :Canvas, key :Keyboard.Key) {
        // Codes not listed here get no extra background. Delete uses its number-pad drawable only
        // while the type is 1.
        when(key.codes[0]) {
            Keyboard.KEYCODE_DELETE -> {
                if (keyboardType != 1) {
                    drawDrawable(R.drawable.key_del_bg, canvas, key)
                } else {
                    drawDrawable(R.drawable.key_del_num_bg, canvas, key)
                }
            }
            -7 -> {
                drawDrawable(R.drawable.key_space_bg, canvas ,key)
            }
            Keyboard.KEYCODE_SHIFT -> {
                // Shift gets a custom background only in types 0 and 3; in types 1 and 2 nothing
                // extra is drawn for it.
                when(keyboardType) {
                    0 -> {
                        drawDrawable(R.drawable.key_no_shift_bg, canvas, key)
                    }
                    3 -> {
                        drawDrawable(R.drawable.key_shift_bg, canvas, key)
                    }
                }
            }
            -8 -> {
                drawDrawable(R.drawable.key_special_bg, canvas, key)
            }
            -9 -> {
                drawDrawable(R.drawable.key_special_bg, canvas, key)
            }
            -10 -> {
                drawDrawable(R.drawable.key_special_bg, canvas, key)
            }
        }
    }

    /**
     * 绘制特殊键的标签
     */
    private fun drawSpecialKeyLabel(canvas: Canvas, key: Keyboard.Key) {
        // The label is set only for this draw and then reset to an empty string; other codes draw
        // no extra label.
        when(key.codes[0]) {
            -10 -> {
                key.label = "符"
                this.drawLabel(canvas, key)
                key.label = ""
            }
            -9 -> {
                key.label = "123"
                this.drawLabel(canvas, key)
                key.label = ""
            }
            -8 -> {
                key.label = "ABC"
                this.drawLabel(canvas, key)
                key.label = ""
            }
        }
    }

    /**
     * draw special key label
     */
    private fun drawLabel(canvas: Canvas, key: Keyboard.Key) {
        val rect = Rect()
        val paint = Paint()
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = dpToPx(18F).toFloat()
        paint.isAntiAlias = true
        paint.color = Color.BLACK
        if (key.label != null) {
            paint.getTextBounds(key.label.toString(), 0, (key.label.toString()).length  , rect)
            // Align.CENTER centres x on the key (key.width / 2 is integer division); y is the
            // baseline, placed half the text height below the key's middle, e.g. y 100, height 60,
            // text height 20 gives baseline 140.
            canvas.drawText(key.label.toString(), key.x.toFloat() + key.width / 2, key.y + key.height / 2 + rect.height().toFloat() / 2, paint)
        }
    }

    /**
     * The default keys are drawn first, so the backgrounds and labels below are painted over them.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val keys = keyboard.keys
        for (key in keys) {
            //绘制按键背景到canvas
            this.drawKeyBackground(canvas!!, key)
            //绘制特殊按键标签
            this.drawSpecialKeyLabel(canvas, key)
        }
    }

    /**
     * In types 1 and 2 this does nothing.
     */
    fun toggleShift() {
        when(keyboardType) {
            0 -> {
                setKeyboardType(3)
            }
            3 -> {
                setKeyboardType(0)
            }
        }
    }

    /**
     * Assigning keyboard replaces the layout the view shows; synchronized so the stored type and
     * the chosen keyboard are written together.
     */
    @Synchronized fun setKeyboardType(type: Int) {
        keyboardType = type
        keyboard = when(keyboardType) {
            1 -> {
                numKeyboard
            }
            2 -> {
                symbolKeyboard
            }
            0 -> {
                abcKeyboard
            }
            3 -> {
                ABCShiftKeyboard
            }
            else -> {
                abcKeyboard
            }
        }
    }
}
