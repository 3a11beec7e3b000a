/*
 * Builds CustomDialog instances that ignore outside taps and report dismissal to the given
 * listener. The second factory also installs a key listener.
 */
package com.privevia.hljairrecharge.util;

import android.content.Context;
import android.content.DialogInterface;

import com.privevia.hljairrecharge.ui.view.CustomDialog;

public class DialogUtils {

    /**
     *创建默认的 Dialog
     */
    public static CustomDialog createDialog(Context context, DialogInterface.OnDismissListener listener){
        CustomDialog dialog = new CustomDialog(context);
        // This only disables dismissal by tapping outside. Cancelling with the back key is
        // governed separately by setCancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(listener);
        return dialog;
    }

    public static CustomDialog createDialogWithKeyListener(Context context, DialogInterface.OnDismissListener listener, DialogInterface.OnKeyListener keyListener){
        CustomDialog dialog = new CustomDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(listener);
        // A key listener that returns true consumes the event before the dialog's default
        // handling, which lets callers block back presses.
        dialog.setOnKeyListener(keyListener);
        return dialog;
    }

}
