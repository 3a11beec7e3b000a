/*
 * Draws a line chart from a key-to-value map onto the canvas, with a selectable point, a vertical
 * marker line and a rounded popup showing the selected key and value. Nothing is drawn until
 * draw() or startDraw() sets a flag. After that, each onDraw builds pixel points once per data set
 * in bunild and draws the axis, labels and grid in drawX. When data exists, it then draws the
 * filled line, point rings, popup, marker line and selected dot, in that order. A move or lift
 * selects the point whose column holds the finger and reports its key, while a touch-down inside
 * the popup reports a popup click. Points are recomputed only after setBrokenLineData resets
 * brokenKey to 0, so size or scale changes made later don't move them.
 */
package com.privevia.hljairrecharge.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privevia.hljairrecharge.util.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * All measurements are canvas pixels; Dp and Sp setters convert through DensityUtils with the
 * stored context, while Px setters store the number as given.
 */
public class LineChatView extends View {

    private static final String TAG = "LineChatView";
    //x轴单位
    private String xAxisUnit="月";
    //x轴数据
    private List<String> mXAxisData = Arrays.asList("1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月");

    //x轴需要显示数据的位置
    private List<Boolean> mXAxisShowData = Arrays.asList(true,false,true,false, false,true,false, false,true,false,false,true);

    //x轴数据字体颜色
    @ColorInt
    private int xAxisDataTextColor = 0xFF666666;
    //x轴数据字体大小
    private int xAxisDataTextSizePx = 23;
    //x轴数据距离x轴顶部的大小
    private int xAxisDataMarginTopSizePx = 25;
    //滑动线条的粗细 px
    private int moveXLineThicknessPx = 3;
    //x轴线条粗细
    private int xAxisWidthPx = 2;
    //x轴颜色
    @ColorInt
    private int xAxisColor = 0xFFD0D0D0;
    //选择x轴的颜色
    @ColorInt
    private int moveXLineColor = 0xFF03D57A;

    //y轴单位
    private String yAxisUnit="￥";
    //y轴数据
    private List<String> mYAxisData = new ArrayList<>();
    //y轴线条粗细
    private int yAxisWidthPx = 2;
    //y轴线条的颜色
    @ColorInt
    private int yAxisColor = 0xFF666666;
    //y轴数据的颜色
    @ColorInt
    private int mYAxisDataTextColor = 0xFF666666;

    //y轴数据的字体大小
    private int yAxisDataTextSizePx = 0;
    //y轴数据的距离x轴的大小
    private int yAxisDataMarginEndSizePx = 0;
    //是否绘制y轴的数据
    private boolean yAxisDataIsDraw = false;

    //y轴平行线条的数量
    private int yLineNumber = 3;
    //两个y轴平行线条之间的距离Px
    private int yLineIntervalSizePx = 65;
    //y轴平行线条的粗细
    private int yLineThicknessPx = 2;
    //y轴行线条的颜色
    @ColorInt
    private int yLineColor = 0xFFE1E1E1;

    //数据信息
    private String extraData="2020年";

    /**
     * As a TreeMap it keeps keys ascending, so points are built and joined left to right in key
     * order; key k is placed k columns from the left padding.
     */
    private Map<Integer, Double> brokenLineData = new TreeMap<>();
    //折线图线条的颜色
    @ColorInt
    private int brokenlineColor = 0xFF03D57A;

    //折线图线条的粗细
    private int borkenLineThicknessPx = 4;

    //折线图点的线条的宽度
    private int borkenLinePointThicknessPx = 2;
    //折线图点的半径的大小
    private int borkenLinePointCircleRadiusPx = 8;
    //折线图点的向下填充的颜色
    @ColorInt
    private int brokenLineDownFillColor = 0xFFECF5FB;

    //折线上点击上出现的弹窗的宽度
    private int lineChatMoveHintViewWidth = 203;
    //折线上点击上出现的弹窗的高度
    private int lineChatMoveHintViewHieght = 104;
    //折线上点击上出现的弹窗左边的内边距
    private int lineChatMoveHintViewPaddingLeft = 28;
    //折线上点击上出现的弹窗右边的内边距
    private int lineChatMoveHintViewPaddingRight = 56;
    //折线上点击上出现的弹窗的背景颜色
    @ColorInt
    private int moveHintViewBackgroundColor = 0xFF03D57A;
    //折线上点击上出现的弹窗中字体的颜色
    @ColorInt
    private int mMoveHintViewTextColor = 0xFFFFFFFF;
    //折线上点击上出现的弹窗中字体的大小
    private int moveHintViewTextSizePx = 27;

    //折线图选择点的线条的宽度
    private int borkenLineSelectPointThicknessPx = 2;
    //折线图选择点的半径的大小
    private int borkenLineSelectPointCircleRadiusPx = 10;

    //初始化数据
    private boolean startDraw=false;

    //画笔
    private Paint mPaint = new Paint();
    //画笔
    private TextPaint mTextPaint = new TextPaint();
    //折线路径
    private Path brokenPath = new Path();
    /**
     * Reused for the small triangle inside the popup and reset before each use.
     */
    private Path trianglePath = new Path();

    //x轴的起始点
    private float xAxisZero=0;
    //y轴的起始点
    private float yAxisZero=0;
    //点的位置
    private List<Point> brokenLineDataPoints = new ArrayList<>();
    //点的位置
    private Map<Integer,Point> brokenLineDataPointMap = new TreeMap<>();

    //点的key
    private List<Integer> keyValue = new ArrayList<>();
    //选择的折线点
    Point brokenSelectPoint = new Point();
    /**
     * Key of the selected point; 0 also marks the points as not yet built, which makes bunild run,
     * and setBrokenLineData puts it back to 0.
     */
    private int brokenKey = 0;
    //选择出现的矩形
    private RectF selectRate;
    //x数据的间距
    float xAxisDataSpacing=0;
    //上下文对象
    private Context mContext;

