/*
 * Wraps a FlowLayout in a vertically scrolling container so rows beyond the visible height can be
 * scrolled to. The constructor reads the same width_space and height_space attributes as
 * FlowLayout, builds the inner layout in code with them and adds it as the single child;
 * setAdapter passes straight through to that layout.
 */
package com.cy.cyflowlayoutlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 包括scrollview的流式布局
 */

public class FlowLayoutScrollView extends ScrollView {
    private FlowLayout flowLayout;
    public FlowLayoutScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        float horizontalSpace = typedArray.getDimension(R.styleable.FlowLayout_width_space, 0);
        float verticalSpace = typedArray.getDimension(R.styleable.FlowLayout_height_space, 0);
        typedArray.recycle();

        flowLayout = new FlowLayout(context,horizontalSpace,verticalSpace);
        addView(flowLayout);
    }

    public FlowLayout getFlowLayout() {
        return flowLayout;
    }
    public void setAdapter(FlowAdapter adapter){
        flowLayout.setAdapter(adapter);
    }
}
