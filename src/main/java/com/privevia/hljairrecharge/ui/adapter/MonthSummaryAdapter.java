/*
 * Shows monthly bill summaries. For each MonthSummaryInfo, it formats a title from the month
 * number and three amount-and-count lines for the total, the highway fee and the extended fee. The
 * adapter keeps the caller's list and replaces its contents through setData. Holders register the
 * adapter as the row click listener once when created, and clicks reach the OnItemClickListener
 * with the position tagged at bind time.
 */
package com.privevia.hljairrecharge.ui.adapter;

import com.privevia.hljairrecharge.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.hljairrecharge.data.bean.MonthSummaryInfo;
import com.privevia.hljairrecharge.util.DateUtils;
import com.privevia.hljairrecharge.util.TextFormatUtil;

import java.util.List;

/**
 * 历史账单
 */
public class MonthSummaryAdapter extends RecyclerView.Adapter<MonthSummaryAdapter.SummaryViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Caller's list, kept by reference and refilled in place by setData.
     */
    private List<MonthSummaryInfo> summaryList;
    private OnItemClickListener listener;

    public MonthSummaryAdapter(Context context,  @NonNull List<MonthSummaryInfo> summaryList ) {
        this.context = context;
        this.summaryList = summaryList;
    }

    @NonNull
    @Override
    public SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_month_summary, parent, false);
        return new SummaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SummaryViewHolder holder, int position) {
        // Each amount line is ¥, the text from TextFormatUtil.formatAmount, a space, the count and
        // 笔. A formatted amount of 12.50 with count 3 gives "¥12.50 3笔".
        MonthSummaryInfo monthSummaryInfo = summaryList.get(position);
        // A null entry leaves a recycled row showing its previous texts; only the tag is updated.
        if (monthSummaryInfo != null) {
            // 账单名称
            holder.tvName.setText(String.format("%s月结账单", DateUtils.getMonthNumber(monthSummaryInfo.getMonthID())));
            // 账单金额及总笔数
            holder.tvMoney.setText(String.format("¥%s %d笔", TextFormatUtil.formatAmount(monthSummaryInfo.getMonthTotalFee()),
                    monthSummaryInfo.getMonthTotalCount()));
            //高速路费金额及总笔数
            holder.tvHighwayToll.setText(String.format("¥%s %d笔", TextFormatUtil.formatAmount(monthSummaryInfo.getHighFee()),
                    monthSummaryInfo.getHighCount()));
            // 拓展提费金额及总笔数
            holder.tvExtendedToll.setText(String.format("¥%s %d笔", TextFormatUtil.formatAmount(monthSummaryInfo.getExpandFee()),
                    monthSummaryInfo.getExpandCount()));
        }
        // onClick reads the position from this tag, so it is refreshed on every bind.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return summaryList == null ? 0 : summaryList.size();
    }

    /**
     * 设置数据
     *
     * @param summaryList
     */
    public void setData(@NonNull List<MonthSummaryInfo> summaryList) {
        // The argument must not be summaryList itself, because clear would empty it before addAll
        // copies.
        this.summaryList.clear();
        this.summaryList.addAll(summaryList);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Casts the tag set in onBindViewHolder; the listener must be set before the first tap.
        int position = (Integer) v.getTag();
        listener.onItemClick(v, position);
    }

    class SummaryViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;// 账单名称
        TextView tvMoney;// 账单金额及总笔数
        TextView tvHighwayToll;// 高速路费金额及总笔数
        TextView tvExtendedToll;// 拓展提费金额及总笔数

        public SummaryViewHolder(View itemView) {
            super(itemView);
            tvName = findView(itemView, R.id.tv_summary_name);
            tvMoney = findView(itemView, R.id.tv_money);
            tvHighwayToll = findView(itemView, R.id.tv_highway_toll);
            tvExtendedToll = findView(itemView, R.id.tv_extended_toll);
            // Registered once per holder; the position comes from the tag at click time.
            itemView.setOnClickListener(MonthSummaryAdapter.this);
        }

        private <T extends View> T findView(View view, int viewId) {
            return view.findViewById(viewId);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
