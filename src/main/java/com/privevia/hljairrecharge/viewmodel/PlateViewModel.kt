/*
 * Collects a plate colour, number and type code, and merges them into one display string. The
 * merge uses a MediatorLiveData that recomputes whenever any of the three changes. The setters
 * post their values, so the combined string and validatePlate see a change only after the main
 * thread applies the post. validatePlate reports the first missing field through a toast LiveData
 * that the caller supplies.
 */
package com.privevia.hljairrecharge.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.privevia.hljairrecharge.R
import com.privevia.hljairrecharge.ui.view.VehiclePlateColorSelectDialog
import com.privevia.hljairrecharge.util.Event

class PlateViewModel(private val context: Context) {
    /**
     * The colour starts non-empty, so the colour check in validatePlate passes unless the colour
     * is later set to an empty string.
     */
    private val mutablePlateColor = MutableLiveData("黑")
    val plateColor: LiveData<String> = mutablePlateColor

    private val mutablePlateNumber = MutableLiveData<String>()
    val plateNumber: LiveData<String> = mutablePlateNumber

    private val mutablePlateType = MutableLiveData<Int>()
    val plateType: LiveData<Int> = mutablePlateType

    val plateTypeText = plateType.map {
        VehiclePlateColorSelectDialog.getVehiclePlateColorText(it)
    }

    private val mutableCombinedPlate = MediatorLiveData<String>()
    val combinedPlate: LiveData<String> = mutableCombinedPlate

    init {
        mutableCombinedPlate.addSource(plateColor) {
            updateCombinedPlate()
        }
        mutableCombinedPlate.addSource(plateTypeText) {
            updateCombinedPlate()
        }
        mutableCombinedPlate.addSource(plateNumber) {
            updateCombinedPlate()
        }
    }


    /**
     * Publishes only when all three parts are non-empty; otherwise the last combined value stays.
     * For colour X, number ab12 and type text T, it posts XAB12 T.
     */
    private fun updateCombinedPlate() {
        val color = plateColor.value
        val plate = plateNumber.value
        val type = plateTypeText.value
        if (!color.isNullOrEmpty() && !plate.isNullOrEmpty() && !type.isNullOrEmpty()) {
            mutableCombinedPlate.postValue("$color${plate.uppercase()} ${type}")
        }
    }

    fun setPlateNumber(str: String) {
        mutablePlateNumber.postValue(str)
    }

    fun setPlateType(type: Int) {
        mutablePlateType.postValue(type)
    }

    fun setPlateColor(str: String) {
        mutablePlateColor.postValue(str)
    }

    /**
     * Checks run in the order colour, number, type, and only the first failure posts a toast. The
     * type check reads the raw type code, not its derived text.
     */
    fun validatePlate(toast: MutableLiveData<Event<String>>): Boolean {
        val color = plateColor.value
        if (color.isNullOrEmpty()) {
            toast.postValue(Event(context.getString(R.string.plateColorEmptyPlaceHolder)))
            return false
        }
        val number = plateNumber.value
        if (number.isNullOrEmpty()) {
            toast.postValue(Event(context.getString(R.string.plate_cannot_null)))
            return false
        }
        val type = plateType.value
        if (type == null) {
            toast.postValue(Event(context.getString(R.string.check_plate_type)))
            return false
        }
        return true
    }
}
