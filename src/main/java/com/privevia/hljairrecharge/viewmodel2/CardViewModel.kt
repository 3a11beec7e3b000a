/*
 * Combines a card selector, a refund-record querier and a date range into one screen model,
 * forwarding their LiveData to the UI. On construction it sets default dates and registers
 * observers, so that a start-date change, an end-date change or a card-selection event each rerun
 * the refund query; it then loads the card list. Queries use the selected card number with a 2301
 * prefix and query type 01. Date validation messages from the helpers are posted into the single
 * queryMessage stream this model exposes.
 */
package com.privevia.hljairrecharge.viewmodel2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.privevia.hljairrecharge.data.bean.CardInfo
import com.privevia.hljairrecharge.util.Event
import com.privevia.hljairrecharge.viewmodel.CardSelectViewModel
import com.privevia.hljairrecharge.viewmodel.DateRangeViewModel
import com.privevia.hljairrecharge.viewmodel.RefundRecordViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CardViewModel(
    application: Application,
) : AndroidViewModel(application) {

    /**
     * The helpers that receive viewModelScope have any coroutine they launch in it cancelled when
     * this ViewModel is cleared.
     */
    private val cardSelectViewModel = CardSelectViewModel(viewModelScope)
    private val refundViewModel = RefundRecordViewModel(application.applicationContext,viewModelScope)
    private val dateRangeViewModel = DateRangeViewModel()

    // ===== 查询消息事件 =====
    private val mutableQueryMessage = MutableLiveData<Event<String>>()
    val queryMessageLive: LiveData<Event<String>> = mutableQueryMessage

    // ===== 对外暴露（转发） =====
    val cardListLive = cardSelectViewModel.cardList
    val cardResultLive = cardSelectViewModel.cardListResult
    val refundDetail = refundViewModel.pageState
    val refundTotalLive = refundViewModel.count
    val refundRecordsLive = refundViewModel.refundList
    val refundResultLive = refundViewModel.resultEvent
    val refundTipLive = refundViewModel.formattedAmount
    /**
     * Reads the selector's current index on every access rather than caching it.
     */
    val cardCount: Int get() = cardSelectViewModel.selectedIndex
    val selectedCardLive = cardSelectViewModel.selectedCard
    val cardNoLive = cardSelectViewModel.cardNoText
    val endDateLive = dateRangeViewModel.endDate
    val startDateLive = dateRangeViewModel.startDate

    // ===== 刷新信号 =====
    private val mutableRefreshSignal = MutableLiveData<Event<Unit>>()
    val refreshSignalLive: LiveData<Event<Unit>> = mutableRefreshSignal

    init {
        dateRangeViewModel.initDefaultDates()
        // observeForever needs no lifecycle owner, so these reruns happen even when no screen is
        // observing.
        dateRangeViewModel.startDateChanged.observeForever { queryRefundRecords() }
        dateRangeViewModel.endDateChanged.observeForever { queryRefundRecords() }
        cardSelectViewModel.selectedCardEvent.observeForever { queryRefundRecords() }

        loadCardList()
    }

    fun queryByEndDate(endDate: String) {
        dateRangeViewModel.setEndDate(endDate, mutableQueryMessage)
    }

    fun selectCard(selectCardInfo: Pair<Int, CardInfo>) {
        cardSelectViewModel.selectCard(selectCardInfo)
    }

    fun queryByStartDate(startDate: String) {
        dateRangeViewModel.setStartDate(startDate, mutableQueryMessage)
    }

    fun loadCardList() {
        cardSelectViewModel.loadCardList()
    }

    /**
     * With no card selected the card number stays null rather than becoming a prefixed string; for
     * example, cardNo 123 becomes 2301123. The dates are whatever the date range currently holds
     * and may be null.
     */
    fun queryRefundRecords() {
        refundViewModel.queryRefunds(
            selectedCardLive.value?.cardNo?.let { "2301$it" },
            startDateLive.value,
            endDateLive.value,
            null,
            "01",
            mutableQueryMessage
        )
    }

    /**
     * Waits 500 ms before posting; postValue can be called from any thread, and because the
     * coroutine runs in viewModelScope the signal is dropped if the model is cleared during the
     * wait.
     */
    fun refreshCardAfterDelay() {
        viewModelScope.launch {
            delay(500)
            mutableRefreshSignal.postValue(Event(Unit))
        }
    }
}
