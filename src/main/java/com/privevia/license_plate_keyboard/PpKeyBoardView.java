/*
 * Custom KeyboardView that paints per-key backgrounds and labels over the default rendering. It
 * picks a drawing routine according to which of PlateKeyboardHelper's four static keyboards is
 * current. onDraw copies the current keyboard into a static field that drawKeyLabel reads, so
 * labels follow the same keyboard as the backgrounds. While the symbols keyboard is drawn, each
 * key also updates rightType, which getRightType exposes.
 */
package com.privevia.license_plate_keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import java.util.List;

/* 
* Android键盘窗口视图 <br/> 
* 区分不同的键盘类型，获取键盘皮肤，进行绘制 <br/>
*/
public class PpKeyBoardView extends KeyboardView {
	private Context context;
	/**
	 * Static, so it is shared by every instance; it is refreshed at the start of each onDraw and
	 * read by drawKeyLabel.
	 */
	private static Keyboard currentKeyboard;
	/**
	 * Starts at 1 and changes only in updateRightType. Keys are visited in order, so when several
	 * keys match, the last matching key decides the value.
	 */
	private int rightType=1;
	
	public PpKeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		int screenWidth = this.context.getResources().getDisplayMetrics().heightPixels;
		float fontScale = this.context.getResources().getDisplayMetrics().density;
	}

	public PpKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		int screenWidth = this.context.getResources().getDisplayMetrics().heightPixels;
		float fontScale = this.context.getResources().getDisplayMetrics().density;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// super.onDraw draws the standard keys first; the backgrounds and labels below are painted
		// on top of them.
		super.onDraw(canvas);
		currentKeyboard = PlateKeyboardHelper.getCurrentKeyboard();
		// The helper must have set a current keyboard before the first draw, because getKeys is
		// called on it without a check.
		List<Key> keys = currentKeyboard.getKeys();
		for(final Key key : keys) {
			// Keyboards are matched with equals against the helper's static instances. A keyboard
			// that matches none of the four keeps only the default drawing.
			if (currentKeyboard.equals(PlateKeyboardHelper.symbolsKeyboard)) {
				updateRightType(key);
				drawNumberKeys(key, canvas);
			} else if (currentKeyboard.equals(PlateKeyboardHelper.abcKeyboard)) {
				drawLetterKeys(key, canvas);
			} else if (currentKeyboard.equals(PlateKeyboardHelper.symbolKeyboard)) {
				drawSwitchKeys(key, canvas);
			} else if (currentKeyboard.equals(PlateKeyboardHelper.provinceKeyboard)) {
				drawDigitKeys(key, canvas);
			}

		}
	}
	
	/**
	 * 字母键盘，按键绘制
	 * @param key Key
	 * @param canvas Canvas
	 */
	private void drawLetterKeys(Key key, Canvas canvas) {
		if(key.codes[0] == Keyboard.KEYCODE_DELETE) {
			drawKeyBackground(R.drawable.btn_keyboard_key_delete, canvas, key);
			drawKeyLabel(canvas, key);
		}
		
		if(key.codes[0] == Keyboard.KEYCODE_SHIFT) {
			// Setting pressed before drawing makes getCurrentDrawableState report a pressed state,
			// so the shift background is drawn in its pressed look.
			key.pressed = true;
			drawKeyBackground(R.drawable.btn_keyboard_key_shift, canvas, key);
			drawKeyLabel(canvas, key);
		} 
		
		if(key.codes[0] == 123123 || key.codes[0] == 789789) {
			drawKeyBackground(R.drawable.btn_keyboard_key_123, canvas, key);
			drawKeyLabel(canvas, key);
		} 
		
		// The space key gets a background only and no label.
		if(key.codes[0] == 32) {
			drawKeyBackground(R.drawable.btn_keyboard_key_space, canvas, key);
		}
	}
	
	private void drawKeyBackground(int keyBGRsid, Canvas canvas, Key key) {
		// The drawable is loaded again on every call. Its state is applied only for nonzero codes,
		// so keys with code 0 draw in the drawable's default state.
		Drawable drawable = ContextCompat.getDrawable(context, keyBGRsid);
        int[] drawableState = key.getCurrentDrawableState();
        if (key.codes[0] != 0) {
            drawable.setState(drawableState);
        }
        // Bounds are the key's own rectangle; for example, a key at (10, 20) sized 100×50 gets
        // (10, 20, 110, 70).
        drawable.setBounds(key.x, key.y, key.x + key.width,
                key.y + key.height);
        drawable.draw(canvas);
	}
	
	/**
	 * 数字键盘，按键绘制
	 * @param key Key
	 * @param canvas Canvas
	 */
	private void drawNumberKeys(Key key, Canvas canvas) {
		if(key.codes[0] == Keyboard.KEYCODE_DELETE) {
			drawKeyBackground(R.drawable.btn_keyboard_key_num_delete, canvas, key);
		}

		// The cancel key gets the pull background only when it has no label; drawKeyLabel then
		// draws its icon instead of text.
		if(key.codes[0] == Keyboard.KEYCODE_CANCEL && key.label == null) {
			drawKeyBackground(R.drawable.btn_keyboard_key_pull, canvas, key);
			drawKeyLabel(canvas, key);
		}

		// These codes, plus a done key that has a label, all share the same plain background and a
		// text label.
		if(key.codes[0] == 0 || key.codes[0] == 741741 || key.codes[0] == 88 ||
				(key.codes[0] == Keyboard.KEYCODE_DONE && key.label != null) || key.codes[0] == 46) {
			drawKeyBackground(R.drawable.btn_keyboard_key2, canvas, key);
			drawKeyLabel(canvas, key);
		}
	}
	
	/**
	 * 省汉字键盘
	 * @param key Key
	 * @param canvas Canvas
	 */
	private void drawDigitKeys(Key key, Canvas canvas) {
		if(key.codes[0] == 456456) {
			//切换
			drawKeyBackground(R.drawable.btn_keyboard_key_change, canvas, key);
			drawKeyLabel(canvas, key);
		}
		// On the province keyboard the delete key gets a background but no label.
		if(key.codes[0] == Keyboard.KEYCODE_DELETE) {
			drawKeyBackground(R.drawable.btn_keyboard_key_delete, canvas, key);
		}
	}
	
	/**
	 * 切换键盘
	 * @param key Key
	 * @param canvas Canvas
	 */
	private void drawSwitchKeys(Key key, Canvas canvas) {
		if(key.codes[0] == 123123 || key.codes[0] == 456456) {
			//切换
			drawKeyBackground(R.drawable.btn_keyboard_key_change, canvas, key);
			drawKeyLabel(canvas, key);
		}
		if(key.codes[0] == Keyboard.KEYCODE_DELETE) {
			drawKeyBackground(R.drawable.btn_keyboard_key_delete, canvas, key);
		}
	}
	
	/**
	 * 键盘按键符号
	 * @param canvas
	 * @param key
	 */
	private void drawKeyLabel(Canvas canvas, Key key) {
		Rect bounds = new Rect();
		Paint paint = new Paint();
		paint.setTextAlign(Align.CENTER);//水平的中点
		// Labels for code 46 are drawn at size 70; all other labels use 40.
		if(key.codes[0] == 46){
			paint.setTextSize(70);
		}else{
			paint.setTextSize(40);
		}
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		if (currentKeyboard.equals(PlateKeyboardHelper.symbolsKeyboard)) {
			if(key.label != null){
				paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
				// Align.CENTER centres the text horizontally, and adding half the text height to
				// the key's vertical middle sets the baseline. For example, y=100, height=80 and
				// text height 28 give a baseline of 100+40+14=154.
				canvas.drawText(key.label.toString(), key.x + key.width/2,(key.y + key.height/2 + (bounds.height()/2)), paint);
			}else{
				if(key.codes[0] == Keyboard.KEYCODE_CANCEL){
					// The cancel icon fills the middle tenth of the width (9/20 to 11/20) and the
					// middle quarter of the height (3/8 to 5/8). For example, a 200×80 key at the
					// origin gives (90, 30, 110, 50).
					key.icon.setBounds(key.x + key.width * 9 / 20, key.y + key.height * 3 / 8, key.x + key.width * 11 / 20, key.y + key.height * 5 / 8);
					key.icon.draw(canvas);
				}else if(key.codes[0] == Keyboard.KEYCODE_DELETE){
					// The delete icon spans 40%–60% of the width and 32.8%–67.2% of the height,
					// with each edge truncated to an int.
					key.icon.setBounds(key.x + (int)(key.width * 0.4), key.y + (int)(key.height * 0.328), key.x + (int)(key.width * 0.6), key.y + (int)(key.height * 0.672));
					key.icon.draw(canvas);
				}
			}
		} else if (currentKeyboard.equals(PlateKeyboardHelper.abcKeyboard)) {
			if(key.label != null){
				paint.setColor(ContextCompat.getColor(context, R.color.color_3c3c3c));
				paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
				canvas.drawText(key.label.toString(), key.x + key.width/2,(key.y + key.height/2 + (bounds.height()/2)), paint);
			}
		} else if (currentKeyboard.equals(PlateKeyboardHelper.symbolKeyboard)) {
			// This branch does not test the label for null, so every key on symbolKeyboard whose
			// code leads here must have a label.
			paint.setColor(ContextCompat.getColor(context, R.color.color_3c3c3c));
			paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
			canvas.drawText(key.label.toString(), key.x + key.width/2,(key.y + key.height/2 + (bounds.height()/2)), paint);
		} else if (currentKeyboard.equals(PlateKeyboardHelper.provinceKeyboard)) {
			if(key.label != null){
				paint.setColor(ContextCompat.getColor(context, R.color.color_3c3c3c));
				paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
				canvas.drawText(key.label.toString(), key.x + key.width/2,(key.y + key.height/2 + (bounds.height()/2)), paint);
			}

		}
	}
	
	//更新rightType值
	private void updateRightType(Key key){
		// Keys with codes 0, 88 and 46 set 1–3. Done keys set 4 or 5 according to their label
		// text, so done keys must have a label. Any other key leaves the value unchanged.
		if(key.codes[0] == 0){
			rightType=1;
		}else if(key.codes[0] == 88){
			rightType=2;
		}else if(key.codes[0] == 46){
			rightType=3;
		}else if(key.codes[0] ==  Keyboard.KEYCODE_DONE && key.label.equals("完成")){
			rightType=4;
		}else if(key.codes[0] == Keyboard.KEYCODE_DONE && key.label.equals("下一项")){
			rightType=5;
		}
	}

	/**
	 * Returns the value from the most recent draw of the symbols keyboard, or 1 if that keyboard
	 * has not yet been drawn.
	 */
	public int getRightType(){
		return rightType;
	}

}
