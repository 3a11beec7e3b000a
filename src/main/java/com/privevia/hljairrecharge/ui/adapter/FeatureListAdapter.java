/*
 * Shows IndexFeaturesDataBean entries as icon-and-name rows inflated from item_feature_list and
 * forwards taps to an OnFeatureClickListener. The list passed to the constructor is kept by
 * reference, and setData replaces its contents in place and refreshes every row. Binding fills
 * each row from the entry at its position and attaches a click handler that goes through
 * dispatchClick, which ignores taps until setListener has been called.
 */
package com.privevia.hljairrecharge.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.IndexFeaturesDataBean;

import java.util.List;

public class FeatureListAdapter extends RecyclerView.Adapter<FeatureListAdapter.FeatureViewHolder> {

    // 层级模板
    int layoutMode = 1;
    private OnFeatureClickListener listener;
    private List<IndexFeaturesDataBean> features;

    public FeatureListAdapter(Context context, int layoutMode, List<IndexFeaturesDataBean> features) {
        this.layoutMode = layoutMode;
        this.features = features;
    }

    @NonNull
    @Override
    public FeatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Both branches inflate item_feature_list, so layoutMode does not change the row layout.
        if (layoutMode == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feature_list, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feature_list, parent, false);
        }
        return new FeatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureViewHolder holder, int position) {
        IndexFeaturesDataBean feature = features.get(position);
        holder.ivIcon.setImageResource(feature.getIconId());
        // 功能名称
        holder.tvName.setText(feature.getName());
        // 点击事件
        holder.itemView.setOnClickListener(v -> {
            // The position is fixed at bind time and used to look the entry up again when tapped.
            dispatchClick(position, v);
        });
    }

    /**
     * 设置数据
     *
     * @param features
     */
    public void setData(@NonNull List<IndexFeaturesDataBean> features) {
        // Clears and refills the list held since construction instead of replacing it, so a caller
        // sharing that list sees the new contents. The argument must not be that same list,
        // because clear would empty it before addAll copies.
        this.features.clear();
        this.features.addAll(features);
        // A full refresh, since any row may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    private void dispatchClick(int position, View v) {
        if (listener != null) {
            // Nothing happens when no listener has been set.
            listener.onFeatureClick(features.get(position));
        }
    }

    class FeatureViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView ivIcon;// 图标
        AppCompatTextView tvName;// 功能名称

        FeatureViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both ids must exist in item_feature_list, otherwise these fields stay null and
            // binding fails.
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_feature_name);
        }

    }

    public interface OnFeatureClickListener {
        void onFeatureClick(IndexFeaturesDataBean feature);
    }

    public void setListener(@NonNull OnFeatureClickListener listener) {
        this.listener = listener;
    }

}
