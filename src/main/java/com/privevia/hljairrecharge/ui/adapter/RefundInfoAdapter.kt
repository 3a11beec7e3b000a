/*
 * Shows refund records in a RecyclerView, letting ListAdapter diff submitted lists with
 * RefundInfoDiffCallback and leaving each row's content to RefundRecordViewHolder.bind.
 */
package com.privevia.hljairrecharge.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.privevia.hljairrecharge.R
import com.privevia.hljairrecharge.data.bean.RefundInfoBean

class RefundInfoAdapter : ListAdapter<RefundInfoBean, RefundRecordViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = RefundInfoDiffCallback()
    }

    override fun onBindViewHolder(holder: RefundRecordViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RefundRecordViewHolder {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        return RefundRecordViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_refund_record, parent, false))
    }

}
