/*
 * Holds a start month and an end month as yyyy-MM strings, and rejects any change that would put
 * the end before the start. A refusal is reported through a toast LiveData that the caller
 * supplies. An accepted change sets the value and posts a one-shot change event.
 */
package com.privevia.hljairrecharge.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.privevia.hljairrecharge.util.Event
import java.text.SimpleDateFormat
import java.util.Calendar

class DateRangeViewModel {
    private val mutableStartDate = MutableLiveData<String>()
    val startDate: LiveData<String> = mutableStartDate

    private val mutableStartDateEvent = MutableLiveData<Event<String>>()
    val startDateChanged: LiveData<Event<String>> = mutableStartDateEvent

    private val mutableEndDate = MutableLiveData<String>()
    val endDate: LiveData<String> = mutableEndDate

    private val mutableEndDateEvent = MutableLiveData<Event<String>>()
    val endDateChanged: LiveData<Event<String>> = mutableEndDateEvent

    fun setEndDate(endDate: String, toast: MutableLiveData<Event<String>>) {
        val start = mutableStartDate.value
        // Zero-padded yyyy-MM strings sort in month order, so plain string comparison works here.
        // Equal months pass, and an unset start skips the check.
        if (!start.isNullOrEmpty() && endDate < start) {
            toast.postValue(Event("结束时间不可小于开始时间"))
            return
        }
        // This assigns through value, so it must run on the main thread; the change event is
        // posted separately.
        mutableEndDate.value = endDate
        mutableEndDateEvent.postValue(Event(endDate))
    }

    fun setStartDate(startDate: String, toast: MutableLiveData<Event<String>>) {
        val end = mutableEndDate.value
        if (!end.isNullOrEmpty() && startDate > end) {
            toast.postValue(Event("开始时间不可大于结束时间"))
            return
        }
        mutableStartDate.value = startDate
        mutableStartDateEvent.postValue(Event(startDate))
    }

    fun initDefaultDates() {
        val calendar = Calendar.getInstance()

        val outSDF = SimpleDateFormat("yyyy-MM")

        val endDate = try {
            outSDF.format(calendar.time)
        } catch (e: Exception) {
            ""
        }

        // Calendar rolls the year back when needed, so February minus three months gives November
        // of the previous year.
        calendar.add(Calendar.MONTH, -3)
        val startDate = try {
            outSDF.format(calendar.time)
        } catch (e: Exception) {
            ""
        }
        // These are posted rather than set, so a setter called right after may still read the old
        // values.
        mutableStartDate.postValue(startDate)
        mutableEndDate.postValue(endDate)
    }
}
