/*
 * Lays out children left to right and wraps them into rows, stretching each row except the last to
 * fill the width. onMeasure measures every child, groups the children into FlowRow objects kept in
 * rows, and sums the row heights plus vertical spacing. onLayout then walks those same rows top
 * down and lets each FlowRow place its views, so it relies on the rows built by the latest measure
 * pass. setAdapter replaces all children with views from a FlowAdapter and does so again whenever
 * that adapter reports a change.
 */
package com.cy.cyflowlayoutlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义流式布局
 */

public class FlowLayout extends ViewGroup {

    /**
     * 流式布局属性
     */
    private float horizontalSpace;// 水平间距
    private float verticalSpace; // 垂直间距

    private FlowAdapter adapter;
    private List<FlowRow> rows = new ArrayList<>();  //行布局
    private FlowRow currentRow;  // 当前行
    /**
     * Content width inside the left and right padding, recomputed on each measure and given to
     * every new FlowRow as its limit.
     */
    private int availableWidth; 

    /**
     * For building the layout in code: the chained constructor gets null attributes, so its
     * spacing of 0 is replaced right after.
     */
    public FlowLayout(Context context, float horizontalSpace, float verticalSpace) {
        this(context, null);
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    public void setAdapter(FlowAdapter adapter) {
        this.adapter = adapter;
        // The listener calls setAdapter again, which registers a fresh listener and rebuilds every
        // child, so a data change redraws the whole set of items.
        adapter.setListener(new FlowAdapter.DataChangedListener() {
            @Override
            public void onDataChanged() {
                setAdapter(FlowLayout.this.adapter);
            }
        });
        // Old children are removed first, so repeated calls, including those from the listener, do
        // not stack duplicate views.
        removeAllViews();
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {  
            addView(adapter.getView(FlowLayout.this, i));
        }
    }


    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        horizontalSpace = typedArray.getDimension(R.styleable.FlowLayout_width_space, 0);
        verticalSpace = typedArray.getDimension(R.styleable.FlowLayout_height_space, 0);
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Here offsetX tracks the top of each row and offsetY its left edge, matching how
        // layoutViews reads its two arguments.
        int offsetY = getPaddingLeft();
        int offsetX = getPaddingTop();
        for (int i = 0; i < rows.size(); i++) {
            FlowRow flowRow = rows.get(i);
            flowRow.layoutViews(offsetX, offsetY);
            offsetX += flowRow.height;
            // Spacing goes only between rows, not after the last one, matching the height summed
            // in onMeasure.
            if (i != rows.size() - 1) {
                offsetX += verticalSpace;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        rows.clear();
        currentRow = null;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        availableWidth = widthSize - getPaddingLeft() - getPaddingRight();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            if (currentRow == null) {
                currentRow = new FlowRow(availableWidth, horizontalSpace);
                // Only the row that receives the last child is flagged; that row keeps the
                // children's natural widths while the others are stretched.
                if (i == childCount - 1) {
                    currentRow.setLastRow(true);
                }
                currentRow.addView2(view);
                rows.add(currentRow);
            } else {
                // A child that does not fit starts a new row; an empty row accepts any child, so
                // one wider than the row still gets a row of its own.
                if (currentRow.canAddView(view)) {
                    currentRow.addView2(view);
                    if (i == childCount - 1) {
                        currentRow.setLastRow(true);
                    }
                } else {
                    currentRow = new FlowRow(availableWidth, horizontalSpace);
                    currentRow.addView2(view);
                    if (i == childCount - 1) {
                        currentRow.setLastRow(true);
                    }
                    rows.add(currentRow);
                }
            }
        }

        int measuredHeight = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < rows.size(); i++) {
            FlowRow flowRow = rows.get(i);
            measuredHeight += flowRow.height;
        }
        // Example: two rows 40 px high, verticalSpace 8 and no padding give 40 + 40 + 8 = 88; the
        // float product is truncated when added to the int.
        measuredHeight += Math.max(rows.size() - 1, 0) * verticalSpace;
        setMeasuredDimension(widthSize, (int) measuredHeight);
    }

    public class FlowRow {

        private List<View> views = new ArrayList<>(); // 行布局的子View
        private int maxWidth; //是行布局的宽度，即最大宽度
        private float spacing;//是行布局的水平间距
        private int usedWidth; //已经使用的宽度
        private int height;
        private boolean lastRow;

        public FlowRow(int maxWidth, float spacing) {
            this.maxWidth = maxWidth;
            this.spacing = spacing;
        }

        /**
         * 是否能够添加布局，true代表可以，false代表不可以
         *
         * @param view 表示是否可以添加的View
         * @return
         */
        public boolean canAddView(View view) {
            if (views.size() == 0) {
                return true;
            }

            int childMeasuredWidth = view.getMeasuredWidth();
            // Example: maxWidth 300, usedWidth 200 and spacing 10 leave room for a child up to 90
            // px wide; a 91 px child starts a new row.
            if (childMeasuredWidth > maxWidth - usedWidth - spacing) {
                return false;
            }
            return true;
        }

        /**
         * 布局基本测量数值
         *
         * @param view
         */
        public void addView2(View view) {
            int childMeasuredWidth = view.getMeasuredWidth();
            int childMeasuredHeight = view.getMeasuredHeight();
            if (views.size() == 0) {
                // A first child wider than the row counts as filling it exactly, so layoutViews
                // later finds no spare width to share.
                if (childMeasuredWidth > maxWidth) {
                    usedWidth = maxWidth;  //宽度整个都占满了以后就不去继续算别的了
                    height = childMeasuredHeight;
                } else {
                    usedWidth = childMeasuredWidth;
                    height = childMeasuredHeight;
                }

            } else {
                // Each later child also takes one spacing before it; the float sum is truncated
                // back to int.
                usedWidth += childMeasuredWidth + spacing;
                height = childMeasuredHeight > height ? childMeasuredHeight : height;
            }

            views.add(view);
        }

        public void layoutViews(int offsetX, int offsetY) {
            /*计算整行 - 剩余宽度 相减 余下的既剩余空间
            并且均匀分给子View
            */
            int childExtraWith = (maxWidth - usedWidth) / views.size();
            // Spare width is split evenly with integer division: maxWidth 300, usedWidth 250 and
            // three views give each view 16 extra px, leaving 2 unused. Each child is remeasured
            // at an exact width, its natural width on the last row and the widened width
            // elsewhere, then placed. offsetY is the running left edge and offsetX the row top.
            for (View childView : views) {
                int measuredWidth = childView.getMeasuredWidth();
                int measuredHeight = childView.getMeasuredHeight();
                if (lastRow) {
                    childView.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
                } else {
                    childView.measure(MeasureSpec.makeMeasureSpec(measuredWidth + childExtraWith, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
                }

                int childMeasuredWidth = childView.getMeasuredWidth();
                childView.layout(offsetY, offsetX,
                        offsetY + childMeasuredWidth,
                        offsetX + measuredHeight);
                offsetY += childMeasuredWidth + spacing;
            }
        }

        public void setLastRow(boolean lastRow) {
            this.lastRow = lastRow;
        }
    }

}
