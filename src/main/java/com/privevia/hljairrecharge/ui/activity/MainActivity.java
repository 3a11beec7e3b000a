/*
 * Hosts the app's four main tabs, pairing a ViewPager of four fragments with a bottom navigation
 * bar. Two listeners keep them in sync: a swipe makes pageChangeListener select the matching menu
 * item, and selecting an item runs selectTab, which restyles the bar and status bar and moves the
 * pager. currentTabIndex records the shown tab, guards selectTab against repeated work, and is
 * saved so a recreated activity can reselect it. Fragments reach the activity through navigate,
 * and two back presses within two seconds exit the process.
 */
package com.privevia.hljairrecharge.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.app.ActivityStackManager;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.ui.adapter.FragmentTitlePagerAdapter;
import com.privevia.hljairrecharge.ui.fragment.found.FoundInfoNewFragment;
import com.privevia.hljairrecharge.ui.fragment.index.IndexFragmentNew;
import com.privevia.hljairrecharge.ui.fragment.mine.MineFragment;
import com.privevia.hljairrecharge.ui.fragment.shop.ShopInfoFragment;
import com.privevia.hljairrecharge.ui.view.BottomNavigationViewHelper;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BasicActivity implements IndexFragmentNew.OnFragmentInteractionListener, FoundInfoNewFragment.OnFragmentInteractionListener, ShopInfoFragment.FragmentInteractionListener, MineFragment.FragmentInteractionListener {
    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigationView;//底部导航栏

    @BindView(R.id.view_page)
    ViewPager bottomViewPager;
    /**
     * One shared Bundle, passed to all four fragments and to the fragment used in
     * onActivityResult.
     */
    private Bundle fragmentArgs;//fragment参数
    /**
     * Starts at 4, which matches no tab, so the first selection of any tab, including index tab 0,
     * passes the guard in selectTab and is styled.
     */
    private int currentTabIndex = 4;
    private FragmentTitlePagerAdapter pagerAdapter;

    @Override
    public void onDialogDismissed() {

    }


    /**
     * Maps a settled page to its menu item. setSelectedItemId then calls selectTab, which moves
     * the pager to the page it is already on, so the loop stops there.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    bottomNavigationView.setSelectedItemId(R.id.menu_index);
                    break;
                case 1:
                    bottomNavigationView.setSelectedItemId(R.id.menu_shop);
                    break;
                case 2:
                    bottomNavigationView.setSelectedItemId(R.id.menu_found);
                    break;
                case 3:
                    bottomNavigationView.setSelectedItemId(R.id.menu_mine);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    //设置底部导航栏的item监听
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = item -> selectTab(item);
    /**
     * Zero means the first back press is always more than 2000 ms after it, so it shows the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    public void navigate(int eventCode, Bundle arg) {
        switch (eventCode) {
            case 3:
                bottomNavigationView.setSelectedItemId(R.id.menu_found);
                break;
            case 1:
                showLoading();
                break;
            case 2:
                dismissLoading();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the fragment returned by MineFragment.newInstance(fragmentArgs)
        // before the activity's own handling.
        Fragment currentFragment = MineFragment.newInstance(fragmentArgs);
        currentFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // fragmentArgs must exist before either path, since both build the fragments from it. A
        // fresh start selects the index tab; a recreated activity reselects the saved one.
        fragmentArgs = new Bundle();
        if (savedInstanceState == null) {
            initView();
        } else {
            restoreTab(savedInstanceState);
        }
    }

    /**
     * 恢复Tab
     */
    private void restoreTab(Bundle savedInstanceState) {
        toolbar.setVisibility(View.GONE);
        // getInt returns 0 when the key is absent, giving the index tab. A new instance starts
        // with currentTabIndex 4, so reselecting the saved tab always passes selectTab's guard and
        // restyles it.
        int pageView = savedInstanceState.getInt("page_view");
        setupViewPager();
        switch (pageView) {
            case 0:
                bottomNavigationView.setSelectedItemId(R.id.menu_index);
                break;
            case 1:
                bottomNavigationView.setSelectedItemId(R.id.menu_shop);
                break;
            case 2:
                bottomNavigationView.setSelectedItemId(R.id.menu_found);
                break;
            case 3:
                bottomNavigationView.setSelectedItemId(R.id.menu_mine);
                break;
            default:
                break;
        }
    }


    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        // A null tint list shows the icon drawables in their own colours. The item listener is set
        // here, before initView or restoreTab calls setSelectedItemId, so that first selection
        // reaches selectTab.
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);//设定item不随着选择而有动画效果
        // Titles and fragments must stay in the order index, shop, found, mine, matching positions
        // 0 to 3 as used by pageChangeListener and selectTab.
        List<String> titles = new ArrayList<>();
        String indexTitle = Html.fromHtml(getString(R.string.menu_index)).toString();
        titles.add(indexTitle);

        //商盟
        String shopTitle = Html.fromHtml(getString(R.string.menu_union)).toString();
        titles.add(shopTitle);
        String foundTitle = Html.fromHtml(getString(R.string.menu_found)).toString();
        titles.add(foundTitle);
        String mineTitle = Html.fromHtml(getString(R.string.menu_mine)).toString();
        titles.add(mineTitle);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(IndexFragmentNew.newInstance(fragmentArgs));
        fragments.add(ShopInfoFragment.newInstance(fragmentArgs));
        fragments.add(FoundInfoNewFragment.newInstance(fragmentArgs));
        fragments.add(MineFragment.newInstance(fragmentArgs));

        bottomViewPager.setOffscreenPageLimit(3);//使得viewpager一直处于加载状态，即所有页面都存活
        pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), fragments, titles);
        bottomViewPager.setAdapter(pagerAdapter);
        bottomViewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 选择Tab
     *
     * @param item 子菜单
     */
    private boolean selectTab(MenuItem item) {
        // Each known item that is not already current records its position and resets the other
        // three items to their default icon and title. It then takes the pressed icon and title,
        // moves the pager and restyles the status bar. Selecting the current tab again changes
        // nothing but still returns true; an unknown id returns false, so the bar does not show it
        // as selected.
        switch (item.getItemId()) {
            case R.id.menu_index:
                if (currentTabIndex != 0) {
                    currentTabIndex = 0;
                    LogUtil.d("MainActivity", "显示IndexFragment");//IndexFragmentNew
                    resetFoundTab();
                    resetShopTab();
                    resetMineTab();
                    item.setIcon(R.drawable.index_pressed);
                    item.setTitle(Html.fromHtml(getString(R.string.item_index_pressed)));
                    bottomViewPager.setCurrentItem(0);
                    ImmersionBar immersionBar = ImmersionBar.with(this);
                    immersionBar.statusBarColor(R.color.actionColor);
                    immersionBar.statusBarDarkFont(true);
                    immersionBar.statusBarView(placeholderView);
                    immersionBar.init();
                    // Only the index tab changes the title bar visibility.
                    setTitleBarVisibility(View.GONE);
                }
                return true;
            case R.id.menu_shop:
                if (currentTabIndex != 1) {
                    currentTabIndex = 1;
                    LogUtil.d("MainActivity", "显示ShopFragment");
                    resetIndexTab();
                    resetFoundTab();
                    resetMineTab();
                    item.setIcon(R.drawable.shop_pressed);
                    item.setTitle(Html.fromHtml(getString(R.string.item_shop_pressed)));
                    bottomViewPager.setCurrentItem(1);
                    ImmersionBar immersionBar = ImmersionBar.with(this);
                    // The shop tab uses a different status bar colour from the other three.
                    immersionBar.statusBarColor(R.color.searchButton);
                    immersionBar.statusBarDarkFont(true);
                    immersionBar.statusBarView(placeholderView);
                    immersionBar.init();
                }
                return true;
            case R.id.menu_found:
                if (currentTabIndex != 2) {
                    currentTabIndex = 2;
                    LogUtil.d("MainActivity", "显示FoundInfoFragment");
                    resetIndexTab();
                    resetMineTab();
                    resetShopTab();
                    item.setIcon(R.drawable.found_pressed);
                    item.setTitle(Html.fromHtml(getString(R.string.item_found_pressed)));
                    bottomViewPager.setCurrentItem(2);
                    ImmersionBar immersionBar = ImmersionBar.with(this);
                    immersionBar.statusBarColor(R.color.actionColor);
                    // The found tab alone uses light status bar text.
                    immersionBar.statusBarDarkFont(false);
                    immersionBar.statusBarView(placeholderView);
                    immersionBar.init();
                }
                return true;
            case R.id.menu_mine:
                if (currentTabIndex != 3) {
                    currentTabIndex = 3;
                    LogUtil.d("MainActivity", "显示MineFragment");
                    resetIndexTab();
                    resetFoundTab();
                    resetShopTab();
                    item.setIcon(R.drawable.mine_pressed);
                    item.setTitle(Html.fromHtml(getString(R.string.item_mine_pressed)));
                    bottomViewPager.setCurrentItem(3);
                    ImmersionBar immersionBar = ImmersionBar.with(this);
                    immersionBar.statusBarColor(R.color.actionColor);
                    immersionBar.statusBarDarkFont(true);
                    immersionBar.statusBarView(placeholderView);
                    immersionBar.init();
                }
                return true;
        }
        return false;
    }

    /**
     * Each reset helper puts one item back to its default icon and its menu_ title string, undoing
     * the pressed style set in selectTab.
     */
    private void resetFoundTab() {
        MenuItem foundItem = bottomNavigationView.getMenu().findItem(R.id.menu_found);
        foundItem.setIcon(R.drawable.found_default);
        foundItem.setTitle(Html.fromHtml(getString(R.string.menu_found)));
    }

    private void resetIndexTab() {
        MenuItem indexItem = bottomNavigationView.getMenu().findItem(R.id.menu_index);
        indexItem.setIcon(R.drawable.index_default);
        indexItem.setTitle(Html.fromHtml(getString(R.string.menu_index)));
    }

    private void resetMineTab() {
        MenuItem mineItem = bottomNavigationView.getMenu().findItem(R.id.menu_mine);
        mineItem.setIcon(R.drawable.mine_default);
        mineItem.setTitle(Html.fromHtml(getString(R.string.menu_mine)));
    }

    private void resetShopTab() {
        MenuItem shopItem = bottomNavigationView.getMenu().findItem(R.id.menu_shop);
        shopItem.setIcon(R.drawable.shop_default);
        // The shop item's default title is menu_union, the same string used for its pager title.
        shopItem.setTitle(Html.fromHtml(getString(R.string.menu_union)));
    }

    /**
     * setupViewPager must run first so the listener and adapter exist when the index item is
     * selected.
     */
    private void initView() {
        toolbar.setVisibility(View.GONE);
        setupViewPager();
        bottomNavigationView.setSelectedItemId(R.id.menu_index);//默认选择第一项
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first press, or one more than 2000 ms after the last, only shows the hint and records
        // the time. Otherwise the log appender is closed, the activity stack is cleared and the
        // process exits. Example: presses at 10000 and 11500 ms differ by 1500 and exit. Presses
        // at 10000 and 12500 differ by 2500, so the hint shows again and 12500 is recorded.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
            } else {
                LogUtil.appenderClose();
                ActivityStackManager.getInstance().popUntilActivity(null);
                System.exit(0);
            }
            // Returning true consumes the back key, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A page_view string extra is stored as default_bill and always opens the shop tab,
        // whatever its value.
        if (intent.getStringExtra("page_view") != null) {
            MmkvPreference.getExitClear().putString("default_bill", intent.getStringExtra("page_view"));
            bottomNavigationView.setSelectedItemId(R.id.menu_shop);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under page_view for restoreTab to read back.
        outState.putInt("page_view", currentTabIndex);
        super.onSaveInstanceState(outState);
    }
}
