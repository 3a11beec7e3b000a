/*
 * A ScrollView that leaves a drag to its children while the drag moves more sideways than up or
 * down. It also hands every event that reaches it to an optional listener before normal dispatch.
 */
package com.privevia.hljairrecharge.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只在纵向滑动时拦截触摸的 ScrollView（横向滑动留给子 View，如轮播图），并把每个触摸事件报给监听器
 */
public class VerticalScrollView extends ScrollView {
    private float downX, downY;
    private OnTouchEventListener touchListener;

    public interface OnTouchEventListener {
        void onTouch(MotionEvent event);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This takes OnTouchEventListener, so it overloads View.setOnTouchListener rather than
     * replacing it.
     */
    public void setOnTouchListener(OnTouchEventListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            // The listener sees each event, including ones a child later consumes, and cannot stop
            // dispatch.
            touchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares total travel since the down event: 30 px across and 10 down returns
                // false, so the child keeps the gesture; a tie goes to the ScrollView.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
