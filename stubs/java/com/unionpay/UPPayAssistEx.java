/*
 * Stand-in for the UnionPay payment control (UPPayAssistEx; a vendor jar, not on Maven Central; the
 * payment runs in UnionPay's app against the bank). startPay opens the control's screen for request
 * code 10 and returns 0 (control started); the screen answers pay_result "cancel" (unpaid) unless a
 * test's own call to setAnswer gave another answer.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {
    static String payResult = "cancel";
    static String resultData;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(context, UPPayActivity.class).putExtra("tn", orderInfo).putExtra("mode", mode);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 10);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return 0;
    }

    /** The answer the control gives next: pay_result ("success", "fail", "cancel") and result_data (or null). */
    public static void setAnswer(String payResult, String resultData) {
        UPPayAssistEx.payResult = payResult;
        UPPayAssistEx.resultData = resultData;
    }
}
