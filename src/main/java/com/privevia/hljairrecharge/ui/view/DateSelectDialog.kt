/*
 * Shows a bottom-sheet date picker whose latest allowed date is now, and emits the confirmed date
 * as a zero-padded string. Before showing, refreshsSelectedDate sets the starting date and
 * showYearMonth hides the day column. Both add their value to an existing bundle instead of
 * replacing it, so they can be chained in either order. On confirm, the picked fields are joined
 * as year-month-day, or as year-month in year-month mode. The result is set on selectedDate inside
 * an Event, and the dialog closes.
 */
package com.privevia.hljairrecharge.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.privevia.hljairrecharge.R
import com.privevia.hljairrecharge.util.Event
import com.zyyoona7.picker.DatePickerView
import java.util.Calendar
import java.util.Date

/**
 * 描述：日期选择对话框
 */
class DateSelectDialog : BottomSheetDialogFragment() {
    private val _selectedDate = MutableLiveData<Event<String>>()
    val selectedDate: LiveData<Event<String>> = _selectedDate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_example_date_picker, container, false)

        val datePicker: DatePickerView = view.findViewById(R.id.dialog_example_date_picker_dpv_date)
        // The limit is the moment the view is created, so no later date can be selected.
        datePicker.maxDate = Date()
        datePicker.setTextSize((20f), true)
        datePicker.labelTextSize = (15f)
        datePicker.setLabelTextColor(ContextCompat.getColor(datePicker.context, R.color.colorGray333))
        val date: Date? = arguments?.get(Extra_Date) as? Date
        val calendar = Calendar.getInstance()
        // Without a date argument, the picker opens on the current date.
        calendar.time = date ?: Date()
        datePicker.selectedYear = calendar[Calendar.YEAR]
        // Calendar counts months from 0 and the picker counts from 1, so March is 2 here and
        // becomes 3 after adding one.
        datePicker.selectedMonth = calendar[Calendar.MONTH] + 1
        if (arguments?.getBoolean(Extra_HideDay) == true) {
            datePicker.hideDayItem()
        } else
            datePicker.selectedDay = calendar[Calendar.DAY_OF_MONTH]

        view.findViewById<AppCompatTextView>(R.id.dialog_example_date_picker_tv_cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<AppCompatTextView>(R.id.dialog_example_date_picker_tv_sure).setOnClickListener {
            // The same flag that hid the day column decides whether the result includes a day.
            val hideDay = arguments?.getBoolean(Extra_HideDay) == true
            val selectDateBuilder = StringBuilder()
            selectDateBuilder.append(datePicker.selectedYear).append("-")
            // Pads single-digit values so the fields have a fixed width: month 3 becomes 03, and
            // day 7 likewise becomes 07.
            val selectedMonth = datePicker.selectedMonth.toString().let { month ->
                if (month.length == 1) "0$month" else month
            }
            selectDateBuilder.append(selectedMonth)
            if (!hideDay) {
                selectDateBuilder.append("-")
                val selectedDay = datePicker.selectedDay.toString().let { day ->
                    if (day.length == 1) "0$day" else day
                }
                selectDateBuilder.append(selectedDay)
            }
            _selectedDate.value = Event(selectDateBuilder.toString())
            dismiss()
        }
        return view
    }

    /**
     * Stores the date as a Serializable value, which onCreateView casts back to Date. A HideDay
     * flag set earlier stays in the bundle.
     */
    fun refreshsSelectedDate(date: Date): DateSelectDialog = apply {
        if (arguments != null) arguments?.putSerializable(Extra_Date, date)
        else arguments = bundleOf(Extra_Date to date)
    }

    /**
     * Sets the flag inside an existing bundle so that a date set earlier is kept.
     */
    fun showYearMonth(): DateSelectDialog {
        if (arguments != null) arguments?.putBoolean(Extra_HideDay, true)
        else arguments = bundleOf(Extra_HideDay to true)
        return this
    }

    companion object {
        const val TAG = "DateSelectDialog"

        private const val Extra_Date = "Date"
        private const val Extra_HideDay = "HideDay"
    }

}
