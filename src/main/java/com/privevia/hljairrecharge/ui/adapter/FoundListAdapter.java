/*
 * Binds FoundInfo entries into rows with title, release time and a Glide-loaded picture, with no
 * praise counter. The adapter owns its list, which is filled through setData or appendData, and it
 * is the click listener of every row. Each row carries its position as a tag that onClick passes
 * to the OnItemClickListener, which must be set through setListener before a row is tapped.
 * updatePraises writes a new praise count into the list and refreshes one row.
 */
package com.privevia.hljairrecharge.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.FoundInfo;
import com.privevia.hljairrecharge.ui.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class FoundListAdapter extends RecyclerView.Adapter<FoundListAdapter.FoundViewHolder> implements View.OnClickListener  {

    private Context context;
    /**
     * Owned list that starts empty; incoming lists are copied into it.
     */
    private List<FoundInfo> foundList;
    private OnItemClickListener listener;

    public FoundListAdapter(Context context) {
        this.context = context;
        foundList = new ArrayList<>();
    }

    @NonNull
    @Override
    public FoundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_found_list, parent, false);
        return new FoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FoundViewHolder holder, int position) {
        FoundInfo foundInfo = foundList.get(position);
        if (foundInfo != null) {
            foundInfo.getPraises();
            holder.tvTitle.setText(foundInfo.getTitle());
            holder.tvDate.setText(foundInfo.getReleaseTime());
            // The image is cropped to fill the view and loaded at high priority; unlike
            // FoundAdapter, no placeholder or error image is set.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH);
            com.bumptech.glide.Glide.with(context)
                    .asBitmap()
                    .apply(requestOptions)
                    .load(foundInfo.getPicture())
                    .into(holder.ivPicture);
        }
        holder.itemView.setOnClickListener(this);
        // The position at bind time, which onClick casts back to Integer.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return foundList == null ? 0 : foundList.size();
    }

    /**
     * 设置数据
     *
     * @param foundList
     */
    public void setData(@NonNull List<FoundInfo> foundList) {
        // Copies into the owned list and redraws every row.
        this.foundList.clear();
        this.foundList.addAll(foundList);
        notifyDataSetChanged();
    }

    /**
     * 继续添加数据
     *
     * @param moreList
     */
    public void appendData(@NonNull List<FoundInfo> moreList) {
        // With 20 existing items and 10 more, this notifies 10 rows inserted starting at 20. An
        // empty list before the call gets a full refresh instead.
        int startPosition = foundList.size();
        foundList.addAll(moreList);
        if (startPosition > 0) {
            notifyItemRangeInserted(startPosition, moreList.size());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 更新点赞
     *
     * @param foundInfo
     * @param position
     */
    public void updatePraises(@NonNull FoundInfo foundInfo, int position) {
        // Matches by id over all entries. The row refreshed is the position the caller passes,
        // which must be that entry's index.
        for (FoundInfo found : foundList) {
            if (found.getId() == foundInfo.getId()) {
                found.setPraises(foundInfo.getPraises());
                notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the position stored at bind time; the listener must be set beforehand.
        int position = (Integer) v.getTag();
        listener.onItemClick(v, position);
    }

    class FoundViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;// 标题
        RoundImageView ivPicture;// 图片
        TextView tvDate;// 日期

        public FoundViewHolder(View itemView) {
            super(itemView);
            tvTitle = findView(itemView, R.id.tv_title);
            ivPicture = findView(itemView, R.id.iv_picture);
            tvDate = findView(itemView, R.id.tv_date);
        }

        /**
         * Generic lookup so each field is assigned without a cast.
         */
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
