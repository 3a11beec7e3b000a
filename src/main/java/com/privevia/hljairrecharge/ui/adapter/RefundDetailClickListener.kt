/*
 * Opens the refund detail screen for a tapped record, finding the NavController through the
 * clicked view and passing the record under the key "RefundInfo", which the detail screen must
 * read back.
 */
package com.privevia.hljairrecharge.ui.adapter

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import com.privevia.hljairrecharge.R
import com.privevia.hljairrecharge.data.bean.RefundInfoBean

internal class RefundDetailClickListener(private val refundInfo: RefundInfoBean) : View.OnClickListener {
    override fun onClick(v: View) {
        Navigation.findNavController(v)
            .navigate(R.id.action_refundRecordFragment_to_refundDetailFragment, bundleOf("RefundInfo" to refundInfo))
    }
}
