/*
 * Shows after-sale records in a pull-to-refresh list with a single-choice type filter, and opens a
 * web detail page when a row's action is tapped. onViewCreated builds the filter group first, then
 * binds the views, adapter and refresh header. Every onResume calls autoRefresh, whose listener
 * calls loadData. loadData sends filterType with the request; its callbacks end the refresh and
 * switch between the list and the empty layout. filterType is shared state: the filter popup's
 * confirm callback rewrites it and reloads, and each later refresh reuses it.
 */
package com.privevia.hljairrecharge.ui.fragment.aftersale

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.popupwindowlibrary.model.PopupGroup
import com.example.popupwindowlibrary.view.FilterPopup
import com.privevia.hljairrecharge.R
import com.privevia.hljairrecharge.data.bean.AfterSaleBean
import com.privevia.hljairrecharge.data.bean.Resource
import com.privevia.hljairrecharge.data.http.manager.HttpCallback
import com.privevia.hljairrecharge.data.http.manager.RequestManager
import com.privevia.hljairrecharge.data.http.model.DataListModel
import com.privevia.hljairrecharge.ui.activity.index.ApplyABCWebViewActivity
import com.privevia.hljairrecharge.ui.activity.index.ApplyPreCardWebViewActivity
import com.privevia.hljairrecharge.ui.adapter.AfterSaleAdapter
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment
import com.privevia.hljairrecharge.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

/**
 * 售后进度 Tab
 */
class AfterSaleListFragment : BaseDialogFragment() {

    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: AfterSaleAdapter? = null
    private var emptyLayout: LinearLayout? = null
    private var filterButton: TextView? = null

    private val afterSaleList = ArrayList<AfterSaleBean>()
    /**
     * 99 is what typeToIndex returns for "全部" and for any unknown label, so the first load asks
     * with the same code as the "全部" choice.
     */
    private var filterType = 99
    private var filterPopup: FilterPopup? = null
    /**
     * The same list instance is handed to every FilterPopup created by the filter button.
     */
    private val filterItems = ArrayList<PopupGroup>()
    companion object {
        fun create(): AfterSaleListFragment {
            return AfterSaleListFragment()
        }
    }

    fun onLazyInit() {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFilterItems()
        initViews()
    }

    /**
     * Builds one group of six labels with only "全部" preselected. The clear keeps the list at a
     * single group if this runs again, for example when the view is recreated while the fragment's
     * fields survive.
     */
    private fun initFilterItems() {
        val titles = arrayOf("全部", "撤单", "退货", "换签", "换卡","换卡签成套")
        val group = PopupGroup()
        group.setTitle("申请类型")
        val items = ArrayList<PopupGroup.PopupItem>()
        for (s in titles) {
            val item = PopupGroup.PopupItem()
            item.setName(s)
            if ("全部" == s) {
                item.setSelected(true)
            }
            items.add(item)
        }
        group.setItems(items)
        filterItems.clear()
        filterItems.add(group)
    }
    override fun onResume() {
        super.onResume()
        // Refreshing on each resume reloads with the current filterType when returning from the
        // detail page or when this page becomes current again in the pager.
        refreshLayout?.autoRefresh()
    }


    private fun initViews() {
        view?.apply {
            refreshLayout = findViewById(R.id.refresh_layout_after_sale)
            recyclerView = findViewById(R.id.recycler_after_sale)
            emptyLayout = findViewById(R.id.empty_layout)
            filterButton = findViewById(R.id.filter_button)
        }

        // A new FilterPopup is built on every tap and replaces the previous reference.
        filterButton?.setOnClickListener { v ->
            filterPopup = FilterPopup(activity, filterItems)
            filterPopup?.setupListeners()
            filterPopup?.showAsDropDown(v)
            filterPopup?.setOnConfirmListener(object : FilterPopup.OnConfirmListener {
                override fun onConfirm(selected: List<String>) {
                    // Only the first selected label is used, and an empty selection leaves
                    // filterType and the list unchanged. For example, confirming "退货" sets
                    // filterType to 2 and reloads.
                    if (selected.size > 0) {
                        filterType = typeToIndex(selected[0])
                        loadData()
                    }
                }
            })
        }

        adapter = AfterSaleAdapter(context, afterSaleList, 1)
        adapter?.setActionListener(object : AfterSaleAdapter.AfterSaleListener {
            override fun onAfterSaleAction(position: Int, bean: AfterSaleBean?) {
                var message = "查看详情" + bean.toString()
                // Rows whose orgCode is "49" open ApplyABCWebViewActivity with page_view 6. All
                // others, including a null bean or orgCode, open ApplyPreCardWebViewActivity with
                // page_view 3. Both put the row's oriOrderNo into show_url as the listNo query
                // value.
                if ("49" == bean?.orgCode) {
                    var intent = Intent(activity, ApplyABCWebViewActivity::class.java)
                    val show_url =
                        "https://www.etc-portal.example/issueWeb/bidEtc_ABC/etcOrderDetail.html?listNo=${bean?.oriOrderNo}"
                    intent.putExtra("page_view", 6)
                    intent.putExtra("show_url", show_url)
                    startActivity(intent)
                } else {
                    var intent = Intent(activity, ApplyPreCardWebViewActivity::class.java)
                    val show_url =
                        "https://www.etc-portal.example/issueWeb/bidEtc/etcOrderDetail.html?listNo=${bean?.oriOrderNo}"
                    intent.putExtra("page_view", 3)
                    intent.putExtra("show_url", show_url)
                    startActivity(intent)
                }
            }

            override fun onItemClick(view: View, position: Int) {
            }
        })
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter

        initRefresh()
    }

