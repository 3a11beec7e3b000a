/*
 * A plain dialog with no title bar whose transparent window background leaves only the content the
 * caller sets visible.
 */
package com.privevia.hljairrecharge.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * 通用对话框：无标题、透明背景，内容由调用方设置
 */
public class UsuallyDialog extends Dialog {

    public UsuallyDialog(@NonNull Context context) {
        super(context);
        // Requested before any content exists, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
