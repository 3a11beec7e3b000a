/*
 * Supplies the two pages of the after-sale tab: position 0 is AfterSaleOrderFragment and position
 * 1 is AfterSaleListFragment. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page
 * reaches onResume, and that is what triggers AfterSaleListFragment's reload when it is shown.
 */
package com.privevia.hljairrecharge.ui.fragment.aftersale

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 售后 Tab 内部的 ViewPager 适配器
 */
class AfterSalePagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragmentCache = SparseArray<Fragment>()

    /**
     * getItem is called only when the fragment manager has no fragment yet for this position;
     * after that, the existing instance is reused. Any position other than 0 or 1 falls back to
     * AfterSaleOrderFragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> AfterSaleOrderFragment.create()
            1 -> AfterSaleListFragment.create()
            else -> AfterSaleOrderFragment.create()
        }
    }

    override fun getCount(): Int {
        return 2
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super either reuses the fragment already tagged for this position or calls getItem. The
        // result stays recorded under its position until destroyItem removes it.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragmentCache.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragmentCache.remove(position)
        super.destroyItem(container, position, `object`)
    }
}
