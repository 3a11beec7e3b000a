/*
 * Drives a refund query screen: the user fills in plate fields, picks a plate color and a start
 * and end year-month through dialogs, and the RefundViewModel runs the query. onViewCreated looks
 * up the views first and then wires listeners and observers, because all of those read the view
 * fields that initViews sets. Text fields and view-model LiveData sync both ways, and equality
 * checks stop each change from echoing back. Dialog picks flow back as events into the view model.
 * Query results reach the screen as a pull-to-refresh list with count and total labels, or as a
 * status panel for empty, business-failure and network-failure outcomes.
 */
package com.privevia.hljairrecharge.ui.fragment.refund

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privevia.hljairrecharge.R
import com.privevia.hljairrecharge.data.http.Empty
import com.privevia.hljairrecharge.data.http.Empty2
import com.privevia.hljairrecharge.data.http.Error
import com.privevia.hljairrecharge.data.http.Loading
import com.privevia.hljairrecharge.data.http.Message2
import com.privevia.hljairrecharge.data.http.Success
import com.privevia.hljairrecharge.ui.adapter.RefundInfoAdapter
import com.privevia.hljairrecharge.ui.view.DateSelectDialog
import com.privevia.hljairrecharge.ui.view.VehiclePlateColorSelectDialog
import com.privevia.hljairrecharge.util.EventObserver
import com.privevia.hljairrecharge.util.ToastUtil
import com.privevia.hljairrecharge.viewmodel2.RefundViewModel
import com.privevia.license_plate_keyboard.KeyboardTouchListener
import com.privevia.license_plate_keyboard.PlateKeyboardHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.text.SimpleDateFormat
import java.util.Calendar

class CashRefundQueryFragment : Fragment(R.layout.fragment_cash_refund_query) {

    companion object {
        fun newInstance() = CashRefundQueryFragment()

        /**
         * Passed to setPageState by the type selector; observeState maps page state 1 to showing
         * the condition area and hiding the empty-result layout.
         */
        private const val TYPE_PLATE_CODE = 1
    }

    /**
     * Built on first use with this fragment as its owner, so the same RefundViewModel comes back
     * across configuration changes while the fragment lives.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(RefundViewModel::class.java) }

    /**
     * 车牌颜色选择弹框
     */
    private val vehicleColorDialog by lazy { VehiclePlateColorSelectDialog() }

    /**
     * Every view field stays null until initViews runs; a missing id leaves a field null, and each
     * later ?. call on it then does nothing.
     */
    private var conditionLayout: ConstraintLayout? = null // 查询条件
    private var plateNumberEdit: EditText? = null // 车牌编号
    private var plateCodeEdit: EditText? = null  // 车牌号码
    private var plateColorText: TextView? = null // 车牌颜色
    private var resetText: AppCompatTextView? = null // 重置

    private var emptyResultLayout: ConstraintLayout? = null
    private var typeSelectorView: View? = null // 切换
    private var plateNumberLabel: AppCompatTextView? = null

    private var startDateText: AppCompatTextView? = null // 起始时间
    /**
     * One lazily created dialog instance is reused for every tap, so its selectedDate, observed
     * once in observeSelections, keeps reporting picks from each showing.
     */
    val startDateDialog by lazy{ DateSelectDialog() }
    private var endDateText: AppCompatTextView? = null // 结束时间
    val endDateDialog by lazy{ DateSelectDialog() }

    private var recordCountText: AppCompatTextView? = null // 共计条数
    private var refundTotalText: AppCompatTextView? = null  // 共计金额

    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null // 结果列表

    private var adapter: RefundInfoAdapter? = null
    private var emptyView: View? = null // 无数据时状态图(失败or接口错误 点击重试)
    private var statusImage: AppCompatImageView? = null // 状态图
    private var statusText: AppCompatTextView? = null // 状态文字
    private var statusSubText: AppCompatTextView? = null // 状态说明
    private var queryButton: AppCompatButton? = null // 查询按钮


