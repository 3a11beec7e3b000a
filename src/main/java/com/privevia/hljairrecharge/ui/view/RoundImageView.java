/*
 * Image view that clips its drawing to a rounded rectangle whose four corner radii come from XML
 * attributes. init reads a uniform radius and four per-corner radii, and any corner left at zero
 * takes the uniform value. onLayout caches the size, and onDraw builds the outline path from those
 * radii and clips the canvas before the image is drawn.
 */
package com.privevia.hljairrecharge.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.privevia.hljairrecharge.R;

public class RoundImageView extends AppCompatImageView {
    private int mWidth;
    private int mHeight;
    /**
     * Zero is both the default and the "not set" marker, so an explicit zero corner also falls
     * back to the uniform radius.
     */
    private int defaultRadius=0;//默认为0

    private int radius;
    private int leftTopRadius;
    private int rightTopRadius;
    private int leftBottomRadius;
    private int rightBottomRadius;


    public RoundImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        //低版本使用软件绘制
        if (Build.VERSION.SDK_INT < 18) {
            // Below API 18, hardware-accelerated canvases do not support clipPath, so the view is
            // switched to software rendering.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        //（0、左下角,1、左上角,2、四角,3、右下角,4、右上角)

        radius = typedArray.getDimensionPixelOffset(2,defaultRadius);

        leftTopRadius = typedArray.getDimensionPixelOffset(1,defaultRadius);
        rightTopRadius = typedArray.getDimensionPixelOffset(4,defaultRadius);
        leftBottomRadius = typedArray.getDimensionPixelOffset(0,defaultRadius);
        rightBottomRadius = typedArray.getDimensionPixelOffset(3,defaultRadius);

        // Example: radius 20 and leftTop 0 gives leftTop 20, while leftTop 8 stays 8.
        if (defaultRadius == leftTopRadius) {
            leftTopRadius = radius;
        }

        if (defaultRadius == rightTopRadius) {
            rightTopRadius = radius;
        }

        if (defaultRadius == leftBottomRadius) {
            leftBottomRadius = radius;
        }
        if (defaultRadius == rightBottomRadius) {
            rightBottomRadius = radius;
        }

        //避免重复使用时出错
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size is cached here for onDraw, which runs after layout.
        mWidth = getWidth();
        mHeight = getHeight();
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        //计算出设置圆角后实际占用的宽高
        int width1 = Math.max(leftTopRadius, leftBottomRadius)  + Math.max(rightTopRadius, rightBottomRadius) ;
        int height1 = Math.max(leftBottomRadius, rightBottomRadius) + Math.max(leftTopRadius, rightTopRadius) ;

        // Clipping happens only when the view is strictly larger than the widest left corner plus
        // the widest right corner, and likewise vertically. For example, leftTop 20, leftBottom
        // 10, rightTop 30 and rightBottom 0 need a width above 50; smaller views draw unclipped.
        if ((mWidth > width1) && (mHeight > height1)) {
            //拼接圆角
            Path path = new Path();
            //从左边开始 沿顺时针方向
            //移动弧顶 的位置
            path.moveTo(leftTopRadius, 0);
            //画线至右上角
            path.lineTo(mWidth - rightTopRadius, 0);
            //画圆角
            path.quadTo(mWidth, 0, mWidth, rightTopRadius);
            //画线至右下角
            path.lineTo(mWidth, mHeight - rightBottomRadius);
            //画圆角
            path.quadTo(mWidth, mHeight, mWidth - rightBottomRadius, mHeight);
            //画线至左下角
            path.lineTo(leftBottomRadius ,mHeight);
            //画圆角
            path.quadTo(0, mHeight, 0, mHeight - leftBottomRadius);
            //画线至左上角
            path.lineTo(0, leftTopRadius);
            //画圆角
            path.quadTo(0, 0, leftTopRadius, 0);
            // The clip must be set before super.onDraw so the image is drawn inside the outline.
            canvas.clipPath(path);

        }
        super.onDraw(canvas);
    }
}
