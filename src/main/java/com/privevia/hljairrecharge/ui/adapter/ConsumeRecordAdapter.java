/*
 * Shows consumption records in a RecyclerView. Rows with service type 1 show entry and exit
 * stations with their times and a discount amount. Other rows show one station, filled from the
 * exit fields, plus a service-type label. Every row shows the total fee, and card taps reach the
 * listener through the adapter's onClick, using the position stored in the tag.
 */
package com.privevia.hljairrecharge.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.ConsumeResult;
import com.privevia.hljairrecharge.util.TextFormatUtil;

import java.util.List;

public class ConsumeRecordAdapter extends RecyclerView.Adapter<ConsumeRecordAdapter.ConsumeRecordViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Backing list from the caller; replaceRecords refills this same object.
     */
    private List<ConsumeResult.ListsDTO> records;
    private OnConsumeItemClickListener listener;

    public ConsumeRecordAdapter(Context context, @NonNull List<ConsumeResult.ListsDTO> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public void onBindViewHolder(@NonNull ConsumeRecordViewHolder holder, final int position) {
        ConsumeResult.ListsDTO item = records.get(position);
        if (item != null) {
            // Type 1 shows the entry/exit group; for example, entry station "A" is shown as
            // "A（入口）" with its entry time.
            if(item.getServiceType()==1){
                holder.entryExitGroup.setVisibility(View.VISIBLE);
                holder.serviceTypeText.setVisibility(View.GONE);
                //入口信息
                holder.entryStationText.setText(item.getEnStationName() + "（入口）");
                holder.entryTimeText.setText(item.getEnTime());
                //出口信息
                holder.exitStationText.setText(item.getExStationName() + "（出口）");
                holder.exitTimeText.setText(item.getExTime());
                //折扣
                holder.discountText.setText(String.format("￥%s", TextFormatUtil.formatAmount(item.getTotalDisCountFee())));
            }else{
                // For other types the group is hidden, and the exit station and exit time go into
                // the entry views, which stay visible.
                holder.serviceTypeText.setVisibility(View.VISIBLE);
                holder.entryExitGroup.setVisibility(View.GONE);
                //收费站
                holder.entryStationText.setText(item.getExStationName());
                holder.entryTimeText.setText(item.getExTime());
            }
            //总金额
            holder.feeText.setText(String.format("￥%s", TextFormatUtil.formatAmount(item.getTotalFee())));
            //服务类型
            holder.serviceTypeText.setText(item.getServiceTypeString());
        }

        //将 position 保存在 itemView 的 Tag 中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @NonNull
    @Override
    public ConsumeRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_consume_record, parent, false);
        return new ConsumeRecordViewHolder(v);
    }

    /**
     * 替换数据源, 会清除 原来的数据
     *
     * @param list 替换的新数据
     */
    public void replaceRecords(@NonNull List<ConsumeResult.ListsDTO> list) {
        // Empties and refills the shared list in place, then redraws every row.
        records.clear();
        records.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return records == null ? 0 : records.size();
    }

    @Override
    public void onClick(View v) {
        // Uses the position stored at bind time; with no listener registered, the tap is ignored.
        int position = (int) v.getTag();
        if (listener != null) {
            listener.onItemClick(v, position);
        }
    }

    public interface OnConsumeItemClickListener {
        void onItemClick(View v, int position);
    }

    class ConsumeRecordViewHolder extends RecyclerView.ViewHolder {

        TextView entryStationText, entryTimeText, feeText;
        TextView serviceTypeText, exitStationText, exitTimeText;
        TextView discountText;
        /**
         * A ConstraintLayout Group whose visibility applies to all the views it references, here
         * the entry/exit section.
         */
        Group entryExitGroup;

        public ConsumeRecordViewHolder(View itemView) {
            super(itemView);
            entryStationText = findView(itemView, R.id.consume_record_entry_station);
            entryTimeText = findView(itemView, R.id.consume_record_entry_time);
            feeText = findView(itemView, R.id.consume_record_fee);
            serviceTypeText = findView(itemView, R.id.consume_record_service_type);
            exitStationText = findView(itemView, R.id.consume_record_exit_station);
            exitTimeText = findView(itemView, R.id.consume_record_exit_time);
            entryExitGroup = findView(itemView, R.id.consume_record_entry_exit_group);
            discountText = findView(itemView, R.id.discount_text);
            // Every card shares the adapter as its click listener.
            itemView.setOnClickListener(ConsumeRecordAdapter.this);
        }

        // 封装的 findViewById 方法
        @SuppressWarnings("unchecked")
        private <T extends View> T findView(View view, int id) {
            return (T) view.findViewById(id);
        }
    }
}