    /**
     * Order matters: bindEvents and both observe methods read the fields that initViews assigns,
     * so calling them first would leave every listener and observer working on null views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindEvents()
        observeSelections()
        observeState()
    }

    /**
     * Uses the fragment's view, which is already set by the time onViewCreated runs;
     * setupPlateKeyboard is called here because it needs plateCodeEdit and plateNumberEdit found
     * first.
     */
    private fun initViews() {
        conditionLayout = view?.findViewById(R.id.condition_layout)
        plateNumberEdit = view?.findViewById(R.id.et_plate_number)
        plateCodeEdit = view?.findViewById(R.id.et_plate_code)
        plateColorText = view?.findViewById(R.id.tv_plate_color)
        resetText = view?.findViewById(R.id.tv_reset)
        emptyResultLayout = view?.findViewById(R.id.empty_result_layout)
        typeSelectorView = view?.findViewById(R.id.type_selector)
        plateNumberLabel = view?.findViewById(R.id.plate_number_label)

        startDateText = view?.findViewById(R.id.tv_start_date)
        endDateText = view?.findViewById(R.id.tv_end_date)

        recordCountText = view?.findViewById(R.id.tv_record_count)
        refundTotalText = view?.findViewById(R.id.tv_refund_total)

        refreshLayout = view?.findViewById(R.id.refresh_layout)
        recyclerView = view?.findViewById(R.id.recycler_view)
        emptyView = view?.findViewById(R.id.empty_view)
        statusImage = view?.findViewById(R.id.status_image)
        statusText = view?.findViewById(R.id.status_text)
        statusSubText = view?.findViewById(R.id.status_sub_text)
        queryButton = view?.findViewById(R.id.btn_query)

        setupPlateKeyboard()

        /**
         * 下拉刷新
         */
        refreshLayout?.setEnableLoadMore(false)
        // A pull-down re-runs the query with whatever conditions the view model currently holds;
        // load-more is off, so the list never pages.
        refreshLayout?.setOnRefreshListener {
            viewModel.queryRefunds()
        }
        refreshLayout?.setEnableAutoLoadMore(false)
        refreshLayout?.setEnableOverScrollBounce(false)
        refreshLayout?.setEnableOverScrollDrag(false)

        recyclerView?.layoutManager = LinearLayoutManager(context)
        // The adapter is kept in a field so the refundRecordsLive observer can hand it new lists.
        recyclerView?.adapter = RefundInfoAdapter().also { adapter = it }

    }

