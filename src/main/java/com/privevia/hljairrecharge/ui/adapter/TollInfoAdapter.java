/*
 * Shows a read-only list of toll transactions. Each row has a place name, a transaction time, a
 * label built from the transaction type, and a fee converted by BaseUtil.fenToYuanStr with a yuan
 * sign. No click handling is attached.
 */
package com.privevia.hljairrecharge.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.cards.BaseUtil;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.ExpandTollInfo;

import java.util.List;

public class TollInfoAdapter extends RecyclerView.Adapter<TollInfoAdapter.TollInfoViewHolder> {

    /**
     * Must be non-null, and every element is dereferenced during binding.
     */
    private List<ExpandTollInfo> tolls;

    public TollInfoAdapter(List<ExpandTollInfo> tolls) {
        this.tolls = tolls;
    }

    @Override
    public void onBindViewHolder(@NonNull TollInfoViewHolder holder, final int position) {
        ExpandTollInfo bean = tolls.get(position);
        // 站点名
        holder.placeText.setText(bean.getPlaceName());
        // 交易时间
        holder.timeText.setText(bean.getTransTime());
        // 交易类型和金额
        holder.transTypeText.setText(String.format("%s交易金额", bean.getTransType()));
        // The raw fee goes through BaseUtil.fenToYuanStr and is prefixed with "￥".
        holder.feeText.setText(String.format("￥%s", BaseUtil.fenToYuanStr(bean.getFee())));
    }

    @NonNull
    @Override
    public TollInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_toll_info, parent, false);
        return new TollInfoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tolls.size();
    }

    /**
     * 保存控件实例的 ViewHolder
     */
    public static class TollInfoViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView placeText;
        AppCompatTextView timeText;
        AppCompatTextView transTypeText;
        AppCompatTextView feeText;

        public TollInfoViewHolder(View itemView) {
            super(itemView);
            placeText = findView(itemView, R.id.toll_place);
            timeText = findView(itemView, R.id.trade_time);
            transTypeText = findView(itemView, R.id.trade_type);
            feeText = findView(itemView, R.id.trade_fee);
        }

        // 封装的 findViewById 方法
        @SuppressWarnings("unchecked")
        private <T extends View> T findView(View view, int id) {
            // The cast is unchecked; a view at that id that is not an AppCompatTextView fails with
            // ClassCastException at the assignment.
            return (T) view.findViewById(id);
        }

    }
}
