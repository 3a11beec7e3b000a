/*
 * Shows a screen where the user picks a bound card and a start and end month, then lists that
 * card's refund records with totals and an empty or error panel. onViewCreated looks up the views,
 * wires the click listeners, and then observes the CardViewModel. The picker dialogs publish their
 * choices as events, which are forwarded to the view model. The view model publishes card number,
 * dates, totals and records back through LiveData, which only update the views. The query button
 * and pull-to-refresh both call queryRefundRecords; refundResultLive drives the refresh header,
 * and refundDetail decides whether the list or the empty panel is visible.
 */
package com.privevia.hljairrecharge.ui.fragment.refund

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privevia.hljairrecharge.R
import com.privevia.hljairrecharge.data.http.ApiErrorException
import com.privevia.hljairrecharge.data.http.Empty
import com.privevia.hljairrecharge.data.http.Empty2
import com.privevia.hljairrecharge.data.http.Error
import com.privevia.hljairrecharge.data.http.Loading
import com.privevia.hljairrecharge.data.http.Message2
import com.privevia.hljairrecharge.data.http.Success
import com.privevia.hljairrecharge.data.http.asNetworkException
import com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity
import com.privevia.hljairrecharge.ui.adapter.RefundInfoAdapter
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment
import com.privevia.hljairrecharge.ui.view.CardBindSelectDialog
import com.privevia.hljairrecharge.ui.view.DateSelectDialog
import com.privevia.hljairrecharge.util.EventObserver
import com.privevia.hljairrecharge.util.ToastUtil
import com.privevia.hljairrecharge.viewmodel2.CardViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.text.SimpleDateFormat
import java.util.Calendar

class ETCRefundQueryFragment : BaseDialogFragment() {
    /** 下拉刷新 */
    private var refreshLayout: SmartRefreshLayout? = null
    /** 刷新列表*/
    private var recyclerView: RecyclerView? = null
    /** 列表适配器*/
    private var listAdapter: RefundInfoAdapter? = null

    /**
     * Tap target that opens the card picker dialog.
     */
    private var cardSelectView: View? = null
    /**
     * Tap target that opens CardOperationActivity.
     */
    private var cardRechargeView: View? = null
    private var cardNumberView: AppCompatTextView? = null         // 卡号

    private var startDateView: AppCompatTextView? = null // 查询开始月份
    private var endDateView: AppCompatTextView? = null // 查询结束月份
    private var refundAmountView: AppCompatTextView? = null      // 退费总额
    private var refundCountView: AppCompatTextView? = null       // 退费记录条数
    private var queryButton: AppCompatButton? = null // 查询按钮
    private var emptyLayout: ConstraintLayout? = null // 空数据加载页面
    private var emptyIcon: AppCompatImageView? = null // 空数据加载页面提示图标
    private var emptyTitle: AppCompatTextView? = null // 空数据加载页面提示内容
    /**
     * Second line of the empty panel; the error branches set it to an empty string.
     */
    private var emptySubtitle: AppCompatTextView? = null

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the view model lives as long as
     * this fragment rather than the host activity.
     */
    private val viewModel: CardViewModel by lazy {
        ViewModelProvider(this).get(CardViewModel::class.java)
    }

    //弹出对话框
    private val cardBindDialog: CardBindSelectDialog by lazy{
        CardBindSelectDialog()
    }

    /**
     * The start and end months each have their own dialog instance, so each selectedDate LiveData
     * maps to exactly one view model call in observeActions.
     */
    private val startDateDialog: DateSelectDialog by lazy{
        DateSelectDialog()
    }

