/*
 * Shows a list of strings one line at a time in a TextSwitcher, sliding each new line up, and
 * reports the index of a tapped line to a listener. setAnimTime makes this view its own factory
 * and sets the animations, and setTextList copies the strings in. startAutoScroll drives a Handler
 * loop that bumps currentId and displays the matching entry. Text size, padding and colour are
 * read only when makeView builds a child, so setText(size, padding, color) has to come before
 * setAnimTime.
 */
package com.privevia.hljairrecharge.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直跑马灯
 *
 */
public class VerticalTextviewTwo extends TextSwitcher implements ViewSwitcher.ViewFactory {
    //开始滚动
    private static final int FLAG_START_AUTO_SCROLL_TWO = 2;
    //停止滚动
    private static final int FLAG_STOP_AUTO_SCROLL_TWO = 3;
    /**
     * Defaults give 16 sp black text with 5 px padding on every side, unless setText(size,
     * padding, color) changes them before the children are built.
     */
    private float mTextSize = 16;
    private int mPadding = 5;
    private int textColor = Color.BLACK;
    private Context mContext;
    /**
     * -1 marks that nothing has been shown yet. The loop only increments the value, and each use
     * takes it modulo the list size.
     */
    private int currentId = -1;
    private List<String> textList;
    private Handler handler;
    private OnItemClickListener itemClickListener;

    public VerticalTextviewTwo(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public VerticalTextviewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        textList = new ArrayList<>();
    }

    /**
     * 处理item被点击事件， 回调出去
     */
    private void handleItemClick(View view) {
        // With four entries and currentId 6 (seven ticks), a tap reports position 2. Before the
        // first tick, or with no entries, the listener is not called.
        if (itemClickListener != null && textList.size() > 0 && currentId != -1) {
            itemClickListener.onItemClick(currentId % textList.size());
        }
    }

    @Override
    public View makeView() {
        TextView t = new TextView(mContext);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        t.setSingleLine(true);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setPadding(mPadding, mPadding, mPadding, mPadding);
        t.setTextColor(textColor);
        t.setTextSize(mTextSize);
        t.setClickable(true);

        //item 被点击
        t.setOnClickListener(v -> handleItemClick(v));

        return t;
    }

    /**
     * 设置View切换的动画时长
     */
    public void setAnimTime(long animTime) {
        // setFactory makes ViewSwitcher create its two TextViews through makeView right away.
        // TextSwitcher.setText needs those children, so this call must come before scrolling
        // starts.
        setFactory(this);

        // The same number is both the travel in pixels and the time in milliseconds. For example,
        // 500 moves the incoming line up from 500 px below over 500 ms while the outgoing line
        // moves 500 px up.
        Animation in = new TranslateAnimation(0.0f, 0.0f, animTime, 0.0f);
        in.setDuration(animTime);
        in.setInterpolator(new AccelerateInterpolator());

        Animation out = new TranslateAnimation(0.0f, 0.0f, 0.0f, -animTime);
        out.setDuration(animTime);
        out.setInterpolator(new AccelerateInterpolator());

        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 设置item点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置text的大小 边距 颜色
     */
    public void setText(float textSize, int padding, int textColor) {
        this.mTextSize = textSize;
        this.mPadding = padding;
        this.textColor = textColor;
    }

    /**
     * 设置要显示的文本内容
     */
    public void setTextList(List<String> textList) {
        //绑定数据要显示的值
        this.textList.clear();
        // The caller's entries are copied into this view's own list. currentId goes back to -1 so
        // the next tick starts at the first entry.
        this.textList.addAll(textList);

        currentId = -1;
    }

    /**
     * 设置text滚动的时间间隔
     */
    public void setTextStillTime(final long time) {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case FLAG_START_AUTO_SCROLL_TWO:
                        //显示下一条数据
                        if (textList.size() > 0) {
                            currentId++;
                            // Calls TextSwitcher's one-argument setText, which writes into the
                            // hidden child and switches to it, not the three-argument overload
                            // above.
                            setText(textList.get(currentId % textList.size()));
                        }

                        //滚动间隔
                        if (handler != null) {
                            // The next tick is queued only while handler is still set, so after
                            // stopAutoScroll clears it, a tick already running does not restart
                            // the loop.
                            handler.sendEmptyMessageDelayed(FLAG_START_AUTO_SCROLL_TWO, time);
                        }
                        break;
                    case FLAG_STOP_AUTO_SCROLL_TWO:
                        if (handler != null) {
                            handler.removeMessages(FLAG_START_AUTO_SCROLL_TWO);
                        }
                        break;
                }
            }
        };
    }

    /**
     * 开始滚动
     */
    public void startAutoScroll() {
        if (handler != null) {
            // Any queued tick is removed before sending a fresh one, so starting twice still
            // leaves a single loop.
            handler.removeMessages(FLAG_START_AUTO_SCROLL_TWO);
            handler.sendEmptyMessage(FLAG_START_AUTO_SCROLL_TWO);
        } else {
            // When no handler exists, the interval falls back to three seconds.
            setTextStillTime(3000);
            handler.sendEmptyMessage(FLAG_START_AUTO_SCROLL_TWO);
        }
    }

    /**
     * 停止滚动
     */
    public void stopAutoScroll() {
        if (handler != null) {
            // All pending messages are removed and the handler dropped. A later start then builds
            // a new handler with the three-second default.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * item 被点击之后回调接口
     */
    public interface OnItemClickListener {
        /**
         * @param position 被点击了第几个条目
         */
        void onItemClick(int position);
    }
}
