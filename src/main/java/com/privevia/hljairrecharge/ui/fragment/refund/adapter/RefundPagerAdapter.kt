/*
 * Supplies a two-page pager with the ETC refund query at position 0 and the cash refund query at
 * position 1, and only the visible page is resumed. Each fragment the pager attaches is recorded
 * by position, and it is dropped when the pager destroys that page.
 */
package com.privevia.hljairrecharge.ui.fragment.refund.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.privevia.hljairrecharge.ui.fragment.refund.CashRefundQueryFragment
import com.privevia.hljairrecharge.ui.fragment.refund.ETCRefundQueryFragment

/**
 * 描述：退款查询结果ViewPager适配器
 */
class RefundPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Holds only the fragments that are attached at the moment, keyed by page position 0 or 1.
     */
    private val fragments = SparseArray<Fragment>()

    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> ETCRefundQueryFragment.newInstance()
            1 -> CashRefundQueryFragment.newInstance()
            else -> ETCRefundQueryFragment.newInstance()
        }
    }

    /**
     * Records whatever the superclass returns, which may be a fragment the FragmentManager
     * restored rather than a new one from getItem.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return (super.instantiateItem(container, position) as Fragment).apply {
            fragments.put(position, this)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, obj)
    }
}
