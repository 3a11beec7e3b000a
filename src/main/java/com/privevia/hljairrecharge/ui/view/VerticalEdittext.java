/*
 * Cycles an EditText through a list of guide titles, one every five seconds, using a Handler
 * message loop that the caller starts and stops.
 */
package com.privevia.hljairrecharge.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 指引跑马灯
 *
 */
public class VerticalEdittext extends AppCompatEditText {
    /**
     * Starts with three built-in titles. setTextList replaces them with a copy of the caller's
     * entries.
     */
    private List<String> mGuideDatas = new ArrayList<String>(){
        {
            add("充值指引");
            add("发行激活指引");
            add("卡签申请指引");
        }
    };
    private int currentId = 0;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Shows the entry at currentId, then advances and wraps. With three entries, index 2
            // is shown, currentId becomes 3 and is reset to 0. An empty list returns before
            // rescheduling, which ends the loop.
            if(msg.what == 0){
                if(mGuideDatas.size() == 0){
                    return;
                }
                if(currentId < mGuideDatas.size()) {
                    setText(mGuideDatas.get(currentId));

                    currentId++;
                }
                if (currentId > mGuideDatas.size() - 1) {
                    currentId = 0;

                }
                mHandler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    };

    public VerticalEdittext(Context context) {
        this(context, null);
    }

    public VerticalEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextList(List<String> datas) {
        //绑定数据要显示的值
        mGuideDatas.clear();
        mGuideDatas.addAll(datas);

        currentId = 0;
    }

    //开始
    public void startAutoScroll(){

        // The first title appears after one second, and later ones follow every five.
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    //关闭
    public void stopAutoScroll(){
        // Removes the pending tick so the loop stops, and the current text stays on screen.
        mHandler.removeMessages(0);
    }
}
