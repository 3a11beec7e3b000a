/*
 * Shows Android toasts in two ways. showToast reuses one cached Toast and only replaces its text
 * on later calls. showToastOnUiThread passes the context and message to one shared Runnable. That
 * Runnable builds a fresh toast through makeToast on the activity's UI thread, styled or centered
 * according to the static mode field.
 */
package com.privevia.hljairrecharge.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Created by the first showToast call and kept afterwards. Later calls only change its text,
     * so the first call's context and duration stay in effect.
     */
    private static Toast lastToast = null;
    /**
     * One task is shared by all showToastOnUiThread calls. If a second call sets new values before
     * the first run executes, the first message is replaced.
     */
    private static ToastTask task = new ToastTask();

    public static int defaultDuration = Toast.LENGTH_SHORT;

    /**
     * 0 gives the platform's default look. MODE_STYLED and MODE_CENTERED select the two branches
     * in makeToast.
     */
    public static int mode = 0;
    public static int MODE_STYLED = 1;
    public static int MODE_CENTERED = 2;

    @SuppressLint("ShowToast")
    private static Toast makeToast(Context context, String text, int duration) {
        Toast toast = null;
        if (context != null) {
            // A duration of 0 or less falls back to defaultDuration. A null context returns null,
            // which callers must check before showing.
            if (duration > 0) {
                toast = Toast.makeText(context, text, duration);
            } else {
                toast = Toast.makeText(context, text, defaultDuration);
            }
            if (mode == MODE_STYLED) {
                TextView tv = new TextView(context);
                tv.setBackgroundColor(Color.parseColor("#44000000"));//透明
                tv.setText(text);
                tv.setTextColor(Color.BLACK);
                tv.setPadding(20, 10, 20, 10);
                toast.setView(tv);
            } else if (mode == MODE_CENTERED) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
        }
        return toast;
    }

    public static void showToastOnUiThread(Context context, String message) {
        try {
            if (null != message && message.length() > 0) {
                // Empty messages and the literal "success" are not shown. The cast requires an
                // Activity; any other Context throws, the exception is caught and printed, and no
                // toast appears.
                if (!"success".equals(message)) {
                    task.setContext(context);
                    task.setMessage(message);
                    ((Activity) context).runOnUiThread(task);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(final Context context, final String message,
                                 int time) {

        if (lastToast == null) {
            lastToast = Toast.makeText(context, message, time);
        } else {
            lastToast.setText(message);
        }

        lastToast.show();
    }

    static class ToastTask implements Runnable {
        private Context context;
        private int duration;
        private String message;

        public void setContext(Context context) {
            this.context = context;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            Toast toast = null;
            // duration keeps its initial 0 here, so makeToast falls back to defaultDuration.
            if (duration > 0) {
                toast = ToastUtil.makeToast(context, message, duration);
            } else {
                toast = ToastUtil.makeToast(context, message, 0);
            }

            if (null != toast) {
                toast.show();
            }
            // Clearing the reference after showing stops the shared task from holding the activity
            // between calls.
            context = null;
        }
    }

}
