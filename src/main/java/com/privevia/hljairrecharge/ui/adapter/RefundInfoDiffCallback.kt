/*
 * Tells ListAdapter when two refund records are the same entry and when a visible row needs
 * rebinding.
 */
package com.privevia.hljairrecharge.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.privevia.hljairrecharge.data.bean.RefundInfoBean

class RefundInfoDiffCallback : DiffUtil.ItemCallback<RefundInfoBean>() {
    override fun areItemsTheSame(oldItem: RefundInfoBean, newItem: RefundInfoBean): Boolean {
        // A record is identified by the transactionId and cardId pair; two entries with the same
        // transactionId but different cardIds count as separate rows.
        return oldItem.transactionId == newItem.transactionId && oldItem.cardId == newItem.cardId
    }

    override fun areContentsTheSame(oldItem: RefundInfoBean, newItem: RefundInfoBean): Boolean {
        // Only the fields named here count, so a change in any other field leaves the row unbound.
        return oldItem.cardId == newItem.cardId &&
                oldItem.obuId == newItem.obuId &&
                oldItem.refundFee == newItem.refundFee &&
                oldItem.refundTime == newItem.refundTime &&
                oldItem.transactionId == newItem.transactionId &&
                oldItem.refundPayWay == newItem.refundPayWay &&
                oldItem.refundId == newItem.refundId &&
                oldItem.tradeType == newItem.tradeType &&
                oldItem.plateNum == newItem.plateNum &&
                oldItem.plateColor == newItem.plateColor &&
                oldItem.refundStatus == newItem.refundStatus &&
                oldItem.exTime == newItem.exTime &&
                oldItem.serviceType == newItem.serviceType
    }

}