    private fun bindEvents() {

        // The comparison stops a loop: setText fires afterTextChanged, which pushes the text back
        // into the view model, which could emit the same value again.
        viewModel.cardValidLive.observe(viewLifecycleOwner) { card ->
            if (plateNumberEdit?.text?.toString() != card) {
                plateNumberEdit?.setText(card)
            }
        }

        plateNumberEdit?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs both for typing and for the setText above, forwarding the whole current
                // text on every change.
                viewModel.setPlateColor(s.toString())
            }
        })

        viewModel.cardNameLive.observe(viewLifecycleOwner) {
            if (plateCodeEdit?.text?.toString() != it) {
                plateCodeEdit?.setText(it)
            }
        }

        plateCodeEdit?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Same pattern for plateCodeEdit; its cardNameLive observer above guards against
                // the echo the same way.
                viewModel.setPlateNumber(s.toString())
            }
        })

        /**
         * 车牌颜色选择
         */
        plateColorText?.setOnClickListener {
            // Preselects the current plate type from cardStateLive, falling back to 0 when nothing
            // is set yet.
            vehicleColorDialog.refreshSelectedColor((viewModel.cardStateLive.value ?: 0))
                .show(childFragmentManager, "VehiclePlateColorSelectDialog")
        }
        /**
         * 重置
         */
        resetText?.setOnClickListener {
            viewModel.submitRefund()
        }
        typeSelectorView?.setOnClickListener {
            viewModel.setPageState(TYPE_PLATE_CODE)
        }
        /**
         * 起始时间
         */
        startDateText?.setOnClickListener {
            val defaultTime = Calendar.getInstance()
            // The start picker defaults to day 1 of the current month.
            defaultTime.set(Calendar.DATE, 1)
            val timeStr = viewModel.startDateLive.value

            // A year-month string parses to the first day of that month; a null or unparsable
            // value makes parse throw, and both cases, like a null parse result, fall back to the
            // default.
            val date = try {
                SimpleDateFormat("yyyy-MM").parse(timeStr) ?: defaultTime.time
            }catch (e:Exception){
                defaultTime.time
            }
            startDateDialog
                .refreshsSelectedDate(date)
                .showYearMonth()
                .show(childFragmentManager, "StartDateSelectDialog")
        }
        /**
         * 结束时间
         */
        endDateText?.setOnClickListener {

            // Same parsing as the start picker, but the fallback is the current moment rather than
            // the first of the month.
            val timeStr = viewModel.endDateLive.value
            val date = try {
                SimpleDateFormat("yyyy-MM").parse(timeStr) ?: Calendar.getInstance().time
            }catch (e:Exception){
                Calendar.getInstance().time
            }
            endDateDialog
                .refreshsSelectedDate(date)
                .showYearMonth()
                .show(childFragmentManager, "EndDateSelectDialog")
        }
        /**
         * 重新查询
         */
        queryButton?.setOnClickListener {
            // This button is made visible only by the Message2 and Error branches of the
            // refundDetail observer, so it acts as a retry.
            viewModel.queryRefunds()
        }
    }

    private fun observeSelections() {

        viewModel.queryMessageLive.observe(viewLifecycleOwner, EventObserver {
            // Each message the view model delivers is shown as a toast.
            ToastUtil.showToastOnUiThread(requireContext(), it)
        })
        vehicleColorDialog.vehiclePlateColor.observe(viewLifecycleOwner, EventObserver {
            // Picks from the color dialog and both date dialogs go straight into the view model,
            // which holds the query conditions.
            viewModel.setPlateType(it)
        })
        startDateDialog.selectedDate.observe(viewLifecycleOwner, EventObserver {
            viewModel.queryByStartDate(it)
        })
        endDateDialog.selectedDate.observe(viewLifecycleOwner, EventObserver {
            viewModel.queryByEndDate(it)
        })
        // Drives only the refresh header, not the list: Loading plays the header animation without
        // firing the refresh listener, so no second query starts.
        viewModel.refundResultLive.observe(viewLifecycleOwner, EventObserver {
            if (it is Loading) {
                refreshLayout?.autoRefreshAnimationOnly()
            }
            if (it is Success) {
                val refundInfos = it.value
                // Closes the header after a 600 ms delay, marked successful, with no-more-data set
                // to false.
                refreshLayout?.finishRefresh(600,true,false)
            }
            // Checked separately from the Success branch; any result carrying an exception closes
            // the header after 600 ms, marked as failed.
            if (it.exceptionOrNull()!=null) {
                refreshLayout?.finishRefresh(600,false,null)
            }
        })
    }

    private fun observeState() {
        // Only 1 and 2 change visibility; any other value leaves both layouts as they were.
        viewModel.pageStateLive.observe(viewLifecycleOwner) {
            when (it) {
                1 -> {
                    /**
                     * 查询条件区域
                     */
                    conditionLayout?.visibility = View.VISIBLE
                    emptyResultLayout?.visibility = View.GONE
                }
                2 -> {
                    conditionLayout?.visibility = View.GONE
                    emptyResultLayout?.visibility = View.VISIBLE
                }
                else -> { }
            }
        }

        viewModel.cardBankLive.observe(viewLifecycleOwner) {
            plateColorText?.text = it
        }
        viewModel.cardNoLive.observe(viewLifecycleOwner) {
            // A null label becomes an empty string, so the previous text is cleared.
            plateNumberLabel?.text = it ?: ""
        }

        viewModel.startDateLive.observe(viewLifecycleOwner) {
            startDateText?.text = it
        }
        viewModel.endDateLive.observe(viewLifecycleOwner) {
            endDateText?.text = it
        }
        viewModel.refundTotalLive.observe(viewLifecycleOwner) {
            // The resource text is concatenated, not formatted: a value of 3 gives the resource
            // text followed by "3条", and the total label below works the same way with "元".
            recordCountText?.text = getString(R.string.refund_record_count_format) + it + "条"
        }
        viewModel.refundTipLive.observe(viewLifecycleOwner) {
            refundTotalText?.text = getString(R.string.refund_total_fee_format) + it + "元"
        }
        viewModel.refundRecordsLive.observe(viewLifecycleOwner) {
            adapter?.submitList(it)
            // Forces every row to rebind after the new list is handed over.
            adapter?.notifyDataSetChanged()
        }
        // Empty2 shows the list and hides the status panel; Empty shows the empty image and the
        // chosen date range with no retry button; Message2 and Error show the server or network
        // image with the retry button; any other result leaves visibility as it was.
        viewModel.refundDetail.observe(viewLifecycleOwner) {
            if (it is Empty2){
                recyclerView?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
            }
            if (it is Empty) {
                /**
                 * 没有数据
                 */
                recyclerView?.visibility = View.GONE

                /**
                 * 设置状态图
                 */
                val startDate = viewModel.startDateLive.value ?: ""
                // Reads the current range values; a missing one shows as empty text in the
                // message.
                val endDate = viewModel.endDateLive.value ?: ""

                statusImage?.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.mipmap.state_empty
                    )
                )

                statusText?.text = "${startDate} 至 ${endDate} 时间段内暂无退费记录"
                statusSubText?.text = getString(R.string.refund_state_not_record)
                // No retry is offered here, since the query succeeded and simply returned nothing.
                queryButton?.visibility = View.GONE
                emptyView?.visibility = View.VISIBLE
            }
            if (it is Message2) {  // 业务失败
                val errorMessage = it.message
                recyclerView?.visibility = View.GONE
                statusImage?.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.mipmap.server_error
                    )
                )
                statusText?.text = getString(R.string.server_error)
                statusSubText?.text = ""
                queryButton?.visibility = View.VISIBLE
                emptyView?.visibility = View.VISIBLE
            }
            if (it is Error) { // 网络异常
                val errorMessage = it.message
                recyclerView?.visibility = View.GONE
                statusImage?.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.mipmap.network_error
                    )
                )
                statusText?.text = getString(R.string.network_error)
                statusSubText?.text = ""
                queryButton?.visibility = View.VISIBLE
                emptyView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 车牌键盘
     */
    private fun setupPlateKeyboard() {
        /**
         * 车牌号码中的小写字母显示为大写
         */
        plateCodeEdit?.transformationMethod =
            PlateUppercaseTransformation()

        val keyboardHelper = PlateKeyboardHelper(
            requireContext(),false,false,false,true
        )
        // Only plateCodeEdit is passed to bindEditTexts.
        keyboardHelper.bindEditTexts(
            plateCodeEdit,
        )
        keyboardHelper.setVisibilityListener { shown, currentEditText ->
        }
        keyboardHelper.setKeyListener { key, editText ->

        }
        // plateNumberEdit is not passed to bindEditTexts; instead the same helper is attached to
        // it through a touch listener with the arguments 9 and -1.
        plateNumberEdit?.setOnTouchListener(
            KeyboardTouchListener(
                keyboardHelper,
                9,
                -1
            )
        )
    }
}
