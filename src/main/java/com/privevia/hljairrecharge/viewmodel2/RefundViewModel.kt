/*
 * Drives refund lookup by vehicle plate. Plate number, type and color are collected through
 * PlateViewModel, a date range through DateRangeViewModel, and records are fetched through
 * RefundRecordViewModel with query type 02. A page state limited to 1 or 2 separates entry from
 * results: submitRefund validates the plate, resets dates and records, switches to state 2, then
 * queries. After init, date changes rerun the query through observers that have no lifecycle
 * owner, and validation messages go to the single queryMessage stream.
 */
package com.privevia.hljairrecharge.viewmodel2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.privevia.hljairrecharge.util.Event
import com.privevia.hljairrecharge.viewmodel.DateRangeViewModel
import com.privevia.hljairrecharge.viewmodel.PlateViewModel
import com.privevia.hljairrecharge.viewmodel.RefundRecordViewModel
import java.util.Locale

class RefundViewModel(application: Application) : AndroidViewModel(application) {

    private val plateViewModel = PlateViewModel(application.applicationContext)
    private val refundViewModel = RefundRecordViewModel(application.applicationContext,viewModelScope)
    private val dateRangeViewModel = DateRangeViewModel()

    private val mutableQueryMessage = MutableLiveData<Event<String>>()
    val queryMessageLive: LiveData<Event<String>> = mutableQueryMessage


    // 页面状态，取值 1 或 2
    private val mutablePageState = MutableLiveData(1)
    /**
     * Starts at 1; only setPageState changes it.
     */
    val pageStateLive: LiveData<Int> = mutablePageState
    /**
     * The card-named LiveData forward the plate helper's values, so the UI binds plate data under
     * these names.
     */
    val cardNoLive = plateViewModel.combinedPlate
    val cardNameLive = plateViewModel.plateNumber
    val cardStateLive = plateViewModel.plateType
    val cardBankLive = plateViewModel.plateTypeText
    val cardValidLive = plateViewModel.plateColor
    val refundTotalLive = refundViewModel.count
    val refundRecordsLive = refundViewModel.refundList
    val refundResultLive = refundViewModel.resultEvent
    val refundTipLive = refundViewModel.formattedAmount
    val endDateLive = dateRangeViewModel.endDate
    val startDateLive =  dateRangeViewModel.startDate
    val refundDetail = refundViewModel.pageState

    init {
        dateRangeViewModel.initDefaultDates()
        dateRangeViewModel.startDateChanged.observeForever { queryRefunds() }
        dateRangeViewModel.endDateChanged.observeForever { queryRefunds() }
    }

    fun queryByEndDate(endDate: String) {
        dateRangeViewModel.setEndDate(endDate, mutableQueryMessage)
    }

    /**
     * Values other than 1 or 2 are ignored silently; postValue allows calls off the main thread,
     * but the new state is applied later on the main thread.
     */
    fun setPageState(state: Int) {
        if (state == 1 || state == 2) {
            mutablePageState.postValue(state)
        }
    }

    fun setPlateNumber(str: String) {
        plateViewModel.setPlateNumber(str)
    }

    fun setPlateType(index: Int) {
        plateViewModel.setPlateType(index)
    }

    fun setPlateColor(str: String) {
        plateViewModel.setPlateColor(str)
    }

    fun queryByStartDate(startDate: String) {
        dateRangeViewModel.setStartDate(startDate, mutableQueryMessage)
    }


    fun queryRefunds() {
        // The plate key is color followed by the number uppercased under the device locale; for
        // example, color 0 with number ab123 gives 0AB123.
        val queryCardNo = plateViewModel.plateColor.value + plateViewModel.plateNumber.value?.uppercase(Locale.getDefault())
        refundViewModel.queryRefunds(
            null,
            dateRangeViewModel.startDate.value,
            dateRangeViewModel.endDate.value,
            queryCardNo,
            "02",
            mutableQueryMessage
        )
    }

    /**
     * Nothing changes unless validation passes, and failures report through the message stream.
     * Dates and records are reset before switching pages so the new query uses default dates and
     * the result page does not show the previous list.
     */
    fun submitRefund() {
        if (plateViewModel.validatePlate(mutableQueryMessage)) {
            reloadRecords()
            setPageState(2)
            queryRefunds()
        }
    }

    /**
     * Restores default dates and clears the refund helper's state; submitRefund calls it before
     * querying.
     */
    fun reloadRecords() {
        dateRangeViewModel.initDefaultDates()
        refundViewModel.reset()
    }
}
