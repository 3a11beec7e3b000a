/*
 * Shows a dialog with two tabs over a ViewPager whose pages come from a RefundPagerAdapter built
 * on the child fragment manager. After inflation, onViewCreated finds the TabLayout and ViewPager,
 * and setupTabs wires them together in order: attach the adapter, link the tabs to the pager, give
 * each tab a custom title view, and register a listener that restyles tabs as the selection
 * changes. applyTabStyle is the shared styling step, used both by that listener and once for the
 * tab already selected at start.
 */
package com.privevia.hljairrecharge.ui.fragment.refund

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.privevia.hljairrecharge.R
import com.google.android.material.tabs.TabLayout
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment
import com.privevia.hljairrecharge.ui.fragment.refund.adapter.RefundPagerAdapter

class RefundQueryFragment : BaseDialogFragment() {

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: RefundPagerAdapter? = null

    /**
     * Titles are matched to tabs by position in the loop below, so their order must follow the
     * adapter's page order.
     */
    private val tabTitles = arrayListOf(
        "ETC交易退费",
        "非ETC交易退费"
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_refund_query, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.view_pager)

        setupTabs()
    }

    private fun setupTabs() {
        // 设置适配器
        pagerAdapter = RefundPagerAdapter(childFragmentManager)
        // The child fragment manager makes this dialog, not the activity, the owner of the page
        // fragments.
        viewPager?.adapter = pagerAdapter

        // 关联 TabLayout
        tabLayout?.setupWithViewPager(viewPager)

        // 设置自定义 Tab 视图
        for (i in tabTitles.indices) {
            // setupWithViewPager rebuilds the tabs from the adapter, so custom views only survive
            // if they are set after it. getTabAt returns null when the adapter has fewer pages
            // than there are titles, and that title is then skipped.
            val tab = tabLayout?.getTabAt(i)
            if (tab != null) {
                // tab.view is passed only to supply layout params and is not attached here.
                // Assigning customView below is what places the view in the tab.
                val customView = LayoutInflater.from(context)
                    .inflate(R.layout.custom_tab_item, tab.view, false)

                val titleView = customView.findViewById<TextView>(R.id.tvTabTitle)
                if (titleView != null) titleView.        text = tabTitles[i]

                tab.customView = customView
            }
        }

        // 添加选中状态监听
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                applyTabStyle(true, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                applyTabStyle(false, tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // 初始选中当前页
        val initialTab = tabLayout?.getTabAt(viewPager?.currentItem ?: 0)
        // The listener is added after the pager has already selected its current page, so it never
        // fires for that tab. Styling it by hand here makes the starting tab look selected.
        applyTabStyle(true, initialTab)
    }

    /**
     * Looks up the title and indicator inside the tab's view, which holds the custom view. A null
     * tab, or one without those ids, leaves everything unchanged. requireContext means this must
     * run while the fragment is attached.
     */
    private fun applyTabStyle(selected: Boolean, tab: TabLayout.Tab?) {
        if (selected) {
            // 选中状态: 变色加粗并显示指示条
            val titleView = tab?.view?.findViewById<TextView>(R.id.tvTabTitle)
            titleView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.pay_status_item_done))
            titleView?.typeface = android.graphics.Typeface.DEFAULT_BOLD
            val v = tab?.view?.findViewById<View>(R.id.viewIndicator)
            v?.visibility = View.VISIBLE
        } else {
            // 未选中状态: 正常样式
            val titleView = tab?.view?.findViewById<TextView>(R.id.tvTabTitle)
            titleView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            titleView?.typeface = android.graphics.Typeface.DEFAULT
            tab?.view?.findViewById<View>(R.id.viewIndicator)?.visibility = View.GONE
        }
    }

    fun onPageReady() {

    }

}
