/* Stand-in for Android-PickerView 4.1.x (com.contrarywind:Android-PickerView; not served on Maven Central). */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * One-column options picker in a dialog: a title, one row per option; tapping an option selects it,
 * calls the listener with its index and dismisses.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String titleText;
    private final int titleColor, textColorCenter, contentTextSize;
    private List<T> options;
    private Dialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String titleText, int titleColor,
            int textColorCenter, int contentTextSize) {
        this.context = context;
        this.listener = listener;
        this.titleText = titleText;
        this.titleColor = titleColor;
        this.textColorCenter = textColorCenter;
        this.contentTextSize = contentTextSize;
    }

    public void setPicker(List<T> optionsItems) {
        options = optionsItems;
    }

    /**
     * Shows a plain list of rows with no wheel and no confirm or cancel button, whereas
     * Android-PickerView reports the choice from its confirm button.
     */
    public void show() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(titleText);
        title.setTextColor(titleColor);
        box.addView(title);
        dialog = new Dialog(context);
        for (int i = 0; options != null && i < options.size(); i++) {
            TextView row = new TextView(context);
            row.setText(String.valueOf(options.get(i)));
            row.setTextColor(textColorCenter);
            row.setTextSize(contentTextSize);
            int index = i;
            row.setOnClickListener(v -> {
                if (listener != null) listener.onOptionsSelect(index, 0, 0, v);
                dialog.dismiss();
            });
            box.addView(row);
        }
        dialog.setContentView(box);
        dialog.show();
    }
}
