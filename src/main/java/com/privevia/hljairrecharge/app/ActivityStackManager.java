/*
 * Keeps one process-wide record of live activities so callers can find the topmost one, close all
 * of them, or close from the top down until a given activity class is reached. The stack is static
 * and is created only on the first pushActivity call. finishActivity and removeActivity take
 * entries out, and the two loops depend on that to make progress. An idle flag makes
 * switchToActivity ignore calls that arrive while a previous switch is still running; it is reset
 * when popUntilActivity or finishAllActivities returns.
 */
package com.privevia.hljairrecharge.app;

import android.app.Activity;
import android.content.Intent;

import com.privevia.hljairrecharge.ui.activity.account.LoginActivity;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class ActivityStackManager {

    /**
     * The last element is the top activity; entries stay in push order.
     */
    private static Stack<Activity> activityStack;

    private static ActivityStackManager instance;

    /**
     * Cleared by switchToActivity and set again when the pop loop returns, so a second switch
     * request made during that window is dropped.
     */
    private boolean idle = true;

    private ActivityStackManager() {
    }

    /**
     * Lazily created on the first call; every later call returns the same manager.
     */
    public static ActivityStackManager getInstance() {
        if (null == instance) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    //获得当前已激活的Activity
    public Activity getTopActivity() {
        // Returns null both before the first push and once every entry has been removed, and the
        // loops treat that as their stop signal.
        if (activityStack == null || activityStack.empty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // finish() alone leaves the entry in the stack; removing it here is what lets the
            // while loops reach a new top instead of finishing the same activity forever.
            activityStack.remove(activity);
        }
    }

    /**
     * finish堆栈中所有Activity,
     */
    public void finishAllActivities() {
        while (true) {
            Activity topActivity = getTopActivity();
            if (topActivity == null) {
                break;
            }
            finishActivity(topActivity);
        }
        idle = true;
    }

    /**
     * 退出到指定的Activity; 如果指定的是登录界面且不在栈顶,则先打开登录界面
     */
    public void switchToActivity(Class cls) {

        if (idle) {
            idle = false;
        } else {
            return;
        }

        // When the target is the login screen and it is not already on top, it is started from the
        // current top before the stack is unwound.
        if (LoginActivity.class.equals(cls)) {

            if (getTopActivity() != null) {
                if (!getTopActivity().getClass().equals(cls)) {
                    getTopActivity().startActivity(new Intent(getTopActivity(), cls));
                }
            }
        }
        popUntilActivity(cls);
    }


    /**
     * Finishes entries from the top until an activity whose class equals cls exactly sits on top,
     * or the stack is empty. For example, with [Main, Detail, Pay] and cls Main, Pay and then
     * Detail are finished and Main stays.
     */
    public void popUntilActivity(Class cls) {
        while (true) {
            Activity activity = getTopActivity();
            if (activity == null) {
                break;
            }
            if (activity.getClass().equals(cls)) {
                break;
            }

            finishActivity(activity);
        }

        idle = true;
    }


    /**
     * 添加Activity到堆栈
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 从堆栈移除Activity
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