    /**
     * Turns brokenLineData into pixel points in brokenLineDataPoints, keyValue and
     * brokenLineDataPointMap, selects the largest key and reports it through onMovePosition. It
     * runs once per data set because brokenKey becomes non-zero; if the largest key is 0,
     * brokenKey stays 0 and the points are rebuilt on every onDraw.
     */
    private void bunild(float viewWidth, float viewHeight, float paddingLeft, float paddingRight, float paddingTop, float paddingBottom){
        // With empty data this returns before clearing anything, and onDraw plots nothing
        // because brokenLineData is empty.
        if(brokenKey != 0 || brokenLineData.size() <= 0) return;

        // Clearing first keeps a rebuild from appending duplicate points; brokenLineDataPointMap
        // is instead overwritten key by key.
        keyValue.clear();
        brokenLineDataPoints.clear();
        //定义x轴的值
        xAxisZero = yAxisDataMarginEndSizePx+yAxisDataTextSizePx +yAxisWidthPx+paddingLeft;
        // Pixel row for a value of 0: view height minus the x-axis stroke, label margin, label
        // text size and bottom padding; the fill and the marker line also start here.
        yAxisZero = viewHeight-xAxisWidthPx- xAxisDataMarginTopSizePx- xAxisDataTextSizePx -paddingBottom;

        Set<Integer> brokenDataKeys = brokenLineData.keySet();
        List<Double> mBrokenLineMaxData = new ArrayList<>();
        for (Integer key:brokenDataKeys){
            mBrokenLineMaxData.add(brokenLineData.get(key));
        }
        Collections.sort(mBrokenLineMaxData);
        // Largest value, taken from the end of the ascending sort.
        double maxData=mBrokenLineMaxData.get(mBrokenLineMaxData.size()-1);
        // The scale top is 3 × floor(max / 2), so the largest value lands near two thirds of the
        // grid height; for max 250.7, floor(125.35) = 125 and the top becomes 375. A max below 2
        // floors to 0, is raised to 1 and gives a top of 3, which keeps the division below from
        // dividing by zero.
        maxData = Math.floor(maxData/2);
        maxData = maxData==0?1:maxData;
        maxData = maxData*3;
        // Pixels per unit of value: grid height over the scale top. With the defaults the grid is
        // 3 × 65 + 3 × 2 = 201 px, and a top of 375 gives about 0.536 px per unit, so 250.7 sits
        // about 134 px above the baseline.
        double initHeight=((yLineNumber*yLineIntervalSizePx)+yLineNumber*yLineThicknessPx)/maxData;
        //x轴按13等份划分
        float dataSpacing = (viewWidth-paddingLeft-paddingRight)/13;
        List<Integer> keyInt = new ArrayList<>();
        for (Integer key:brokenDataKeys){
            Point point = new Point((int)((key*dataSpacing)+paddingLeft),
                    (int) (yAxisZero-(brokenLineData.get(key)*initHeight)));
            brokenLineDataPoints.add(point);
            brokenLineDataPointMap.put(key,point);
            keyValue.add(key);
            keyInt.add(key);
        }
        Collections.sort(keyInt);
        // The selection starts at the largest key, which is the rightmost point.
        brokenKey=keyInt.get(keyInt.size()-1);
        // Coordinates are copied into the existing brokenSelectPoint object; touch handling later
        // points brokenSelectPoint at a list element instead.
        if (brokenLineDataPointMap.get(brokenKey)!=null){
            brokenSelectPoint.x=brokenLineDataPointMap.get(brokenKey).x;
            brokenSelectPoint.y=brokenLineDataPointMap.get(brokenKey).y;
        }
        // A listener receives this initial selection only if it was set before the first build.
        if (onSelectRateClickListener!=null){
            onSelectRateClickListener.onMovePosition(brokenKey);
        }
    }
    /**
     * Neither draw() nor startDraw() redraws by itself; the flag takes effect on the next onDraw,
     * which rsync or a data setter triggers.
     */
    public void draw(){
        startDraw=true;
    }
    /**
     * Same effect as draw().
     */
    public void startDraw(){
        startDraw=true;
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取点击的类型
        int eventAction = event.getAction();
        // getAction() is compared without masking, so only these three plain actions are handled
        // and any other action, such as cancel, is ignored.
        switch (eventAction){
            case MotionEvent.ACTION_DOWN:
                dealActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                dealActionUpAndMove(event);
                break;
        }
        // Returning true for every event claims the whole gesture, so the view keeps receiving the
        // moves and the lift after a down.
        return true;
    }
    private void dealActionDown(MotionEvent event) {
        // selectRate is null until the popup is first drawn, so earlier taps do nothing. A down
        // inside the popup reports the current key as a popup click and never changes the
        // selection.
        if (selectRate!=null&&selectRate.contains(event.getX(),event.getY())){
            if (onSelectRateClickListener !=null){
                onSelectRateClickListener.onSelectRateClick(brokenKey);
            }
        }
    }
    //处理点击事件
    private void dealActionUpAndMove(MotionEvent event) {
        if(brokenLineDataPoints.size() == 0) return;
        // Half a column on each side of a point: a point at x = 130 with a 60 px column catches
        // touches with 100 < x < 160, so neighbouring keys' windows meet without overlapping.
        int beisu = 2;

        // xAxisDataSpacing is set by drawX, so selection works only after at least one completed
        // draw.
        for (int i = 0; i < brokenLineDataPoints.size(); i++) {
            //这里是判断点击在哪个区间
            if ((event.getX() > (brokenLineDataPoints.get(i).x-(xAxisDataSpacing/beisu))
                && (event.getX()< (brokenLineDataPoints.get(i).x+(xAxisDataSpacing/beisu))&&(event.getY()>0&&event.getX()<getWidth())))) {
                // Touches over the popup don't move the selection, and with selectRate still null
                // nothing is selected. Every matching event reports the key again, even when it
                // hasn't changed.
                if (selectRate!=null&&!selectRate.contains(event.getX(),event.getY())){
                    // From here on, brokenSelectPoint is the same object as this list element.
                    brokenSelectPoint=brokenLineDataPoints.get(i);
                    brokenKey = keyValue.get(i);
                    invalidate();
                    if (onSelectRateClickListener !=null){
                        onSelectRateClickListener.onMovePosition(brokenKey);
                    }
                }
            }
        }

    }
    /**
     * Draws the x-axis line, the labels that mXAxisShowData enables and yLineNumber horizontal
     * grid lines above the axis. It also stores the column width that touch handling uses.
     */
    private void drawX(Canvas canvas, float viewWidth, float viewHeight, float paddingLeft, float paddingRight, float paddingTop, float paddingBottom) {
        mPaint.reset();
        mTextPaint.reset();

        mPaint.setColor(xAxisColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(xAxisWidthPx);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        //绘制x轴
        canvas.drawLine(paddingLeft,(viewHeight- xAxisDataTextSizePx -xAxisDataMarginTopSizePx -paddingBottom), viewWidth-paddingRight,viewHeight-xAxisDataTextSizePx -xAxisDataMarginTopSizePx -paddingBottom,mPaint);

        //x轴数据的数量
        int xAxisDataSize = mXAxisData.size();
        //设置数据的样式
        mTextPaint.setAntiAlias(true);
        // Centered alignment puts each label's middle on its column.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(xAxisDataTextColor);
        mTextPaint.setTextSize(xAxisDataTextSizePx);
        //x轴按13等份划分
        xAxisDataSpacing = (viewWidth-paddingLeft-paddingRight)/13;
        //开始绘制不同的数据
        for (int i = 0; i < xAxisDataSize; i++) {
            // Label i goes in column i + 1. For example, a content width of 780 gives a 60 px
            // column, so the first label is centered 60 px from the left padding and the twelfth
            // at 720, leaving one column free on each side.
            float dataX = (xAxisDataSpacing+(xAxisDataSpacing*i))+paddingLeft;
            // The text baseline sits at the bottom padding edge, below the axis line by the margin
            // plus the text size.
            float dataY = viewHeight-paddingBottom;
            // mXAxisShowData needs at least as many entries as mXAxisData; with the defaults only
            // 1月, 3月, 6月, 9月 and 12月 are drawn.
            if(mXAxisShowData.get(i)) {
                canvas.drawText(mXAxisData.get(i), dataX, dataY, mTextPaint);
            }
        }
        mPaint.reset();
        mPaint.setColor(yLineColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(yLineThicknessPx);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        //绘制y轴平行的线
        for (int i = 1; i <= yLineNumber ; i++) {
            // Grid line i sits i intervals above the axis line, at 65, 130 and 195 px with the
            // defaults.
            canvas.drawLine(paddingLeft,(viewHeight- xAxisDataTextSizePx -xAxisDataMarginTopSizePx -paddingBottom)-(i*yLineIntervalSizePx), viewWidth-paddingRight,(viewHeight-xAxisDataTextSizePx -xAxisDataMarginTopSizePx -paddingBottom)-(yLineIntervalSizePx*i),mPaint);
        }
    }
    private void drawY(Canvas canvas, float viewWidth, float viewHeight, float paddingLeft, float paddingRight, float paddingTop, float paddingBottom) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until draw() or startDraw() is called the view stays blank, even when data is set.
        if (!startDraw){
            return;
        }
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // A padding of 0 on any side is replaced by 5dp; an explicit padding is used as given.
        float paddingLeft = getPaddingLeft()==0?DensityUtils.dp2px(mContext,5):getPaddingLeft();
        float paddingRight = getPaddingRight()==0?DensityUtils.dp2px(mContext,5):getPaddingRight();
        float paddingTop = getPaddingTop()==0?DensityUtils.dp2px(mContext,5):getPaddingTop();
        float paddingBottom = getPaddingBottom()==0?DensityUtils.dp2px(mContext,5):getPaddingBottom();
        //构造点
        this.bunild(viewWidth,viewHeight,paddingLeft,paddingRight,paddingTop,paddingBottom);

        //绘制x轴上的数据
        this.drawX(canvas,viewWidth,viewHeight,paddingLeft,paddingRight,paddingTop,paddingBottom);

        // The data passes run only with data, since they index the first and last points and look
        // up brokenLineData at brokenKey. Each later pass paints over earlier ones, so the
        // selected dot lies on top of the point rings.
        if(brokenLineData.size() > 0) {
            //绘制折线
            this.drawBorkenLine(canvas, viewWidth, viewHeight, paddingLeft, paddingRight, paddingTop, paddingBottom);
            //绘制折线的点
            this.drawBorkenPoint(canvas, viewWidth, viewHeight, paddingLeft, paddingRight, paddingTop, paddingBottom);
            //绘制点击上弹出的弹窗
            this.drawSelectRateResult(canvas, viewWidth, viewHeight, paddingLeft, paddingRight, paddingTop, paddingBottom);
            //绘制垂直的线
            this.drawVerticalLine(canvas, viewWidth, viewHeight, paddingLeft, paddingRight, paddingTop, paddingBottom);

            //绘制滑动点的选择效果
            this.drawSelectPoint(canvas, viewWidth, viewHeight, paddingLeft, paddingRight, paddingTop, paddingBottom);
        }

    }
    /**
     * Strokes the line through every point, then extends the same path down to the baseline under
     * the last and first points and fills it, giving the shaded area under the line. A filled open
     * contour is treated as closed, so the edge back to the first point is implicit.
     */
    private void drawBorkenLine(Canvas canvas, float viewWidth, float viewHeight, float paddingLeft, float paddingRight, float paddingTop, float paddingBottom) {
        brokenPath.reset();
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(borkenLineThicknessPx);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(brokenlineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        if(brokenLineDataPoints.size() != 0) {
            // The loop starts at index 0, so its first lineTo is a zero-length segment back to the
            // start point.
            brokenPath.moveTo(brokenLineDataPoints.get(0).x, brokenLineDataPoints.get(0).y);
            for (int i = 0; i < brokenLineDataPoints.size(); i++) {
                brokenPath.lineTo(brokenLineDataPoints.get(i).x,brokenLineDataPoints.get(i).y);
            }
        }
        canvas.drawPath(brokenPath,mPaint);
        // These indexes need at least one point, which onDraw's data check and bunild provide.
        brokenPath.lineTo(brokenLineDataPoints.get(brokenLineDataPoints.size()-1).x,yAxisZero);
        brokenPath.lineTo(brokenLineDataPoints.get(0).x,yAxisZero);
        mPaint.setColor(brokenLineDownFillColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(brokenPath,mPaint);

    }
    /**
     * Each point gets a ring: a stroked circle in the line color, then a white disc over it that
     * hides the line passing through. With the defaults the 2 px stroke around radius 8 spans 7 to
     * 9 px and the white disc has radius 8 - 2/2 = 7, so a 2 px ring stays visible.
     */
    protected void drawBorkenPoint(Canvas canvas, float viewWidth, float viewHeight, float paddingLeft, float paddingRight, float paddingTop, float paddingBottom) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(borkenLinePointThicknessPx);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        if(brokenLineDataPoints.size() != 0) {
            for (int i = 0; i < brokenLineDataPoints.size(); i++) {
                mPaint.setColor(brokenlineColor);
                mPaint.setStyle(Paint.Style.STROKE);
                // Centers are raised by half the point stroke width, using integer division (1 px
                // with the defaults).
                canvas.drawCircle(brokenLineDataPoints.get(i).x, brokenLineDataPoints.get(i).y-(borkenLinePointThicknessPx/2), borkenLinePointCircleRadiusPx, mPaint);
                mPaint.setColor(0xFFFFFFFF);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(brokenLineDataPoints.get(i).x, brokenLineDataPoints.get(i).y-(borkenLinePointThicknessPx/2), borkenLinePointCircleRadiusPx-(borkenLinePointThicknessPx/2), mPaint);
            }
        }
    }

    /**
     * Draws the rounded popup with the date line and the formatted value for brokenKey, plus a
     * small triangle, and stores its rectangle in selectRate for touch tests. Its width is the
     * largest of lineChatMoveHintViewWidth and each text width plus both inner paddings, and it is
     * centered over the selected point unless that would cross a padding edge.
     */
    @SuppressLint("DefaultLocale")
    private void drawSelectRateResult(Canvas canvas, float viewWidth, float viewHeight, float paddingLeft, float paddingRight, float paddingTop, float paddingBottom) {
        mPaint.reset();
        mTextPaint.reset();
        int decWidth = lineChatMoveHintViewWidth;
        mPaint.setColor(moveHintViewBackgroundColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias( true);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign( Paint.Align.LEFT);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mMoveHintViewTextColor);
        // The value is measured at 3dp above the base size but drawn later at 2dp above it, so the
        // measured width is slightly larger than the drawn text.
        mTextPaint.setTextSize(moveHintViewTextSizePx+DensityUtils.dp2pxFloat(mContext,3));
        // String.format uses the default locale, so the decimal separator follows the device; unit
        // ￥ and value 12.5 give ￥12.50.
        float moveHintViewResultTextWidth= mTextPaint.measureText(yAxisUnit+String.format("%.2f", brokenLineData.get(brokenKey)));
        if((lineChatMoveHintViewPaddingLeft+moveHintViewResultTextWidth+lineChatMoveHintViewPaddingRight)>lineChatMoveHintViewWidth){
            decWidth = (int) (lineChatMoveHintViewPaddingLeft+moveHintViewResultTextWidth+lineChatMoveHintViewPaddingRight);
        }
        mTextPaint.setTextSize(moveHintViewTextSizePx);
        // The date line is extraData, then the key, then xAxisUnit, for example 2020年3月, measured
        // at the base text size.
        float moveHintViewDateTextWidth= mTextPaint.measureText(extraData+brokenKey+xAxisUnit, 0, (extraData+brokenKey+xAxisUnit).length());
        if((lineChatMoveHintViewPaddingLeft+moveHintViewDateTextWidth+lineChatMoveHintViewPaddingRight)>decWidth){
            decWidth = (int) (lineChatMoveHintViewPaddingLeft+moveHintViewDateTextWidth+lineChatMoveHintViewPaddingRight);
        }
        //绘制边框位置
        float radius = DensityUtils.dp2pxFloat(mContext,5);
        // decWidth / 2 is integer division; a width of 203 gives a half of 101.
        float decX= brokenSelectPoint.x-(decWidth/2);
        // Right clamp: if the centered box would pass the right padding, its right side is pinned
        // to that padding.
        if((brokenSelectPoint.x+(decWidth/2)+paddingRight)>viewWidth){
            decX = (viewWidth-decWidth-paddingRight);
        }
        // Left clamp, checked second so it wins when both apply. For example, a point at x = 60
        // with left padding 14 and half-width 101 gives 46 < 101, so the box starts at 14.
        if((brokenSelectPoint.x-paddingLeft)<((float) (decWidth/2))){
            decX = (paddingLeft);
        }
        // xWidth is the box's right edge and follows the same three cases as decX, so the box
        // keeps width decWidth.
        float xWidth = brokenSelectPoint.x+(decWidth/2);
        if((brokenSelectPoint.x+(decWidth/2)+paddingRight)>viewWidth){
            xWidth = viewWidth-paddingRight;
        }
        if((brokenSelectPoint.x-paddingLeft)<((float) (decWidth/2))){
            xWidth = paddingLeft+decWidth;
        }

        // The popup always hangs from the top padding, whatever the height of the selected point.
        float decHigh = paddingTop+lineChatMoveHintViewHieght;
        selectRate = new RectF(decX,paddingTop,xWidth, decHigh);
        canvas.drawRoundRect(selectRate, radius, radius, mPaint);
        //绘制内容
        mTextPaint.setTextSize(moveHintViewTextSizePx);

        // The text offsets of 16dp and 14dp are fixed, so the inner padding fields only affect the
        // box width, not where the text starts.
        canvas.drawText(extraData+brokenKey+xAxisUnit,DensityUtils.dp2pxFloat(mContext,16)+decX,paddingTop+DensityUtils.dp2pxFloat(mContext,9)+moveHintViewTextSizePx,mTextPaint);
        //绘制价格

        mTextPaint.setTextSize(moveHintViewTextSizePx+DensityUtils.dp2pxFloat(mContext,2));
        canvas.drawText(yAxisUnit+String.format("%.2f", brokenLineData.get(brokenKey)),decX+DensityUtils.dp2pxFloat(mContext,14),paddingTop+DensityUtils.dp2pxFloat(mContext,30)+moveHintViewTextSizePx,mTextPaint);
        //绘制下方的标记
        trianglePath.reset();
        mPaint.setColor(mMoveHintViewTextColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias( true);
        // Vertices sit 20dp in from the right edge at 19dp and 7dp above the bottom, with a tip
        // 13dp in and 13dp up: a right-pointing triangle 12dp tall and 7dp wide, filled in the
        // text color.
        trianglePath.moveTo(xWidth-DensityUtils.dp2pxFloat(mContext,20),decHigh-DensityUtils.dp2pxFloat(mContext,19));
        trianglePath.lineTo(xWidth-DensityUtils.dp2pxFloat(mContext,20),decHigh-DensityUtils.dp2pxFloat(mContext,7));
        trianglePath.lineTo(xWidth-DensityUtils.dp2pxFloat(mContext,13),decHigh-DensityUtils.dp2pxFloat(mContext,13));
        trianglePath.lineTo(xWidth-DensityUtils.dp2pxFloat(mContext,20),decHigh-DensityUtils.dp2pxFloat(mContext,19));
        canvas.drawPath(trianglePath,mPaint);

    }

    //绘制垂直的线
    private void drawVerticalLine(Canvas canvas, float viewWidth, float viewHeight, float paddingLeft, float paddingRight, float paddingTop, float paddingBottom) {
        mPaint.reset();
        mPaint.setStrokeWidth(moveXLineThicknessPx);
        mPaint.setColor(moveXLineColor);
        mPaint.setAntiAlias( true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The line rises from the baseline by the grid height yLineNumber × (interval +
        // thickness), 201 px with the defaults, at the selected x.
        canvas.drawLine(brokenSelectPoint.x, yAxisZero, brokenSelectPoint.x, (yAxisZero- ((yLineNumber*yLineIntervalSizePx)+(yLineNumber*yLineThicknessPx))),mPaint);
    }
    private void drawSelectPoint(Canvas canvas, float viewWidth, float viewHeight, float paddingLeft, float paddingRight, float paddingTop, float paddingBottom) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(moveXLineColor);
        mPaint.setStyle(Paint.Style.FILL);
        // With the default radius of 10 the dot covers the 9 px outer edge of the ring drawn for
        // the same point.
        canvas.drawCircle(brokenSelectPoint.x,brokenSelectPoint.y,borkenLineSelectPointCircleRadiusPx,mPaint);
    }

    /**
     * 侦听器
     */
    public interface OnSelectRateClickListener{
        /**
         * Called on a touch-down inside the popup with the currently selected key.
         */
        void  onSelectRateClick(int brokenKey);
        /**
         * Called with the largest key when points are built, and with the touched key on each move
         * or lift that lands in a point's column outside the popup.
         */
        void  onMovePosition(int brokenKey);
    }

    /**
     * 侦听器
     */
    private OnSelectRateClickListener onSelectRateClickListener;

    /**
     * Set this before the first draw to receive the initial onMovePosition call.
     */
    public void setOnSelectRateClickListener(@NonNull OnSelectRateClickListener onSelectRateClickListener) {
        this.onSelectRateClickListener = onSelectRateClickListener;
    }

    public LineChatView(Context context) {
        super(context);
        // The context is kept for the dp and sp conversions used in onDraw, the popup and the unit
        // setters.
        this.mContext = context;
    }

    public LineChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public LineChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public LineChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
    }

    public void setLineChatxAxisColor(@ColorInt int xAxisColor) {
        this.xAxisColor = xAxisColor;
    }

    public void setLineChatyAxisColorColor(@ColorInt int yAxisColor) {
        this.yAxisColor = yAxisColor;
    }

    /**
     * 重新绘制
     */
    public void rsync(){
        // invalidate schedules onDraw and requestLayout also asks for a new measure. Setters that
        // don't call this only store a value, which shows on the next redraw.
        invalidate();
        requestLayout();
    }

    /**
     * 设置x轴的单位
     * @param xAxisUnit 数据
     */
    private void setxAxisUnit(String xAxisUnit) {
        this.xAxisUnit = xAxisUnit;
        rsync();
    }

    /**
     * 设置y轴的单位
     * @param yAxisUnit 数据
     */
    private void setyAxisUnit(String yAxisUnit) {
        this.yAxisUnit = yAxisUnit;
        rsync();
    }

    /**
     * 设置x轴的数据
     * @param mXAxisData 数据
     */
    public void setLineChatXAxisData(List<String> mXAxisData) {
        // The list is kept as passed, and mXAxisShowData must have at least as many entries.
        this.mXAxisData = mXAxisData;
        rsync();
    }


    /**
     * 设置x轴数据的颜色
     * @param xAxisDataTextColor 颜色
     */
    public void setLineChatXAxisDataTextColor(@ColorInt int xAxisDataTextColor) {
        this.xAxisDataTextColor = xAxisDataTextColor;
    }

    /**
     * 设置x轴需要显示的数据
     * @param mXAxisShowData 数据
     */
    public void setLineChatXAxisShowData(List<Boolean> mXAxisShowData) {
        // Needs at least as many entries as the x-axis labels, one flag per label.
        this.mXAxisShowData = mXAxisShowData;
        rsync();
    }

    /**
     * 设置x轴数据的大小
     * @param xAxisDataTextSizeSp 尺寸大小
     */
    public void setLineChatXAxisDataTextSizeSp(int xAxisDataTextSizeSp) {
        // The label size also shifts the baseline, but points built earlier keep their positions
        // until setBrokenLineData runs again.
        this.xAxisDataTextSizePx = DensityUtils.sp2px(mContext, xAxisDataTextSizeSp);
    }

    /**
     * 设置x轴数据的大小
     * @param xAxisDataTextSizePx 尺寸大小
     */
    public void setLineChatXAxisDataTextSizePx(int xAxisDataTextSizePx) {
        this.xAxisDataTextSizePx = xAxisDataTextSizePx;
    }

    /**
     * 设置x轴数据与x轴的间距大小
     * @param xAxisDataMarginTopSizeDp 尺寸大小
     */
    public void setLineChatXAxisDataMarginTopSizeDp(int xAxisDataMarginTopSizeDp) {
        this.xAxisDataMarginTopSizePx = DensityUtils.dp2px(mContext, xAxisDataMarginTopSizeDp);
    }

    /**
     * 设置x轴数据与x轴的间距大小
     * @param xAxisDataMarginTopSizePx 尺寸大小
     */
    public void setLineChatXAxisDataMarginTopSizePx(int xAxisDataMarginTopSizePx) {
        this.xAxisDataMarginTopSizePx = xAxisDataMarginTopSizePx;
    }

    /**
     * 设置x轴的宽度大小
     * @param xAxisWidthDp 尺寸大小
     */
    public void setLineChatXAxisWidthDp(int xAxisWidthDp) {
        this.xAxisWidthPx = DensityUtils.dp2px(mContext, xAxisWidthDp);
    }

    /**
     * 设置x轴的宽度大小
     * @param xAxisWidthPx 尺寸大小
     */
    public void setLineChatXAxisWidthPx(int xAxisWidthPx) {
        this.xAxisWidthPx = xAxisWidthPx;
    }

    /**
     * 设置移动线条的颜色
     * @param moveXLineColor 颜色
     */
    public void setLineChatMoveXLineColor(@ColorInt int moveXLineColor) {
        this.moveXLineColor = moveXLineColor;
    }

    /**
     * 设置移动线条的粗细Dp
     * @param moveXLineThicknessDp 尺寸大小
     */
    public void setLineChatMoveXLineThicknessDp(int moveXLineThicknessDp) {
        this.moveXLineThicknessPx = DensityUtils.dp2px(mContext, moveXLineThicknessDp);
    }

    /**
     * 设置移动线条的粗细Px
     * @param moveXLineThicknessPx 尺寸大小
     */
    public void setLineChatMoveXLineThicknessPx(int moveXLineThicknessPx) {
        this.moveXLineThicknessPx = moveXLineThicknessPx;
    }

    /**
     * 设置y轴的数据
     * @param mYAxisData 数据
     */
    public void setLineChatYAxisData(List<String> mYAxisData) {
        this.mYAxisData = mYAxisData;
        rsync();
    }

    /**
     * 设置y轴的线条的宽度
     * @param yAxisWidthDp 尺寸大小
     */
    public void setLineChatYAxisWidthDp(int yAxisWidthDp) {
        this.yAxisWidthPx = DensityUtils.dp2px(mContext, yAxisWidthDp);
    }

    /**
     * 设置y轴的线条的宽度
     * @param yAxisWidthPx 尺寸大小
     */
    public void setLineChatYAxisWidthPx(int yAxisWidthPx) {
        this.yAxisWidthPx = yAxisWidthPx;
    }

    /**
     * 设置y轴的数据的颜色
     * @param mYAxisDataTextColor 颜色
     */
    public void setLineChatYAxisDataTextColor(@ColorInt int mYAxisDataTextColor) {
        this.mYAxisDataTextColor = mYAxisDataTextColor;
    }

    /**
     * 设置y轴的数据的大小
     * @param yAxisDataTextSizePx 尺寸大小
     */
    public void setLineChatYAxisDataTextSizePx(int yAxisDataTextSizePx) {
        this.yAxisDataTextSizePx = yAxisDataTextSizePx;
    }

    /**
     * 设置y轴的数据的大小
     * @param yAxisDataTextSizeSp 尺寸大小
     */
    public void setLineChatYAxisDataTextSizeSp(int yAxisDataTextSizeSp) {
        this.yAxisDataTextSizePx = DensityUtils.sp2px(mContext, yAxisDataTextSizeSp);
    }

    /**
     * 设置y轴的数据的与x轴的间距
     * @param yAxisDataMarginEndSizeDp 间距
     */
    public void setLineChatYAxisDataMarginEndSizeDp(int yAxisDataMarginEndSizeDp) {
        this.yAxisDataMarginEndSizePx = DensityUtils.dp2px(mContext, yAxisDataMarginEndSizeDp);
    }

    /**
     * 设置y轴的数据的与x轴的间距
     * @param yAxisDataMarginEndSizePx 间距
     */
    public void setLineChatYAxisDataMarginEndSizePx(int yAxisDataMarginEndSizePx) {
        this.yAxisDataMarginEndSizePx = yAxisDataMarginEndSizePx;
    }

    /**
     * 设置是否绘制y轴的数据
     * @param yAxisDataIsDraw 是否绘制
     */
    public void setLineChatYAxisDataIsDraw(boolean yAxisDataIsDraw) {
        this.yAxisDataIsDraw = yAxisDataIsDraw;
    }

    /**
     * 设置y轴平行线的数量
     * @param yLineNumber 数量
     */
    public void setLineChatYLineNumber(int yLineNumber) {
        // Changes the grid line count and the scale height that bunild uses; points already built
        // stay in place until new data is set.
        this.yLineNumber = yLineNumber;
    }

    /**
     * 设置y轴平行线之间的间距
     * @param yLineIntervalDp 间距
     */
    public void setLineChatYLineIntervalDp(int yLineIntervalDp) {
        this.yLineIntervalSizePx = DensityUtils.dp2px(mContext, yLineIntervalDp);
    }

    /**
     * 设置y轴平行线之间的间距
     * @param yLineIntervalPx 间距
     */
    public void setLineChatYLineIntervalPx(int yLineIntervalPx) {
        this.yLineIntervalSizePx = yLineIntervalPx;
    }

    /**
     * 设置y轴平行线的粗细
     * @param yLineIntervalDp 粗细
     */
    public void setLineChatYLineThicknessDp(int yLineIntervalDp) {
        this.yLineThicknessPx = DensityUtils.dp2px(mContext, yLineIntervalDp);
    }

    /**
     * 设置y轴平行线的粗细
     * @param yLineThicknessPx 粗细
     */
    public void setLineChatYLineThicknessPx(int yLineThicknessPx) {
        this.yLineThicknessPx = yLineThicknessPx;
    }

    /**
     * y轴平行线的颜色
     * @param yLineColor 颜色
     */
    public void setLineChatYLineColor(@ColorInt int yLineColor) {
        this.yLineColor = yLineColor;
    }

    /**
     * 设置折线的的数据
     * @param brokenLineData 折线的数据
     */
    public void setBrokenLineData(Map<Integer, Double> brokenLineData) {
        // Resetting brokenKey to 0 and clearing the lists makes the next onDraw rebuild the points
        // and select the largest key again.
        this.brokenKey=0;
        this.brokenLineDataPoints.clear();
        this.keyValue.clear();
        this.brokenLineData.clear();
        // Entries are copied into the TreeMap, which orders them by key; a null key throws
        // NullPointerException here, and a null value fails when the points are built.
        this.brokenLineData.putAll(brokenLineData);
        rsync();
    }

    /**
     * 设置折线的的颜色
     * @param brokenLineColor 颜色
     */
    public void setLineChatBrokenLineColor(@ColorInt int brokenLineColor) {
        this.brokenlineColor = brokenLineColor;
    }

    /**
     * 设置折线的的粗细
     * @param borkenLineThicknessDp 粗细
     */
    public void setLineChatBorkenLineThicknessDp(int borkenLineThicknessDp) {
        this.borkenLineThicknessPx = DensityUtils.dp2px(mContext, borkenLineThicknessDp);
    }

    /**
     * 设置折线的的粗细
     * @param borkenLineThicknessPx 粗细
     */
    public void setLineChatBorkenLineThicknesPx(int borkenLineThicknessPx) {
        this.borkenLineThicknessPx = borkenLineThicknessPx;
    }
    /**
     * 设置折线点的线条粗细
     * @param borkenLineThicknessDp 粗细
     */
    public void setLineChatBorkenLinePointThicknessDp(int borkenLineThicknessDp) {
        this.borkenLinePointThicknessPx = DensityUtils.dp2px(mContext, borkenLineThicknessDp);
    }

    /**
     * 设置折线点的线条粗细
     * @param borkenLineThicknessPx 粗细
     */
    public void setLineChatBorkenLinePointThicknesPx(int borkenLineThicknessPx) {
        this.borkenLinePointThicknessPx = borkenLineThicknessPx;
    }
    /**
     * 设置折线点的半径
     * @param borkenLineRadiusDp 半径
     */
    public void setLineChatBorkenLinePointCircleRadiusDp(int borkenLineRadiusDp) {
        this.borkenLinePointCircleRadiusPx = DensityUtils.dp2px(mContext, borkenLineRadiusDp);
    }

    /**
     * 设置折线点的半径
     * @param borkenLineRadiusPx 半径
     */
    public void setLineChatBorkenLinePointCircleRadiusPx(int borkenLineRadiusPx) {
        // The white disc inside each ring uses this radius minus half the point stroke width.
        this.borkenLinePointCircleRadiusPx = borkenLineRadiusPx;
    }
    /**
     * 设置折线的填充颜色
     * @param brokenLineDownFillColor 颜色
     */
    public void setLineChatBrokenLineDownFillColor(@ColorInt int brokenLineDownFillColor) {
        this.brokenLineDownFillColor = brokenLineDownFillColor;
    }

    /**
     * 设置折线的额外信息
     * @param extraData 额外信息
     */
    public void setExtraData(String extraData) {
        // Prefix of the popup's first line, drawn before the key and the x-axis unit.
        this.extraData = extraData;
        rsync();
    }

    /**
     * 设置弹窗的背景颜色
     * @param lineChatMoveHintViewBackgroundColor 颜色
     */
    public void setLineChatMoveHintViewBackgroundColor(@ColorInt int lineChatMoveHintViewBackgroundColor) {
        this.moveHintViewBackgroundColor = lineChatMoveHintViewBackgroundColor;
    }

    /**
     * 设置弹窗的宽高
     * @param lineChatMoveHintViewWidthDp 宽度Dp
     * @param lineChatMoveHintViewHiehtDp 高度Dp
     */
    public void setLineChatMoveHintViewWidthAndHeightDp(int lineChatMoveHintViewWidthDp, int lineChatMoveHintViewHiehtDp) {
        // The width is a minimum; the popup widens to fit its text.
        this.lineChatMoveHintViewWidth = DensityUtils.dp2px(mContext, lineChatMoveHintViewWidthDp);
        this.lineChatMoveHintViewHieght = DensityUtils.dp2px(mContext, lineChatMoveHintViewHiehtDp);
    }
    /**
     * 设置弹窗的宽高
     * @param lineChatMoveHintViewWidthPx 宽度Px
     * @param lineChatMoveHintViewHiehtPx 高度Px
     */
    public void setLineChatMoveHintViewWidthAndHeightPx(int lineChatMoveHintViewWidthPx, int lineChatMoveHintViewHiehtPx) {
        this.lineChatMoveHintViewWidth = lineChatMoveHintViewWidthPx;
        this.lineChatMoveHintViewHieght = lineChatMoveHintViewHiehtPx;
    }
    /**
     * 设置弹窗的左右内边距
     * @param lineChatMoveHintViewPaddingLeftDp 左内边距Dp
     * @param lineChatMoveHintViewPaddingRightDp 右内边距Dp
     */
    public void setLineChatMoveHintViewPaddingLeftAndRightDp(int lineChatMoveHintViewPaddingLeftDp, int lineChatMoveHintViewPaddingRightDp) {
        // These paddings only enter the popup width calculation.
        this.lineChatMoveHintViewPaddingLeft = DensityUtils.dp2px(mContext, lineChatMoveHintViewPaddingLeftDp);
        this.lineChatMoveHintViewPaddingRight = DensityUtils.dp2px(mContext, lineChatMoveHintViewPaddingRightDp);
    }
    /**
     * 设置弹窗的左右内边距
     * @param lineChatMoveHintViewPaddingLeftPx 左内边距Px
     * @param lineChatMoveHintViewPaddingRightPx 右内边距Px
     */
    public void setLineChatMoveHintViewPaddingLeftAndRightPx(int lineChatMoveHintViewPaddingLeftPx, int lineChatMoveHintViewPaddingRightPx) {
        this.lineChatMoveHintViewPaddingLeft = lineChatMoveHintViewPaddingLeftPx;
        this.lineChatMoveHintViewPaddingRight = lineChatMoveHintViewPaddingRightPx;
    }
    /**
     * 设置弹窗中字体的颜色
     * @param lineChatMoveHintViewTextColor 颜色
     */
    public void setLineChatMoveHintViewTextColor(@ColorInt int lineChatMoveHintViewTextColor) {
        this.mMoveHintViewTextColor = lineChatMoveHintViewTextColor;
    }
    /**
     * 设置弹窗中字体的大小
     * @param lineChatMoveHintViewTextSizePx 字体大小Px
     */
    public void setLineChatMoveHintViewTextSizePx(int lineChatMoveHintViewTextSizePx) {
        // The value line is drawn 2dp larger than this size.
        this.moveHintViewTextSizePx = lineChatMoveHintViewTextSizePx;
    }
    /**
     * 设置弹窗中字体的大小
     * @param lineChatMoveHintViewTextSizeSp 字体大小Sp
     */
    public void setLineChatMoveHintViewTextSizeSp(int lineChatMoveHintViewTextSizeSp) {
        this.moveHintViewTextSizePx = DensityUtils.sp2px(mContext, lineChatMoveHintViewTextSizeSp);
    }
    /**
     * 设置选择点的线条粗细
     * @param borkenLineSelectPointThicknessDp 粗细
     */
    public void setLineChatBorkenLineSelectPointThicknessDp(int borkenLineSelectPointThicknessDp) {
        this.borkenLineSelectPointThicknessPx = DensityUtils.dp2px(mContext, borkenLineSelectPointThicknessDp);
    }
    /**
     * 设置选择点的线条粗细
     * @param borkenLineSelectPointThicknessPx 粗细
     */
    public void setLineChatBorkenLineSelectPointThicknesPx(int borkenLineSelectPointThicknessPx) {
        this.borkenLineSelectPointThicknessPx = borkenLineSelectPointThicknessPx;
    }
    /**
     * 设置选择点的半径
     * @param borkenLineSelectPointRadiusDp 半径
     */
    public void setLineChatBorkenLineSelectPointCircleRadiusDp(int borkenLineSelectPointRadiusDp) {
        this.borkenLineSelectPointCircleRadiusPx = DensityUtils.dp2px(mContext, borkenLineSelectPointRadiusDp);
    }

    /**
     * 设置选择点的半径
     * @param borkenLineSelectPointRadiusPx 半径
     */
    public void setLineChatBorkenLineSelectPointCircleRadiusPx(int borkenLineSelectPointRadiusPx) {
        this.borkenLineSelectPointCircleRadiusPx = borkenLineSelectPointRadiusPx;
    }

}
