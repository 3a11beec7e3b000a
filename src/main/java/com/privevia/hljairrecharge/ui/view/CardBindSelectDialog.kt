/*
 * Shows a bottom-sheet wheel of the cards passed in through arguments and reports the confirmed
 * pick. A caller sets the list and the starting index with refreshWheelViewData before showing the
 * dialog. onCreateView reads both back from the arguments bundle. The sure button posts the wheel
 * position together with its card to selectedCard and then closes the dialog, while cancel closes
 * it without posting.
 */
package com.privevia.hljairrecharge.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.privevia.hljairrecharge.R
import com.privevia.hljairrecharge.data.bean.CardInfo
import com.privevia.hljairrecharge.util.Event
import com.zyyoona7.wheel.WheelView

/**
 * 描述：绑定车卡选择框
 */
class CardBindSelectDialog : BottomSheetDialogFragment() {
    /**
     * Each value pairs the wheel index with the card found at that index in mCardBindList.
     */
    private val _selectedCard = MutableLiveData<Event<Pair<Int, CardInfo>>>()
    val selectedCard: LiveData<Event<Pair<Int, CardInfo>>> = _selectedCard

    private var mCardBindList: List<CardInfo>? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_wheelview, container, false)
        val wheelView: WheelView<CardInfo> = view.findViewById(R.id.dialog_wheelview_wv_dialog)
        // A missing argument, or one that is not a list, yields an empty list, so the wheel shows
        // no items.
        mCardBindList = arguments?.getSerializable(Extra_CardBindList) as? List<CardInfo> ?: emptyList()
        wheelView.setData(mCardBindList)
        // If no arguments are set, the wheel starts at position 0.
        wheelView.selectedItemPosition = arguments?.getInt(Extra_DefaultIndex) ?: 0
        view.findViewById<TextView>(R.id.dialog_wheelview_tv_cancel)?.setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.dialog_wheelview_tv_sure)?.setOnClickListener {
            // If the index has no card, for example because the list is empty, pair is null and
            // the dialog stays open without posting anything.
            val pair = wheelView.selectedItemPosition.let { index ->
                mCardBindList?.getOrNull(index)?.run {
                    Pair(index, this)
                }
            }
            pair?.let {
                _selectedCard.postValue(Event(it))
                dismiss()
            }
        }
        return view
    }

    /**
     * Replaces the whole arguments bundle, so it must run before the dialog is shown. onCreateView
     * reads the list back with getSerializable.
     */
    fun refreshWheelViewData(
            cardBindList: List<CardInfo>,
            defaultIndex: Int = 0): CardBindSelectDialog = apply {
        arguments = bundleOf(
                Extra_CardBindList to cardBindList,
                Extra_DefaultIndex to defaultIndex
        )
    }

    companion object {
        const val CardBindSelectDialogTAG: String = "CardBindSelectDialog"

        private const val Extra_CardBindList = "CardBindList"
        private const val Extra_DefaultIndex = "DefaultIndex"
    }
}
