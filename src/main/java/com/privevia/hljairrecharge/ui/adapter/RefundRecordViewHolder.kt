/*
 * Fills one refund record row with its time, amount, status and service type, colours the status
 * text, and attaches a click listener that opens the record's detail screen.
 */
package com.privevia.hljairrecharge.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.privevia.hljairrecharge.R
import com.privevia.hljairrecharge.data.bean.RefundInfoBean
import java.util.Locale

@SuppressLint("SetTextI18n")
class RefundRecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Views are looked up once per holder and reused across binds.
     */
    private val typeView = itemView.findViewById<AppCompatTextView>(R.id.tv_refund_record_type)
    private val stateView = itemView.findViewById<AppCompatTextView>(R.id.tv_refund_record_state)
    private val timeView = itemView.findViewById<AppCompatTextView>(R.id.tv_refund_record_time)
    private val moneyView = itemView.findViewById<AppCompatTextView>(R.id.tv_refund_record_money)

    fun bind(refundInfo: RefundInfoBean) {
        timeView.text = refundInfo.exTime ?: "——"
        val money = try {
            // The fee is divided by 100 and printed with two decimals, e.g. refundFee 1234 becomes
            // 12.34 and is shown as ￥12.34.
            String.format(Locale.SIMPLIFIED_CHINESE, "%.2f", refundInfo.refundFee / 100.0f)
        } catch (e: Exception) {
            // If formatting throws, the unformatted float quotient is shown instead.
            refundInfo.refundFee / 100.0f
        }
        moneyView.text = "￥${money}"
        // Unknown status codes get empty text; below, status 2 uses color_20BB8A, 1 and 3 use
        // color_FF4F86, and 0 shares the grey of unknown codes.
        stateView.text = when (refundInfo.refundStatus) {
            0 -> itemView.context?.getString(R.string.refund_wait_deal)
            1 -> itemView.context?.getString(R.string.refund_fail)
            2 -> itemView.context?.getString(R.string.refund_sueecss)
            3 -> itemView.context?.getString(R.string.refund_deal_ing)
            else -> ""
        }
        stateView.setTextColor(
            when (refundInfo.refundStatus) {
                2 -> ContextCompat.getColor(itemView.context, R.color.color_20BB8A)
                1, 3 -> ContextCompat.getColor(itemView.context, R.color.color_FF4F86)
                else -> ContextCompat.getColor(itemView.context, R.color.color_666666)
            }
        )
        // Any service type other than 2 to 5 falls back to the same text as type 1.
        typeView.text = when (refundInfo.serviceType) {
            1 -> itemView.context?.getString(R.string.unit_currency)
            2 -> itemView.context?.getString(R.string.card_language)
            3 -> itemView.context?.getString(R.string.tips_refund)
            4 -> itemView.context?.getString(R.string.wait_real_name)
            5 -> itemView.context?.getString(R.string.change_obu)
            else -> itemView.context?.getString(R.string.unit_currency)
        }
        // A new listener is set on each bind, so a recycled row opens the record it currently
        // shows.
        itemView.setOnClickListener(RefundDetailClickListener(refundInfo))
    }
}
