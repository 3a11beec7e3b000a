/*
 * Turns the fragment's user-visible hint into two callbacks for subclasses. lazyLoad runs the
 * first time the fragment is visible with a view, and onVisibilityChanged reports later shown or
 * hidden transitions. A hint that arrives before the view exists is ignored by setUserVisibleHint
 * and replayed by onViewCreated through getUserVisibleHint. The flags are reset in onCreate and
 * onDestroy, not when only the view is destroyed.
 */
package com.privevia.hljairrecharge.ui.fragment.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.privevia.log.LogUtil;

/**
 * fragment基类
 */
public abstract class ViewPageBaseFragment extends BaseDialogFragment {
    //fragment是否可见
    private boolean userVisible;
    //fragment是否第一次启动
    private boolean firstLoad;
    //缓存内容View
    private View rootView;
    //是否需要缓存Fragment的View
    private boolean useCachedView;

    /**
     * Restores the start-of-life values; useCachedView is set true here and nothing else changes
     * it, so onViewCreated always passes the cached first view to the superclass.
     */
    private void resetState() {
        firstLoad = true;
        userVisible = false;
        rootView = null;
        useCachedView = true;
    }

    /**
     * 第一次加载数据
     */
    protected abstract void lazyLoad();

    /**
     * fragment可不可见监听
     *
     * @param isVisible 是否可见
     */
    protected abstract void onVisibilityChanged(boolean isVisible);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // rootView is cleared only by resetState, so when the view is recreated without a new
        // onCreate this block is skipped and no visibility callback is replayed.
        if (rootView == null) {
            rootView = view;
            // 如果setUserVisibleHint()在rootView创建前调用，那么就等到rootView创建完后，手动调用一下
            if (getUserVisibleHint()){
                if (firstLoad) {
                    lazyLoad();
                    firstLoad = false;
                } else {
                    onVisibilityChanged(true);
                }
                userVisible = true;
            }
        }
        // 需要缓存时传入缓存的rootView
        super.onViewCreated(useCachedView ? rootView : view, savedInstanceState);
    }

    //此方法是来判定当前Fragment界面是否可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d("ViewPageBaseFragment","setUserVisibleHint："+isVisibleToUser);
        // Hints that arrive before onViewCreated only update the superclass state, and
        // onViewCreated reads them back later.
        if (rootView == null) {
            return;
        }
        // rootView不为空且第一次可见时加载数据
        if (firstLoad && isVisibleToUser) {
            lazyLoad();
            firstLoad = false;
            userVisible = true;
            // The first visible hint calls lazyLoad instead of onVisibilityChanged(true). userVisible
            // is set, so the next false hint reports onVisibilityChanged(false).
            return;
        }
        if (isVisibleToUser) {
            onVisibilityChanged(true);
            userVisible = true;
            return;
        }

        // 由可见变为不可见时回调
        if (userVisible) {
            userVisible = false;
            onVisibilityChanged(false);
        }
    }

}
