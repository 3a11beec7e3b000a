/*
 * Shows a paged strip of images with a row of dots at the bottom that marks the current page;
 * Glide loads each image from either a drawable resource id or a URL string. setImages and
 * setImagesUrl both copy the list into images, build one dot per image and install a fresh
 * adapter, and the pager's page-change callback then repaints the dots. startAutoPlay posts
 * playTask on the main looper; each run turns one page and posts itself again until stopAutoPlay
 * clears playing. Tapping a page reports its position to the listener, if one is set.
 */
package com.privevia.hljairrecharge.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：本地图片或网络图片，底部圆点指示，可自动翻页，点击报告位置
 */
public class FlyBanner extends RelativeLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager pager;
    private final LinearLayout points;
    private final List<Object> images = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnItemClickListener itemClickListener;
    /**
     * Milliseconds between page turns, read each time the task is posted, so a change takes effect
     * at the next post.
     */
    private int autoPlayTime = 3000;
    /**
     * Checked by playTask on every run, so clearing it ends the self-reposting chain.
     */
    private boolean playing;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            // With fewer than two images, or after play stops, the task neither turns a page nor
            // posts itself again.
            if (playing && images.size() > 1) {
                // Wraps to the first page after the last: with 3 images, page 2 gives (2 + 1) % 3
                // = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
                handler.postDelayed(this, autoPlayTime);
            }
        }
    };

    /**
     * The dot row is added after the pager, so it is drawn over the images, pinned to the bottom
     * with an 8 dp margin.
     */
    public FlyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        points = new LinearLayout(context);
        points.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = dp(8);
        addView(points, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    public void setImages(List<Integer> resIds) {
        show(resIds);
    }

    public void setImagesUrl(List<String> urls) {
        show(urls);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setPointsIsVisible(boolean visible) {
        points.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setAutoPlayTime(int ms) {
        autoPlayTime = ms;
    }

    public void startAutoPlay() {
        // Removing first keeps repeated calls from stacking several self-reposting tasks, which
        // would turn pages faster than autoPlayTime.
        handler.removeCallbacks(playTask);
        playing = true;
        handler.postDelayed(playTask, autoPlayTime);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(playTask);
    }

    /**
     * The list is copied into images, so later changes to the caller's list do not reach the
     * banner until it is passed in again.
     */
    private void show(List<?> list) {
        images.clear();
        images.addAll(list);
        points.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            points.addView(point, lp);
        }
        // A new adapter makes the pager drop its old pages and start again from the first page,
        // which is why dot 0 is selected next.
        pager.setAdapter(new BannerAdapter());
        selectPoint(0);
    }

    /**
     * Gives each dot a new oval: opaque white for position and half-transparent white for the
     * rest; a position with no dot leaves all dots dim.
     */
    private void selectPoint(int position) {
        for (int i = 0; i < points.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            points.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels, truncating: at density 2.75, dp(6) = 16.5, which becomes 16.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the ImageView that instantiateItem returns, so an identity check
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // images holds Integer resource ids or String URLs, and Glide's load(Object) takes
            // either.
            Glide.with(image).load(images.get(position)).into(image);
            image.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // position is fixed when the page is built; it matches the index in images
                    // because every change to images also installs a new adapter.
                    itemClickListener.onItemClick(position);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
