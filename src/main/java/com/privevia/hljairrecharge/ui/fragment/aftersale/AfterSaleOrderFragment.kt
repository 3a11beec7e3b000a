/*
 * Shows the current user's orders in a pull-to-refresh list that can be filtered by status, and
 * opens the after-sale request screen for a chosen order. After the view is created, the filter
 * options are built first, then the views are bound and the adapter is attached. The refresh setup
 * comes last and starts an automatic refresh, which makes the first request. Each request fetches
 * page one for the current orderType code and replaces the adapter's orders or shows the empty
 * layout. Confirming a filter choice changes orderType and fetches again.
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
import com.privevia.hljairrecharge.data.bean.ApplyOrderBean
import com.privevia.hljairrecharge.data.bean.Resource
import com.privevia.hljairrecharge.data.http.manager.HttpCallback
import com.privevia.hljairrecharge.data.http.manager.RequestManager
import com.privevia.hljairrecharge.data.http.model.DataListModel
import com.privevia.hljairrecharge.ui.activity.index.ApplyAfterSaleActivity
import com.privevia.hljairrecharge.ui.adapter.ApplyOrderAdapter
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment
import com.privevia.hljairrecharge.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class AfterSaleOrderFragment:BaseDialogFragment() {
    companion object {
        /**
         * Puts no arguments on the fragment, so all state starts from the field defaults below.
         */
        fun create(): AfterSaleOrderFragment {
            val fragment = AfterSaleOrderFragment()
            return fragment
        }
    }

    private var refreshLayout: SmartRefreshLayout?=null
    private var recyclerView: RecyclerView?=null
    private var adapter: ApplyOrderAdapter?=null
    private var emptyLayout: LinearLayout?=null

    private val orderList = mutableListOf<ApplyOrderBean>()
    /**
     * Starts at the same code that toStatusCode returns for the preselected "全部" item, so the
     * first load matches the filter shown.
     */
    private var orderType: String = "99"
    private var filterText: TextView? = null

    private var popupWindow: FilterPopup? = null
    private val filterGroups = arrayListOf<PopupGroup>()

    private fun request(){
        // Always asks for page 1 and has no paging state, because load-more is turned off in
        // initRefresh.
        RequestManager.getInstance().requestPreCardOrderList(orderType, 1, object : HttpCallback<DataListModel<ApplyOrderBean>>() {
            // An error with code 404 switches to the empty layout; any other error code leaves
            // whatever list was shown before.
            override fun onError(data: Resource<DataListModel<ApplyOrderBean>?>) {
                refreshLayout?.finishRefresh()
                ToastUtil.showToastOnUiThread(context, data.data!!.message)
                if (data.data!!.errorCode == 404) {
                    recyclerView!!.visibility = View.GONE
                    emptyLayout!!.visibility = View.VISIBLE
                }
            }

            override fun onFailed(data: Resource<DataListModel<ApplyOrderBean>?>) {
                refreshLayout?.finishRefresh()
                ToastUtil.showToastOnUiThread(context, data.message!!.message)
            }

            override fun onSuccess(data: Resource<DataListModel<ApplyOrderBean>?>) {
                refreshLayout?.finishRefresh()
                // A success with orders shows the list; an empty one shows the empty-state layout.
                recyclerView?.visibility = View.VISIBLE
                emptyLayout!!.visibility = View.GONE
                val list = data.data
                // The list is shown only when there is a non-null module with at least one order;
                // a null body, null module or zero size all fall to the empty layout.
                if (list != null && list.module != null && list.module.size > 0) {
                    recyclerView!!.visibility = View.VISIBLE
                    adapter!!.replaceOrders(list.module)
                } else {
                    recyclerView!!.visibility = View.GONE
                    emptyLayout!!.visibility = View.VISIBLE
                }
            }
        })
    }

    fun lazyLoad() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_aftersale_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFilterGroups()
        initViews()
    }

    /**
     * Maps a filter label to the code sent as orderType, e.g. "已发货" becomes "5"; any unknown label
     * falls back to "99", the same as "全部".
     */
    private fun toStatusCode(status: String): String {
        return when (status) {
            "待发货" -> "7"
            "已发货" -> "5"
            "已收货" -> "6"
            "已激活" -> "8"
            "全部" -> "99"
            else -> "99"
        }
    }

    private fun  initFilterGroups(){
        val arrays = arrayOf("全部", "待发货", "已发货", "已收货", "已激活")
        // This local named orderType is the popup group, not the orderType field.
        val orderType = PopupGroup()
        orderType.title = "订单类型"
        val itemList: MutableList<PopupGroup.PopupItem> = ArrayList()
        for (i in arrays.indices) {
            val value = arrays[i]
            val item = PopupGroup.PopupItem()
            item.name = value
            // Only the "全部" item starts selected, matching the field's initial "99".
            if (value == "全部") {
                item.isSelected = true
            }
            itemList.add(item)
        }
        orderType.items = itemList
        // Clearing first keeps exactly one group if this runs again when the view is recreated.
        filterGroups.clear()
        filterGroups.add(orderType)
    }

    private fun initRefresh(){

        refreshLayout?.setEnableLoadMore(false)

        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {

            /**
             * 刷新
             *
             * @param it [RefreshLayout]
             */
            override fun onRefresh(it: RefreshLayout) {
                request()
            }
        })

        // 更改加载样式
        refreshLayout?.setRefreshHeader(ClassicsHeader(context))
        refreshLayout?.setRefreshFooter(ClassicsFooter(context))
        refreshLayout?.setEnableAutoLoadMore(true)
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setEnableOverScrollBounce(true)
        // Fires the refresh listener above, which calls request; this is what performs the first
        // load, so the listener must be set before this line.
        refreshLayout?.autoRefresh()
    }

    private fun initViews() {
        // The views stay null if there is no view yet, which is why this runs from onViewCreated.
        view?.let {
            refreshLayout = it.findViewById(R.id.refresh_byorder)
            recyclerView = it.findViewById(R.id.recycler_byorder)
            emptyLayout = it.findViewById(R.id.layout_empty_byorder)
            filterText = it.findViewById(R.id.tv_filter_byorder)
        }

        filterText?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // A new popup is created on every click from the shared filterGroups list.
                popupWindow = FilterPopup(activity, filterGroups)
                popupWindow?.setupListeners()
                popupWindow?.showAsDropDown(view)
                popupWindow?.setOnConfirmListener(object :
                    FilterPopup.OnConfirmListener {
                    override fun onConfirm(selectedValues: List<String>) {
                        // Only the first selected label is used; an empty selection leaves the
                        // filter and the list unchanged.
                        if (selectedValues.size > 0) {
                            val selectedValue = selectedValues[0]
                            orderType = toStatusCode(selectedValue)
                            request()
                        }
                    }
                })
            }
        })

        // The adapter is handed orderList, the same list held by this fragment.
        adapter = ApplyOrderAdapter(context,orderList,1)
        adapter?.setOnActionListener(object : ApplyOrderAdapter.OnApplyOrderActionListener {
            override fun onActionClick(position: Int, bean: ApplyOrderBean) {
                val logMessage = "申请售后$bean"
                val bundle = Bundle()
                // The clicked order is passed to ApplyAfterSaleActivity as a Parcelable extra
                // under the key "aftersaleInfo".
                bundle.putParcelable("aftersaleInfo", bean)
                val intent = Intent(
                    activity,
                    ApplyAfterSaleActivity::class.java
                )
                intent.putExtras(bundle)
                startActivity(intent)

            }

            override fun onItemClick(view: View, position: Int) {

            }
        })

        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter

        // Runs last because its autoRefresh leads to request, whose callbacks use the adapter and
        // views bound above.
        initRefresh()
    }
}