    private val endDateDialog: DateSelectDialog by lazy{
        DateSelectDialog()
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.include_etc_refund_query, container, false)
    }

    /**
     * initViews must run first, because the listener and observer methods read the view fields it
     * assigns; any field still null is skipped by the ?. calls.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindClickListeners()
        observeActions()
        observeStates()
    }

    private fun bindClickListeners() {
        queryButton?.setOnClickListener {
            viewModel.queryRefundRecords()
        }

        // 选择卡片
        cardSelectView?.setOnClickListener{
            // peekContent reads the last card load result without going through EventObserver. On
            // Success the dialog is filled from cardListLive, which falls back to an empty list
            // when null, together with cardCount; the networkResult value is not passed to it.
            viewModel.cardResultLive.value?.peekContent()?.let{ networkResult->
                if(networkResult is Success){
                    val cardList = networkResult.value
                    val list = viewModel.cardListLive.value?:emptyList()
                    cardBindDialog.refreshWheelViewData(list,viewModel.cardCount).show(childFragmentManager, "CardBindSelectDialog")
                }
                // On a network failure a two-button dialog is shown: the first action reloads the
                // card list, the second only closes the dialog.
                networkResult.exceptionOrNull()?.asNetworkException()?.let{ e->
                    showDialogWithButtons(e.errorMessage, "", "", {
                        viewModel.loadCardList()
                        dismissConfirmDialog()
                    }, {
                        dismissConfirmDialog()
                    }, null, null)
                }
            }
        }

        // 跳转卡片操作页面
        cardRechargeView?.setOnClickListener {
            // page_view 2 and the come_form_card_recharge flag are the same extras the 404 alert
            // in observeActions sends. refreshCardAfterDelay is called right after startActivity
            // returns, not when the user comes back.
            val intent = Intent(context, CardOperationActivity::class.java)
            intent.putExtra("page_view", 2)
            intent.putExtra("come_form_card_recharge",true)
            startActivity(intent)
            viewModel.refreshCardAfterDelay()
        }

        // 选择起始日期
        startDateView?.setOnClickListener {
            // The fallback start is the first day of the current month. It is used when
            // startDateLive is null or not in yyyy-MM form; both cases throw inside parse and are
            // caught. A valid yyyy-MM value parses to the first day of that month.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            val startDate = try {
                SimpleDateFormat("yyyy-MM").parse(viewModel.startDateLive.value)
            } catch (e: Exception) {
                calendar.time
            }

            startDateDialog
                .refreshsSelectedDate(startDate)
                .showYearMonth()
                .show(childFragmentManager, "StartDateSelectDialog")
        }

        // 选择结束日期
        endDateView?.setOnClickListener {
            // Unlike the start picker, the fallback end is the current moment rather than the
            // start of the month.
            val endDate = try {
                SimpleDateFormat("yyyy-MM").parse(viewModel.endDateLive.value)
            } catch (e: Exception) {
                val calendar = Calendar.getInstance()
                calendar.time
            }

            endDateDialog
                .refreshsSelectedDate(endDate)
                .showYearMonth()
                .show(childFragmentManager, "EndDateSelectDialog")
        }
    }

    private fun initViews() {
        view?.let {
            // The outer view?.let makes the whole lookup a no-op if the view is missing, so the
            // requireView calls inside it cannot throw.
            refreshLayout=requireView().findViewById(R.id.refresh_layout)
            recyclerView=requireView().findViewById(R.id.recycler_view)
            cardSelectView=requireView().findViewById(R.id.view_card_select)
            cardRechargeView=requireView().findViewById(R.id.view_card_recharge)
            startDateView=requireView().findViewById(R.id.date_start)
            endDateView=requireView().findViewById(R.id.date_end)
            cardNumberView=requireView().findViewById(R.id.tv_card_number)
            refundAmountView=requireView().findViewById(R.id.refund_amount)
            refundCountView=requireView().findViewById(R.id.refund_count)
            queryButton=requireView().findViewById(R.id.query_button)
            emptyLayout=requireView().findViewById(R.id.empty_layout)
            emptyIcon=requireView().findViewById(R.id.empty_icon)
            emptyTitle=requireView().findViewById(R.id.empty_title)
            emptySubtitle=requireView().findViewById(R.id.empty_subtitle)
        }

        // Only pull-down refresh is enabled. Load-more and overscroll are off, so the list always
        // comes from a single queryRefundRecords result.
        refreshLayout?.apply{
            setEnableLoadMore(false)
            setOnRefreshListener {
                viewModel.queryRefundRecords()
            }
            setEnableAutoLoadMore(false)
            setEnableOverScrollBounce(false)
            setEnableOverScrollDrag(false)
        }
        recyclerView?.apply{
            layoutManager = LinearLayoutManager(context)
            // The adapter is kept in listAdapter because observeStates submits the records to it.
            listAdapter = RefundInfoAdapter()
            adapter = listAdapter
        }
    }

    private fun observeActions() {
        // Toasts each query message the view model posts.
        viewModel.queryMessageLive.observe(viewLifecycleOwner, EventObserver {
            ToastUtil.showToastOnUiThread(requireContext(), it)
        }) // 提示消息

        viewModel.refreshSignalLive.observe(viewLifecycleOwner, EventObserver {
            // A refresh signal from the view model reloads the card list.
            viewModel.loadCardList()
        }) // 重新加载卡列表

        cardBindDialog.selectedCard.observe(viewLifecycleOwner, EventObserver {
            viewModel.selectCard(it)
        }) // 卡片选择


        startDateDialog.selectedDate.observe(viewLifecycleOwner, EventObserver {
            viewModel.queryByStartDate(it)
        }) // 起始日期选择


        endDateDialog.selectedDate.observe(viewLifecycleOwner, EventObserver {
            viewModel.queryByEndDate(it)
        }) // 结束日期选择

        // A card load failure with ApiErrorException code 404 shows an alert whose action opens
        // the card operation page and closes the alert. Other API codes, and any other network
        // exception, only toast errorMessage.
        viewModel.cardResultLive.observe(viewLifecycleOwner, EventObserver {
            it.exceptionOrNull()?.asNetworkException()?.let{ e->
                when(e){
                    is ApiErrorException->{
                        if(e.errorCode == 404){
                            showAlert(e.errorMessage) {
                                val intent = Intent(context, CardOperationActivity::class.java).apply {
                                    putExtra("page_view", 2)
                                    putExtra("come_form_card_recharge",true)
                                }
                                startActivity(intent)
                                dismissInfoDialog()
                            }
                        }else{
                            ToastUtil.showToastOnUiThread(requireContext(), e.errorMessage)
                        }
                    }
                    else->{
                        ToastUtil.showToastOnUiThread(requireContext(), e.errorMessage)
                    }
                }
            }
        }) // 加载卡列表失败


        viewModel.refundResultLive
            .observe(viewLifecycleOwner, EventObserver { result ->
                if(result is Loading){
                    // autoRefreshAnimationOnly plays the header animation without calling the
                    // refresh listener, so Loading does not start a second queryRefundRecords.
                    refreshLayout?.autoRefreshAnimationOnly()
                }
                if (result is Success) {
                    val refundInfos = result.value
                    // finishRefresh(delay 600 ms, success true, noMoreData false). The error
                    // branch below passes success false and null so the no-more-data state is left
                    // unchanged.
                    refreshLayout?.finishRefresh(600,true,false)
                }
                val e = result.exceptionOrNull()
                if (e != null) {
                    refreshLayout?.finishRefresh(600, false, null)
                }
            })
    }

    private fun observeStates() {
        // These observers copy persistent view model values straight into text views, so they also
        // re-render current values when the view is recreated.
        viewModel.cardNoLive.observe(viewLifecycleOwner) { cardNumberView?.text = it }
        viewModel.startDateLive.observe(viewLifecycleOwner) { startDateView?.text = it }
        viewModel.endDateLive.observe(viewLifecycleOwner) { endDateView?.text = it }
        // For example, a tip value of 12.5 renders as the refund_amount_title string followed by
        // 12.5 and the yuan sign; the count line appends 条 in the same way.
        viewModel.refundTipLive.observe(viewLifecycleOwner) { refundAmountView?.text = getString(R.string.refund_amount_title)+it+"元" }
        viewModel.refundTotalLive.observe(viewLifecycleOwner){ refundCountView?.text = getString(R.string.refund_count_title)+it+"条"}

        viewModel.refundRecordsLive.observe(viewLifecycleOwner) { data ->
            listAdapter?.submitList(data)
            // notifyDataSetChanged after submitList redraws every row, even when the same list
            // instance is submitted again.
            listAdapter?.notifyDataSetChanged()
        }

        // The branches are independent if statements, but an outcome matches at most one type.
        // Every branch sets the visibility of the list and the query button explicitly, so the
        // previous state does not carry over. Empty2 means records were found: it hides the empty
        // panel, looking the views up by id rather than through the fields.
        viewModel.refundDetail.observe(viewLifecycleOwner){ outcome ->
            if (outcome is Empty2) {
                // 加载成功
                view?.findViewById<View>(R.id.empty_layout)?.visibility = View.GONE
                view?.findViewById<View>(R.id.recycler_view)?.visibility = View.VISIBLE
                queryButton?.visibility = View.VISIBLE
            }
            // No records: the title is built from the current start and end month values, and the
            // query button is hidden along with the list.
            if (outcome is Empty) {
                // 显示没有退费记录图标和信息
                emptyLayout?.visibility = View.VISIBLE
                emptyIcon?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_no_refund))
                emptyTitle?.text = viewModel.startDateLive.value+" 至 "+viewModel.endDateLive.value+" 时间段内暂无退费记录"
                emptySubtitle?.text = getString(R.string.empty_refund_subTitle)
                queryButton?.visibility = View.GONE
                recyclerView?.visibility = View.GONE
            }
            // Server error: the panel shows the server error icon and text, and the query button
            // stays visible so the query can be run again.
            if (outcome is Message2) {
                val message = outcome.message
                // 服务器错误
                emptyLayout?.visibility = View.VISIBLE
                emptyIcon?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_server_error))
                emptyTitle?.text = getString(R.string.server_error)
                emptySubtitle?.text = ""
                queryButton?.visibility = View.VISIBLE
                recyclerView?.visibility = View.GONE
            }
            // Network error: same layout as the server error branch, but with the network error
            // icon and text.
            if (outcome is Error) {
                val message = outcome.message
                // 网络错误
                emptyIcon?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_network_error))
                emptyLayout?.visibility = View.VISIBLE
                emptyTitle?.text = getString(R.string.network_error)
                emptySubtitle?.text = ""
                queryButton?.visibility = View.VISIBLE
                recyclerView?.visibility = View.GONE
            }
        }
    }

    /**
     * The body is empty, so calling it does nothing.
     */
    fun onLazyLoad() {
    }

    companion object Factory {
        /**
         * Takes no arguments; the fragment gets all of its state from CardViewModel.
         */
        fun newInstance(): ETCRefundQueryFragment {
            return ETCRefundQueryFragment()
        }
    }
}
