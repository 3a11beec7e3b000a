/*
 * Runs each submitted Runnable on the Android main thread by posting it to a Handler bound to the
 * main Looper, through one lazily created shared instance.
 */
package com.privevia.rechargesdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {

    /**
     * Describe: Handler主线程中与之相连
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private static MainThreadExecutor sMainThreadExecutor;

    private MainThreadExecutor() {}

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized MainThreadExecutor getInstance() {
        if (sMainThreadExecutor == null) {
            sMainThreadExecutor = new MainThreadExecutor();
        }
        return sMainThreadExecutor;
    }

    @Override
    public void execute(Runnable command) {

        handler.post(command);
    }
}
