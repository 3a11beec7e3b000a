/*
 * Limits a list view's height relative to the screen of the Activity that hosts it.
 */
package com.example.popupwindowlibrary.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ListView;

public class CustomHeightListView extends ListView{
	
	private Context context;

	
	public CustomHeightListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	private void setContext(Context context) {
		this.context = context;
	}

	public CustomHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setContext(context);

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			int heightPixels = dm.heightPixels;
			// Caps the height at 80% of the screen height minus 200 px, as an upper bound only: a
			// screen 2000 px tall gives at most 1400 px. If the context is not an Activity, the
			// cast throws, the error is printed and the parent's spec is used unchanged.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(heightPixels*0.8-200), MeasureSpec.AT_MOST);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
