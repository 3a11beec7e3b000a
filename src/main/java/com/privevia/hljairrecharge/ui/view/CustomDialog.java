/*
 * A loading dialog with no title bar, showing the dialog_custom_loading layout on a transparent
 * window so only that layout is visible; setHint replaces the text of its tv_loading_hint view.
 */
package com.privevia.hljairrecharge.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privevia.hljairrecharge.R;

/**
 * 加载框：转圈和一行提示文字
 */
public class CustomDialog extends Dialog {
    private final TextView tvHint;

    public CustomDialog(@NonNull Context context) {
        super(context);
        // Must come before setContentView, because Android throws when a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This lookup works only after setContentView, which is why it is the last step.
        tvHint = findViewById(R.id.tv_loading_hint);
    }

    public void setHint(String hint) {
        tvHint.setText(hint);
    }
}