    private fun initRefresh() {
        // Load-more is switched off, so each loadData replaces the whole list rather than
        // appending pages.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            // Runs both for a user's pull-down and for the autoRefresh call in onResume.
            override fun onRefresh(it: RefreshLayout) {
                loadData()
            }
        })
        refreshLayout?.setRefreshHeader(ClassicsHeader(context))
        refreshLayout?.setRefreshFooter(ClassicsFooter(context))
        refreshLayout?.setEnableAutoLoadMore(true)
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setEnableOverScrollBounce(true)
    }

    private fun loadData() {
        // The first argument is always 99 here; only filterType varies between requests.
        RequestManager.getInstance()
            .requestAfterSaleList(99, filterType, object : HttpCallback<DataListModel<AfterSaleBean>>() {
                override fun onSuccess(resource: Resource<DataListModel<AfterSaleBean>>?) {
                    // finishRefresh comes first in each of the three callbacks, so the header
                    // stops in every outcome that reaches a callback.
                    refreshLayout?.finishRefresh()
                    // The list is shown and the empty view hidden on success with rows. A missing or
                    // empty module clears the adapter's rows and shows the empty view.
                    recyclerView?.visibility = View.VISIBLE
                    emptyLayout!!.visibility = View.GONE
                    // The success callback must receive a non-null resource, or the !! throws
                    // here.
                    val data = resource!!.data
                    // A module with at least one row goes to setBills. Zero rows, or a null data
                    // or module, falls through to the empty branch, which clears afterSaleList,
                    // hands it to the adapter and shows the empty layout.
                    if (data != null && data.getModule()!= null && data.getModule()!!.size > 0) {
                        recyclerView!!.visibility = View.VISIBLE
                        adapter!!.setBills(data.getModule())
                    } else {
                        afterSaleList.clear()
                        adapter!!.setBills(afterSaleList)
                        recyclerView!!.visibility = View.GONE
                        emptyLayout!!.visibility = View.VISIBLE
                    }
                }

                override fun onFailed(reource: Resource<DataListModel<AfterSaleBean>>?) {
                    refreshLayout?.finishRefresh()
                    // onFailed reads its text from message.message while onError reads
                    // data.message. Both assert these nested values are non-null.
                    ToastUtil.showToastOnUiThread(getContext(), reource!!.message!!.message)
                }

                override fun onError(reource: Resource<DataListModel<AfterSaleBean>>?) {
                    refreshLayout?.finishRefresh()
                    ToastUtil.showToastOnUiThread(getContext(), reource!!.data!!.message)
                    // Only errorCode 404 swaps in the empty layout; other error codes leave the
                    // previous list visible under the toast.
                    if (reource.data!!.errorCode == 404) {
                        recyclerView!!.visibility = View.GONE
                        emptyLayout!!.visibility = View.VISIBLE
                    }
                }
            })
    }
    /**
     * Maps the popup's labels to the request's type codes: 撤单 1, 退货 2, 换签 3, 换卡 4, 换卡签成套 5. "全部"
     * and any other text give 99.
     */
    private fun typeToIndex(type: String): Int {
        return when (type) {
            "退货" ->  2
            "换签" ->  3
            "换卡签成套" ->  5
            "换卡" ->  4
            "撤单" ->  1
            else -> 99
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_after_sale_list, container, false)
    }
}
