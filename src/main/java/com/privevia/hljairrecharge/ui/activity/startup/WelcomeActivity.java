/*
 * First-run guide in which a ViewPager shows two full-screen intro images built in code. Skip is
 * visible on the first page and start on the second. Both buttons open the main screen, mark the
 * guide as seen under is_first, and close the guide.
 */
package com.privevia.hljairrecharge.ui.activity.startup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.MainActivity;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * description: APP新手指引页
 */

public class WelcomeActivity extends BasicActivity {

    @BindView(R.id.viewPager_guide)
    ViewPager viewPagerGuide;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.btn_skip)
    Button btnSkip;

    /**
     * initView builds this list before attaching the adapter, because getCount reads its size when
     * the pager first queries the adapter.
     */
    protected List<ImageView> pageViews;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Only indices 0 and 1 exist; any other index leaves both buttons unchanged. The
            // listener fires on page changes, so the buttons' state on first display comes from
            // the layout.
            switch (i) {
                case 0:
                    btnSkip.setVisibility(View.VISIBLE);
                    btnStart.setVisibility(View.GONE);
                    break;
                case 1:
                    btnSkip.setVisibility(View.GONE);
                    btnStart.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison matches a page to its view.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view to remove is looked up by position in pageViews, the same list
            // instantiateItem adds from.
            container.removeView(pageViews.get(position));
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        ButterKnife.bind(this);
        // The inherited title bar is hidden for the full-screen guide.
        setTitleBarVisibility(View.GONE);
        initView();
    }

    private void initView() {
        pageViews = new ArrayList<>();
        ImageView imageView1 = new ImageView(context);
        imageView1.setBackgroundResource(R.drawable.ic_intro_one);
        pageViews.add(imageView1);

        ImageView imageView2 = new ImageView(context);
        imageView2.setBackgroundResource(R.drawable.ic_intro_two);
        pageViews.add(imageView2);

        viewPagerGuide.setAdapter(pagerAdapter);
        viewPagerGuide.addOnPageChangeListener(pageChangeListener);
    }

    @OnClick({R.id.btn_start, R.id.btn_skip})
    public void onViewClicked() {
        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        // The flag is set again here, although LogoActivity already clears it before opening this
        // screen.
        MmkvPreference.getExitClear().putBoolean("is_first", false);
        finish();
    }
}
