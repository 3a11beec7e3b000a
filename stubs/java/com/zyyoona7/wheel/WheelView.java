/* Stand-in for WheelPicker 1.x (com.zyyoona7 wheel / picker; not served on Maven Central). */
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its data and the selected position; setSelectedItemPosition (as the wheel's scroll does)
 * selects an item and tells the listener. Draws the selected item's text.
 */
public class WheelView<T> extends View {
    private List<T> dataList = new ArrayList<>();
    private int selectedItemPosition;
    private OnItemSelectedListener<T> onItemSelectedListener;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public List<T> getData() {
        return dataList;
    }

    public void setData(List<T> dataList) {
        if (dataList == null) return;
        this.dataList = dataList;
        if (selectedItemPosition >= dataList.size()) selectedItemPosition = Math.max(0, dataList.size() - 1);
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setSelectedItemPosition(int position) {
        if (position < 0 || position >= dataList.size() || position == selectedItemPosition) return;
        selectedItemPosition = position;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, dataList.get(position), position);
        }
    }

    public T getSelectedItemData() {
        return dataList.isEmpty() ? null : dataList.get(selectedItemPosition);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setTextSize(float textSize, boolean isSp) {
        paint.setTextSize(isSp ? textSize * getResources().getDisplayMetrics().scaledDensity : textSize);
        invalidate();
    }

    /**
     * Only the selected item's text is drawn, and no touch or fling input is handled, whereas the
     * library draws the neighbouring items of a scrollable wheel as well.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        T item = getSelectedItemData();
        if (item == null) return;
        String text = item instanceof IWheelEntity ? ((IWheelEntity) item).getWheelText() : String.valueOf(item);
        canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }
}
