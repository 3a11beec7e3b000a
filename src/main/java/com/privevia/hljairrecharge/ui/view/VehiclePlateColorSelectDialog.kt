/*
 * Shows a bottom-sheet wheel of the fixed plate colour names in vehiclePlateColors and reports the
 * confirmed wheel position, not the name, through vehiclePlateColor. The starting position comes
 * from arguments, which are set either by the secondary constructor or by refreshSelectedColor.
 * getVehiclePlateColorText turns a stored position back into its name.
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
import com.privevia.hljairrecharge.util.Event
import com.zyyoona7.wheel.WheelView

/**
 * 描述：车牌颜色选择对话框
 */
class VehiclePlateColorSelectDialog() : BottomSheetDialogFragment() {
    private val _vehiclePlateColor = MutableLiveData<Event<Int>>()
    val vehiclePlateColor: LiveData<Event<Int>> = _vehiclePlateColor

    /**
     * Fragments are re-created through the no-argument constructor, so the default is kept in
     * arguments, where it survives that re-creation.
     */
    constructor(defaultId: Int) : this() {
        arguments = bundleOf(
                Extra_DefaultId to defaultId
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_wheelview, container, false)

        val wheelView: WheelView<String> = view.findViewById(R.id.dialog_wheelview_wv_dialog)

        wheelView.setData(vehiclePlateColors)
        // Without arguments, the wheel starts on the first colour, index 0.
        wheelView.selectedItemPosition = arguments?.getInt(Extra_DefaultId) ?: 0
        view.findViewById<TextView>(R.id.dialog_wheelview_tv_cancel)?.setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.dialog_wheelview_tv_sure)?.setOnClickListener {
            // Emits the index into vehiclePlateColors, which callers can turn into text with
            // getVehiclePlateColorText.
            _vehiclePlateColor.value = Event(wheelView.selectedItemPosition)
            dismiss()
        }
        return view
    }

    /**
     * Adds the value to an existing bundle instead of replacing it, and returns this so calls can
     * be chained before show.
     */
    fun refreshSelectedColor(defaultId: Int): VehiclePlateColorSelectDialog = apply {
        if (arguments != null) arguments?.putInt(Extra_DefaultId, defaultId)
        else arguments = bundleOf(Extra_DefaultId to defaultId)
    }

    companion object {
        const val VehiclePlateColorSelectDialogTAG: String = "VehiclePlateColorSelectDialog"

        val vehiclePlateColors: List<String> = arrayListOf("蓝色", "黄色", "黑色", "白色", "渐变绿色", "黄绿双拼色", "蓝白渐变色")

        /**
         * Returns an empty string for null or for an index at or past the list size, which is 7.
         * For example, index 1 gives the second name in the list.
         */
        fun getVehiclePlateColorText(index: Int?): String =
                index?.let {
                    if (it < vehiclePlateColors.size) {
                        vehiclePlateColors[it]
                    } else ""
                } ?: ""

        private const val Extra_DefaultId = "DefaultId"
    }

}
