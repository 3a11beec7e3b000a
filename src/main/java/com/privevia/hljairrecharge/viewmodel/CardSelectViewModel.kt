/*
 * Keeps the user's selected card and the card list loaded from the repository, and exposes both as
 * LiveData. loadCardList fetches cards for the stored user id and publishes the raw result and the
 * list. It then makes sure a listed card is selected by calling selectCard. selectCard updates the
 * index, the selected card and a one-shot selection event together.
 */
package com.privevia.hljairrecharge.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.privevia.hljairrecharge.data.bean.CardInfo
import com.privevia.hljairrecharge.data.http.ApiErrorException
import com.privevia.hljairrecharge.data.http.ApiServiceRepository
import com.privevia.hljairrecharge.data.http.NetworkResult
import com.privevia.hljairrecharge.data.http.Success
import com.privevia.hljairrecharge.data.http.asNetworkException
import com.privevia.hljairrecharge.data.http.collectToLiveData
import com.privevia.hljairrecharge.util.Event
import com.privevia.hljairrecharge.util.MmkvPreference
import com.privevia.hljairrecharge.util.TextFormatUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CardSelectViewModel(private val viewModelScope: CoroutineScope) {
    private val repository = ApiServiceRepository.getInstance()
    private val mutableSelectedCard = MutableLiveData<CardInfo>()
    val selectedCard: LiveData<CardInfo> = mutableSelectedCard

    /**
     * If grouping throws, this falls back to the raw card number, or to an empty string when that
     * number is null.
     */
    val cardNoText = selectedCard.map {
        try {
            TextFormatUtil.groupByFour(it.cardNo)
        } catch (e: Exception) {
            it.cardNo ?: ""
        }
    }

    /**
     * selectedIndex changes at once. The card and the event are posted, so observers and later
     * reads of the selected card see them only after the main thread applies the post.
     */
    fun selectCard(selectCardInfo: Pair<Int, CardInfo>) {
        val (index, cardInfo) = selectCardInfo
        selectedIndex = index
        mutableSelectedCard.postValue(cardInfo)
        mutableSelectCardEvent.postValue(Event(cardInfo))
    }

    private val mutableSelectCardEvent = MutableLiveData<Event<CardInfo>>()
    val selectedCardEvent: LiveData<Event<CardInfo>> = mutableSelectCardEvent

    private val mutableCardList = MutableLiveData<List<CardInfo>>()
    val cardList: LiveData<List<CardInfo>> = mutableCardList

    private val mutableCardListResult = MutableLiveData<Event<NetworkResult<List<CardInfo>>>>()
    val cardListResult: LiveData<Event<NetworkResult<List<CardInfo>>>> = mutableCardListResult

    @Volatile
    var selectedIndex: Int = 0
        private set

    fun loadCardList(cardNoV: String? = null) {
        viewModelScope.launch {
            val userId = MmkvPreference.getExitClear().getString("user_id", "")
            val flow = repository.getCardList(userId, cardNoV)
            flow.collectToLiveData(mutableCardListResult) {
                it.asValueLiveData(mutableCardList, emptyList())
                if (it is Success) {
                    val list = it.value
                    val card = mutableSelectedCard.value
                    // Select the first card when nothing is selected or the selected card is no longer listed
                    if (card == null) {
                        list!!.firstOrNull()?.let { first -> selectCard(0 to first) }
                    } else {
                        // Cards are matched by card number only. If the selected card is still
                        // listed, nothing changes, including selectedIndex. For example, with B
                        // selected, a new list [A, B] keeps B with its old index, while a new list
                        // [C] selects C at index 0. An empty list leaves the old selection in
                        // place.
                        val l = list?.map { it.cardNo }
                        val cardNo = card.cardNo
                        val r = l?.find { cardNo == it }
                        if (r == null) {
                            list!!.firstOrNull()?.let { first -> selectCard(0 to first) }
                        }
                    }
                }
                // Only ApiErrorException failures go to handleErrorCode. Other failures reach
                // observers only through cardListResult.
                it.exceptionOrNull()?.asNetworkException()?.apply {
                    if (this is ApiErrorException) {
                        handleErrorCode(viewModelScope)
                    }
                }
            }
        }
    }
}
