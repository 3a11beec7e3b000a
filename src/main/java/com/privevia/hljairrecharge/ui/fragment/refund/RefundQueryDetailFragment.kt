/*
 * Reads a RefundInfoBean from the fragment arguments under the key "RefundInfo" once the view
 * exists and fills the refund detail layout's text views from it. onViewCreated is the only caller
 * of showRefundDetail, so the view and arguments are in place before any lookup. Coded fields
 * (trade type, refund status, service type, pay way, vehicle type, province type) are turned into
 * string resources by when-expressions. Money fields are converted from cents to two-decimal
 * strings. Nullable text fields fall back to empty strings, so the word null never appears on
 * screen.
 */
package com.privevia.hljairrecharge.ui.fragment.refund

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.privevia.hljairrecharge.R
import com.privevia.hljairrecharge.data.bean.RefundInfoBean
import java.util.Locale

class RefundQueryDetailFragment : Fragment(R.layout.fragment_refund_etc_detail_content) {

    /**
     * The position in this list is the plate color code read below, so code 0 is the first entry
     * and the valid codes run from 0 to 6.
     */
    private val plateColors = listOf("蓝色", "黄色", "黑色", "白色", "渐变绿色", "黄绿双拼色", "蓝白渐变色")

    private fun showRefundDetail() {
        // Returns without touching any view when the argument is missing or is not a
        // RefundInfoBean, so the layout keeps its default texts.
        val refundInfoBean = arguments?.getSerializable("RefundInfo") as? RefundInfoBean ?: return

        // 交易类型
        view?.findViewById<AppCompatTextView>(R.id.tv_transaction_traded_type)?.text =
            when (refundInfoBean.tradeType) {
                "01" -> context?.getString(R.string.refund_info_other)
                "02" -> context?.getString(R.string.refund_info_etc)
                else -> ""
            }

        // 退款金额
        val refundFee = String.format(Locale.SIMPLIFIED_CHINESE, "%.2f", refundInfoBean.refundFee / 100f)
        // refundFee is in cents: 1234 becomes 12.34 and 5 becomes 0.05. The Chinese locale keeps
        // the dot as the decimal separator.
        view?.findViewById<AppCompatTextView>(R.id.tv_refunded_fee)?.text = refundFee

        // 退款状态
        val refundStatusStr = when (refundInfoBean.refundStatus) {
            // Statuses 0 to 3 each pick a label, and any other value shows an empty string.
            0 -> requireContext().getString(R.string.refund_result_failed)
            1 -> context?.getString(R.string.refund_result_ing)
            2 -> context?.getString(R.string.refund_result_success)
            3 -> context?.getString(R.string.refund_result_close)
            else -> ""
        }
        view?.findViewById<AppCompatTextView>(R.id.tv_refund_status)?.text = refundStatusStr

        // 退款状态颜色
        val color = when (refundInfoBean.refundStatus) {
            // The color is chosen apart from the label. Status 1 uses the in-progress color,
            // statuses 2 and 3 share colorFailed, and 0 or any unknown status falls to
            // pay_status_item_failed.
            1 -> ContextCompat.getColor(
                requireContext(),
                R.color.pay_status_item_ing
            )
            2 ,3 -> ContextCompat.getColor(
                requireContext(),
                R.color.colorFailed
            )
            else -> ContextCompat.getColor(
                requireContext(),
                R.color.pay_status_item_failed
            )
        }
        // The color is applied to the same view that received the status label above.
        view?.findViewById<AppCompatTextView>(R.id.tv_refund_status)?.setTextColor(
            color
        )

        // 用户服务类型
        view?.findViewById<AppCompatTextView>(R.id.tv_service_type)?.text =
            when (refundInfoBean.serviceType) {
                // Unlike the other mappings, an unknown service type does not go blank. It is
                // shown with the same label as type 1.
                1 -> context?.getString(R.string.refund_service_type_pre)
                2 -> context?.getString(R.string.refund_service_type_pay)
                3 -> context?.getString(R.string.refund_service_type_credit)
                4 -> context?.getString(R.string.refund_service_type_cash)
                5 -> context?.getString(R.string.refund_service_type_other)
                else -> context?.getString(R.string.refund_service_type_pre)
            }

        // 退回支付方式
        view?.findViewById<AppCompatTextView>(R.id.tv_refund_pay_channel)?.text =
            when (refundInfoBean.refundPayWay) {
                "01" -> getString(R.string.refund_pay_channel_other)
                "04" -> getString(R.string.refund_pay_channel_unknow)
                "05" -> getString(R.string.refund_pay_channel_baidu_refund)
                "06" -> getString(R.string.refund_pay_channel_alipay_refund)
                "07" -> getString(R.string.refund_pay_channel_wxpay_refund)
                "08" -> getString(R.string.refund_pay_channel_jdpay_refund)
                "09" -> getString(R.string.refund_pay_channel_bankpay_refund)
                "10" -> getString(R.string.refund_pay_channel_unionpay_refund)
                else -> ""
            }

        // 退款流水号
        view?.findViewById<AppCompatTextView>(R.id.tv_refund_id)?.text = refundInfoBean.refundId ?: ""

        // 退款时间
        view?.findViewById<AppCompatTextView>(R.id.tv_refunded_time)?.text = refundInfoBean.refundTime ?: ""

        // 手机号
        view?.findViewById<AppCompatTextView>(R.id.tv_phone)?.text = refundInfoBean.phone ?: ""

        // 卡Id
        view?.findViewById<AppCompatTextView>(R.id.tv_card_id)?.text = refundInfoBean.cardId ?: ""

        // obuId
        view?.findViewById<AppCompatTextView>(R.id.tv_obu_id)?.text = refundInfoBean.obuId ?: ""

        // 车牌号
        val plateNum = refundInfoBean.plateNum ?: ""
        // Indexing throws for a negative code or for any code of 7 and above. The catch turns that
        // into an empty color, so only the plate number is shown.
        val plateColorStr = try {
            plateColors[refundInfoBean.plateColor]
        } catch (e: Exception) {
            ""
        }

        // A space always separates the number from the color. An unknown color therefore leaves a
        // trailing space, and a missing plate leaves a leading one.
        view?.findViewById<AppCompatTextView>(R.id.tv_plate_number)?.text = "$plateNum $plateColorStr"

        // 车种
        view?.findViewById<AppCompatTextView>(R.id.tv_car_class)?.text =
            when (refundInfoBean.vehicleType) {
                // Vehicle codes fall into three groups: 1–4, 11–15 and 21–24. Codes outside them,
                // such as 5 or 16, show an empty string.
                1 -> context?.getString(R.string.trip_recoed_vehicle_type_1)
                2 -> context?.getString(R.string.trip_recoed_vehicle_type_2)
                3 -> context?.getString(R.string.trip_recoed_vehicle_type_3)
                4 -> context?.getString(R.string.trip_recoed_vehicle_type_4)
                11 -> context?.getString(R.string.trip_recoed_vehicle_type_11)
                12 -> context?.getString(R.string.trip_recoed_vehicle_type_12)
                13 -> context?.getString(R.string.trip_recoed_vehicle_type_13)
                14 -> context?.getString(R.string.trip_recoed_vehicle_type_14)
                15 -> context?.getString(R.string.trip_recoed_vehicle_type_15)
                21 -> context?.getString(R.string.trip_recoed_vehicle_type_21)
                22 -> context?.getString(R.string.trip_recoed_vehicle_type_22)
                23 -> context?.getString(R.string.trip_recoed_vehicle_type_23)
                24 -> context?.getString(R.string.trip_recoed_vehicle_type_24)
                else -> ""
            }

        // 入站站点
        view?.findViewById<AppCompatTextView>(R.id.tv_enter_station)?.text = refundInfoBean.enStationName ?: ""

        // 入站时间
        view?.findViewById<AppCompatTextView>(R.id.tv_enter_time)?.text = refundInfoBean.enTime ?: ""

        // 出站站点
        view?.findViewById<AppCompatTextView>(R.id.tv_exit_station)?.text = refundInfoBean.exStationName ?: ""

        // 出站时间
        view?.findViewById<AppCompatTextView>(R.id.tv_exit_time)?.text = refundInfoBean.exTime ?: ""

        // 原支付金额
        val originalFee =
            try {
                // originalFee is also in cents, so 9900 gives 99.00. If any exception occurs, the
                // text falls back to 0.00.
                String.format(Locale.SIMPLIFIED_CHINESE, "%.2f", refundInfoBean.originalFee / 100f)
            } catch (e: Exception) {
                "0.00"
            }
        // The yuan unit is appended only here. The refund fee above is shown as a bare number.
        view?.findViewById<AppCompatTextView>(R.id.tv_original_fee)?.text = "$originalFee" + "元"

        // 原交易流水号
        view?.findViewById<AppCompatTextView>(R.id.tv_transaction_number)?.text = refundInfoBean.transactionId ?: ""

        // 交易类型
        view?.findViewById<AppCompatTextView>(R.id.tv_transaction_type)?.text =
            when (refundInfoBean.tradeType) {
                "01" -> context?.getString(R.string.refund_transaction_type_did)
                "02" -> context?.getString(R.string.refund_transaction_type_notyet)
                else -> ""
            }

        // 省份类型
        view?.findViewById<AppCompatTextView>(R.id.tv_province_type)?.text =
            when (refundInfoBean.provinceType) {
                "01" -> context?.getString(R.string.refund_province_type_local)
                "02" -> context?.getString(R.string.refund_province_type_other)
                else -> ""
            }
    }


    /**
     * showRefundDetail reaches every field through the fragment's view property, which is set only
     * after onCreateView returns, so this is the earliest point the fields can be filled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showRefundDetail()
    }

}
