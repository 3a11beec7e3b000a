/*
 * Wraps children into rows with margins, first sizing the layout and then placing each row.
 * onMeasure measures every visible child, sets its margins to 10 px on each side, and sizes the
 * layout from the widest row and the summed row heights unless a spec is EXACTLY. onLayout repeats
 * the wrapping with the actual width, stores the views, heights and widths of each row in three
 * parallel lists, then places the rows top down. Children carry MarginLayoutParams because every
 * generateLayoutParams override returns that type, which both passes cast to.
 */
package com.example.popupwindowlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SkuFlowLayout extends ViewGroup {

    /**
     * 布局行位置为 -1
     */
    private static final int LEFT = -1;
    /**
     * 布局行位置为 0
     */
    private static final int CENTER = 0;
    /**
     * 布局行位置为 1 靠右
     */
    private static final int RIGHT = 1;
    /**
     * 每行的view列表
     */
    protected List<List<View>> lineViews = new ArrayList<>();
    /**
     * 每行的高度列表
     */
    protected List<Integer> lineHeights = new ArrayList<>();
    /**
     * 每行的宽度列表
     */
    protected List<Integer> lineWidths = new ArrayList<>();
    /**
     * 当前行的view列表
     */
    private List<View> currentLine = new ArrayList<>();
    /**
     * 行位置变量
     */
    private int alignment;

    public SkuFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared because onLayout can run many times, and each pass rebuilds the rows from the
        // current children.
        lineViews.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();

        //需要自动换行的总宽度
        int width = getWidth();

        int lineWidth = 0;//每行的宽度
        int lineHeight = 0;//每行的高度

        int cCount = getChildCount();//子view的总数
        for (int i = 0; i < cCount; i++) {//给这些子view从左到右，从上到下布局
        	//获取第i个子view
            View child = getChildAt(i);//i从0开始，0表示第一个
            if (child.getVisibility() == GONE) {//如果view的可见状态是“隐藏”的话就进入下一次循环
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //child的宽度和高度
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            //如果已经需要换行
            //再计算下一个child的宽度是否加上Current_line的宽度会不会超过控件总宽度
            //如果超过的话就换行
            //如果没超过的话就继续在本行放置
            if (cWidth + lineWidth +
                    lp.leftMargin + lp.rightMargin >
                    width - getPaddingLeft() - getPaddingRight()) {
                // The child does not fit beside the current row inside the padding, so the
                // finished row's height, views and width are stored and a new row begins with this
                // child's height, margins included.
                lineHeights.add(lineHeight);
                lineViews.add(currentLine);
                lineWidths.add(lineWidth);

                //重置行的宽高
                lineWidth = 0;
                lineHeight = cHeight + lp.topMargin + lp.bottomMargin;
                //每次换行了，就新建一个行来保存view的list
                currentLine = new ArrayList<>();
            }
            // Widths include both margins: an 80 px child with 10 px margins adds 100 to the row.
            lineWidth += cWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, cHeight + lp.topMargin + lp.bottomMargin);
            currentLine.add(child);

        }
        //处理最后一行(因为在cCount循环里的换行只针对了每行前view）
        lineHeights.add(lineHeight);
        // The loop stores a row only when a later child breaks it, so the last row is stored here;
        // with no visible children this stores one empty row of height 0.
        lineWidths.add(lineWidth);
        lineViews.add(currentLine);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        //行数
        int lineNums = lineViews.size();

        for (int i = 0; i < lineNums; i++) {
            currentLine = lineViews.get(i);
            lineHeight = lineHeights.get(i);
            lineWidth = lineWidths.get(i);

            // 设置每行布局位置
            switch (this.alignment) {
                // alignment is private and no code in this class assigns it, so it stays 0 and the
                // CENTER branch runs. LEFT and CENTER both start at the left padding; RIGHT shifts
                // the row by its unused width, so width 500, lineWidth 300 and no padding start it
                // at x 200.
                case LEFT:
                    left = getPaddingLeft();
                    break;
                case CENTER:
                    left = getPaddingLeft();
                    break;
                case RIGHT:
                    left = width - lineWidth + getPaddingLeft();
                    break;
            }
        	//遍历每个view对它的layout位置排位
            for (int j = 0; j < currentLine.size(); j++) {
                View child = currentLine.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // Each child is placed inside its margins at its measured size; the running left
                // edge then moves past the child and both margins.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Rows follow each other directly, since each stored height already includes the
            // children's top and bottom margins.
            top += lineHeight;

        }

    }

    //测量的方法
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        // 记录每一行的宽度，width不断取最大宽度
        int lineWidth = 0;
        // 每一行的高度，累加至height
        int lineHeight = 0;

        // 得到内部元素的个数
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            //不可见状态就跳过
            if (child.getVisibility() == GONE) {//如果隐藏了就不占布局空间
                // A gone last child still has to close the open row, because continue skips the
                // close-out at the end of the loop body.
                if (i == cCount - 1) {//除了隐藏外，在隐藏的过程中如果是最后一个了，就直接取width和Height
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }

            //测量该子View
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            //子view[i]的margin的赋值
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            // Margins are set to 10 px on every side for each measured child, replacing any value
            // from XML, and onLayout reads these same values.
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            lp.topMargin = 10;
            lp.bottomMargin = 10;

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // 如果加入当前child，则超出最大宽度，则的到目前最大宽度给width，类加height 然后开启新行
            if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                // Example with widthSize 300 and no padding: three children 100 px wide with
                // margins fill one row; a fourth starts a new row, width becomes 300 and the
                // finished row's height is added to height.
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;
                height += lineHeight;
                lineHeight = childHeight;
            } else { // 否则累加值lineWidth,lineHeight取最大高度
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做比较
            if (i == cCount - 1) {
                // The last child's row is still open, so its width and height are folded in here.
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }

        }
        // An EXACTLY spec is used as given; for any other mode the content size plus padding is
        // used, not clamped to the spec's size.
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? widthSize
                        : width + getPaddingLeft() + getPaddingRight(),
                (heightMode == MeasureSpec.EXACTLY) ? heightSize
                        : height + getPaddingTop() + getPaddingBottom());

    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(LayoutParams p) {
        // Turns params of any other type into MarginLayoutParams so the casts in onMeasure and
        // onLayout succeed.
        return new MarginLayoutParams(p);
    }

}
