/*
 * Executor singleton whose execute posts each Runnable to the main looper's queue. Work submitted
 * from any thread runs later on the main thread, in the order it was submitted.
 */
package com.privevia.hljairrecharge.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 回到主线程
 */

public class MainThreadExecutor2 implements Executor {
    private static MainThreadExecutor2 instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadExecutor2(){
        super();
    }
    /**
     * synchronized ensures that concurrent first calls create only one instance.
     */
    public static synchronized MainThreadExecutor2 getInstance(){
        if (instance == null){
            instance = new MainThreadExecutor2();
        }
        return instance;
    }

    @Override
    public void execute(Runnable r) {
        // post returns at once, even when called on the main thread, so the runnable never runs
        // inline.
        handler.post(r);
    }
}
