/*
 * Checks refund query inputs, fetches refund records through ApiServiceRepository in the supplied
 * coroutine scope, and exposes the results as LiveData for a screen to observe. queryRefunds runs
 * validateDateRange and then validateTransactionFields; a failing check posts a toast through the
 * caller's LiveData and an error Event on resultEvent, then stops. On a successful fetch, the
 * list, its size and the summed amount of status-1 refunds are posted. On an exception, those
 * three values are zeroed and pageState records the kind of failure. reset clears the same values
 * between queries.
 */
package com.privevia.hljairrecharge.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.privevia.hljairrecharge.R
import com.privevia.hljairrecharge.data.bean.RefundInfoBean
import com.privevia.hljairrecharge.data.bean.RefundInfos
import com.privevia.hljairrecharge.data.http.ApiServiceRepository
import com.privevia.hljairrecharge.data.http.Empty2
import com.privevia.hljairrecharge.data.http.NetworkException
import com.privevia.hljairrecharge.data.http.NetworkResult
import com.privevia.hljairrecharge.data.http.Outcome
import com.privevia.hljairrecharge.data.http.ServerException
import com.privevia.hljairrecharge.data.http.Success
import com.privevia.hljairrecharge.data.http.asNetworkException
import com.privevia.hljairrecharge.data.http.collectToLiveData
import com.privevia.hljairrecharge.util.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RefundRecordViewModel(
    private val context: Context,
    private val viewModelScope: CoroutineScope
) {

    private val repository: ApiServiceRepository = ApiServiceRepository.getInstance()

    private val pageStateData = MutableLiveData<Outcome>()
    /** 页面状态 */
    val pageState: LiveData<Outcome> = pageStateData

    private val amountData = MutableLiveData<Float>(0f)
    /**
     * Recomputed each time amountData changes; amountData starts at 0f, so observers first get
     * "0.00".
     */
    val formattedAmount: LiveData<String> =
        Transformations.map(amountData, AmountFormatter())

    private val countData = MutableLiveData<Int>(0)
    val count: LiveData<Int> = countData

    private val refundListData = MutableLiveData<List<RefundInfoBean>>()
    val refundList: LiveData<List<RefundInfoBean>> = refundListData

    private val resultEventData = MutableLiveData<Event<NetworkResult<RefundInfos>>>()
    /** 退款查询结果 */
    val resultEvent: LiveData<Event<NetworkResult<RefundInfos>>> = resultEventData

    // "01" requires a card number, "02" requires an order number
    private fun validateTransactionFields(
        cardNo: String?,
        orderNo: String?,
        transactionType: String,
        toast: MutableLiveData<Event<String>>
    ): Boolean {
        // Any transactionType other than "01" or "02" passes without checking either number; the
        // order number must also be non-blank, while the card number only needs to be non-empty.
        when (transactionType) {
            "01" -> if (cardNo.isNullOrEmpty()) {
                toast.postValue(Event(context.getString(R.string.card_is_null)))
                return false
            }
            "02" -> if (orderNo.isNullOrBlank()) {
                toast.postValue(Event(context.getString(R.string.hint_refund_order)))
                return false
            }
        }
        return true
    }

    private fun validateDateRange(
        startDate: String?,
        endDate: String?,
        toast: MutableLiveData<Event<String>>
    ): Boolean {
        // The start date is checked first, so when both dates are missing only the start-date
        // toast is posted.
        if (startDate.isNullOrEmpty()) {
            toast.postValue(Event("请选择开始时间"))
            return false
        }
        if (endDate.isNullOrEmpty()) {
            toast.postValue(Event("请选择结束时间"))
            return false
        }
        return true
    }

    fun queryRefunds(
        cardNo: String?,
        startDate: String?,
        endDate: String?,
        orderNo: String?,
        transactionType: String,
        toast: MutableLiveData<Event<String>>
    ) {
        // Dates are checked before the transaction fields, and each failure posts both a toast and
        // an error result, so observers of resultEvent also learn that the query did not run.
        if (!validateDateRange(startDate, endDate, toast)) {
            resultEventData.postValue(Event(NetworkResult.error(RuntimeException())))
            return
        }
        if (!validateTransactionFields(cardNo, orderNo, transactionType, toast)) {
            resultEventData.postValue(Event(NetworkResult.error(RuntimeException())))
            return
        }

        // The fetch runs in the caller-provided scope, so cancelling that scope abandons a query
        // that is still in flight.
        viewModelScope.launch {
            // startDate and endDate are non-null here because validateDateRange returns true only
            // when both are non-empty.
            repository.getRefundRecordList(
                cardNo, startDate!!, endDate!!, orderNo, transactionType
            ).collectToLiveData(resultEventData) { result ->
                if (result is Success) {
                    // A null body yields an empty list, so count and amount both become 0.
                    val body = result.value as RefundInfos?
                    val list: List<RefundInfoBean> = body?.refundProgressDetail ?: emptyList()
                    refundListData.postValue(list)
                    countData.postValue(list.size)

                    // only refunds with status 1 count towards the total amount (fee in cents)
                    val successList = list.filter { it.refundStatus == 1 }
                    // For example, status-1 fees of 1250 and 300 sum to 1550, which is posted as
                    // 15.5f and shown as "15.50"; refunds with other statuses are listed and
                    // counted but not summed.
                    val totalFee = successList.sumOf { it.refundFee }
                    amountData.postValue(totalFee / 100f)

                    if (list.isEmpty()) {
                        pageStateData.postValue(Outcome.idle())
                    } else {
                        pageStateData.postValue(Outcome.empty())
                    }
                }
                // On any exception the list, count and amount are zeroed; only ServerException and
                // NetworkException change pageState, and other kinds leave it as it was.
                result.exceptionOrNull()?.let {
                    refundListData.postValue(emptyList())
                    countData.postValue(0)
                    amountData.postValue(0f)

                    when (it.asNetworkException()) {
                        is ServerException -> pageStateData.postValue(Outcome.error())
                        is NetworkException -> pageStateData.postValue(Outcome.failure())
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Clears the list, count and amount and sets pageState to Empty2; resultEvent keeps its last
     * value.
     */
    fun reset() {
        countData.postValue(0)
        amountData.postValue(0f)
        pageStateData.postValue(Empty2)
        refundListData.postValue(emptyList())
    }
}
