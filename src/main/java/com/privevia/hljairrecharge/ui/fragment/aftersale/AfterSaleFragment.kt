/*
 * Hosts a two-page ViewPager under a TabLayout, where each tab carries a custom inflated view
 * whose title typeface and underline change with selection. onViewCreated finds the two views and
 * runs setupTabs. setupTabs attaches an AfterSalePagerAdapter built on the child fragment manager,
 * binds the tabs to the pager, then swaps each tab's content for item_tab_after_sale. On each
 * resume, a stored "default_tab" value of 1 switches to the second tab and is reset to 0, so the
 * jump happens once.
 */
package com.privevia.hljairrecharge.ui.fragment.aftersale

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.privevia.hljairrecharge.R
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment
import com.privevia.hljairrecharge.util.MmkvPreference

/**
 * 售后 Tab 主 Fragment
 * 包含二级 TabLayout：申请售后 / 售后进度
 */
class AfterSaleFragment : BaseDialogFragment() {

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: AfterSalePagerAdapter? = null

    /**
     * The order must match AfterSalePagerAdapter.getItem: index 0 titles page 0 and index 1 titles
     * page 1. setupTabs only walks these indices, so any extra tab would keep its default view.
     */
    private val tabTitles = arrayListOf("申请售后", "售后进度")

    fun onLazyInit() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = view.findViewById(R.id.tl_sale_after)
        viewPager = view.findViewById(R.id.vp_sale_after)
        setupTabs()
    }

    override fun onResume() {
        super.onResume()
        // 检查是否需要跳转到售后进度 tab
        val defaultTab = MmkvPreference.getExitClear().getInt("default_tab", 0)
        // Only the value 1 triggers the switch; any other value, including the default 0 when
        // nothing is stored, leaves the current tab as it is. Resetting to 0 right after means
        // later resumes do not force the tab again.
        if (defaultTab == 1) {
            // Selecting the tab fires the listener added in setupTabs, which restyles both the old
            // and the new tab, and setupWithViewPager makes the pager follow the selection.
            tabLayout?.getTabAt(1)?.select()
            MmkvPreference.getExitClear().putInt("default_tab", 0)
        }
    }


    private fun setupTabs() {
        pagerAdapter = AfterSalePagerAdapter(childFragmentManager)
        viewPager?.adapter = pagerAdapter
        // setupWithViewPager builds the tabs from the adapter, so it must run after the adapter is
        // set and before the loop below, which looks those tabs up by index.
        tabLayout?.setupWithViewPager(viewPager)

        // 设置Tab标题
        for (i in tabTitles.indices) {
            val tab = tabLayout?.getTabAt(i)
            if (tab != null) {
                // The tab's view is passed as parent only for layout params and is not attached
                // (false); setCustomView does the attaching.
                val tabView = LayoutInflater.from(context).inflate(R.layout.item_tab_after_sale, tab.view, false)
                val tvTitle = tabView.findViewById<TextView?>(R.id.tv_after_sale_title)
                tvTitle?.text = tabTitles[i]
                tab.setCustomView(tabView)
            }
        }

        // 监听Tab选中状态，更新样式
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabStyle(true, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabStyle(false, tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // 初始化默认选中状态
        val currentTab = tabLayout?.getTabAt(viewPager?.currentItem ?: 0)
        updateTabStyle(true, currentTab)
    }

    /**
     * Looks up the title and underline views inside the tab's custom view on every call; a null
     * tab or a missing view turns that step into a no-op through the safe calls. requireContext is
     * reached only when the title view is found, and throws if the fragment is not attached then.
     */
    private fun updateTabStyle(isSelected: Boolean, tab: TabLayout.Tab?) {
        if (isSelected) {
            tab?.view?.findViewById<TextView>(R.id.tv_after_sale_title)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_59B225))
            tab?.view?.findViewById<TextView>(R.id.tv_after_sale_title)?.setTypeface( Typeface.DEFAULT_BOLD)
            tab?.view?.findViewById<View>(R.id.view_after_sale_line)?.visibility = View.VISIBLE
        } else {
            tab?.view?.findViewById<TextView>(R.id.tv_after_sale_title)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_59B225))
            tab?.view?.findViewById<TextView>(R.id.tv_after_sale_title)?.setTypeface( Typeface.DEFAULT)
            tab?.view?.findViewById<View>(R.id.view_after_sale_line)?.visibility = View.GONE
        }
    }

    /**
     * Only inflates; the view lookups wait for onViewCreated, which runs after this returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_after_sale, container, false)
    }
}
