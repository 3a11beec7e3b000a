/*
 * Makes a BottomNavigationView show every item's label at all times and stops items shifting
 * sideways when selected, whatever the item count.
 */
package com.privevia.hljairrecharge.ui.view;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

/**
 * 底部导航：所有标签常显，选中时不平移
 */
public class BottomNavigationViewHelper {

    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
