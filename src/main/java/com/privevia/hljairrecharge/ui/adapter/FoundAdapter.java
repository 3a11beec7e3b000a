/*
 * Binds FoundInfo entries into rows with title, release time, a Glide-loaded picture and a praise
 * counter, and sends praise requests for an entry. Rows and praise counters share this adapter as
 * their click listener. Each view carries its adapter position as a tag, which onClick reads back
 * before calling the OnItemClickListener, so setListener must run before the first tap. The field
 * currentPraises is written during binding and by requestPraise's success callback and read by
 * updatePraiseView, so it holds whichever of those ran last. Data enters through setData or
 * appendData, and updatePraises writes a new count into the list and refreshes one row.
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
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.view.RoundImageView;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class FoundAdapter extends RecyclerView.Adapter<FoundAdapter.FoundViewHolder> implements View.OnClickListener {

    /**
     * Used for inflating rows, Glide loads, drawables, strings and toasts.
     */
    private Context context;
    private List<FoundInfo> foundList;
    private OnItemClickListener listener;
    /**
     * Scratch value shared by binding and the praise callback, not tied to any one row.
     */
    private int currentPraises;

    public FoundAdapter(Context context) {
        this.context = context;
        // Owned list that starts empty; setData and appendData copy into it, so a caller's list is
        // never held.
        foundList = new ArrayList<>();
    }

    @NonNull
    @Override
    public FoundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_found, parent, false);
        return new FoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FoundViewHolder holder, int position) {
        FoundInfo foundInfo = foundList.get(position);
        if (foundInfo != null) {
            // The count is stored here first because updatePraiseView formats from this field, not
            // from the entry.
            currentPraises = foundInfo.getPraises();
            updatePraiseView(holder.tvPraises);
            holder.tvTitle.setText(foundInfo.getTitle());
            holder.tvDate.setText(foundInfo.getReleaseTime());
            // The placeholder shows while loading and the error image if the load fails; the image
            // is cropped to fill the view.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.discovery_pic_loading)
                    .error(R.drawable.discovery_pic_picerror)
                    .priority(Priority.HIGH);
            com.bumptech.glide.Glide.with(context)
                    .asBitmap()
                    .apply(requestOptions)
                    .load(foundInfo.getPicture())
                    .into(holder.ivPicture);
        }
        holder.itemView.setOnClickListener(this);
        // The tag is the index in foundList at bind time; onClick casts it back to Integer.
        holder.itemView.setTag(position);
        holder.tvPraises.setOnClickListener(this);
        // The praise view gets the same position tag, and onClick passes the tapped view itself,
        // so the listener can tell a row tap from a praise tap.
        holder.tvPraises.setTag(position);
    }

    /**
     * Renders currentPraises into tv. Counts above 99 show as 99+, so 150 gives "99+" and 42 gives
     * "42". A non-zero count puts the selected like icon above the text, and zero puts the plain
     * one.
     */
    private void updatePraiseView(TextView tv) {
        if (currentPraises > 99) {
            tv.setText("99+");
        } else {
            tv.setText(String.valueOf(currentPraises));
        }
        if (currentPraises != 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.icon_like_select),
                    null, null);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.icon_like),
                    null, null);
        }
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
        // The old size is the first new index. With 10 existing items and 5 more, this calls
        // notifyItemRangeInserted(10, 5). An empty list before the call gets a full refresh
        // instead.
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
        // Matches by id over the whole list. Each match takes the new count and refreshes the row
        // at the given position, which the caller must pass as that entry's index.
        for (FoundInfo found : foundList) {
            if (found.getId() == foundInfo.getId()) {
                found.setPraises(foundInfo.getPraises());
                notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both the row and the praise view carry the tag set during binding.
        int position = (Integer) v.getTag();
        listener.onItemClick(v, position);
    }

    class FoundViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;// 标题
        TextView tvPraises;// 点赞数
        RoundImageView ivPicture;// 图片
        TextView tvDate;// 日期

        public FoundViewHolder(View itemView) {
            super(itemView);
            tvTitle = findView(itemView, R.id.tv_title);
            tvPraises = findView(itemView, R.id.tv_praises);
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

    /**
     * 请求点赞
     */
    public void requestPraise(@NonNull TextView textView, int id) {
        // Sends a praise for id with the fixed second argument 1. On success the returned count
        // goes to currentPraises, and to the given TextView with the same 99+ cap and the non-zero
        // drawable while that view still carries the tag it had when the request was sent. The list
        // item is not changed here; updatePraises does that.
        final Object boundTag = textView.getTag();
        RequestManager.getInstance().requestUpdateLikeNum(id, 1, new HttpCallback<DataObjectModel<Integer>>() {

            @Override
            public void onSuccess(Resource<DataObjectModel<Integer>> resource) {
                LogUtil.i("FoundAdapter", "信息:" + resource.message.getMessage());
                currentPraises = resource.data.getModule();
                Object currentTag = textView.getTag();
                // The comparison is null-safe, so a view that had no tag when sent still matches
                // if it has none now.
                if (boundTag == null ? currentTag == null : boundTag.equals(currentTag)) {
                    if (currentPraises > 99) {
                        textView.setText("99+");
                    } else {
                        textView.setText(String.valueOf(currentPraises));
                    }
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.icon_like_select),
                            null, null);
                }
                // 提示用户信息
                ToastUtil.showToastOnUiThread(context, resource.data.getMessage());
            }

            @Override
            public void onError(Resource<DataObjectModel<Integer>> resource) {
                LogUtil.i("FoundAdapter", "信息:" + resource.message.getMessage());
                // Unlike onFailed, which shows the local network_error string, an error response
                // toasts the message carried in its data.
                ToastUtil.showToastOnUiThread(context, resource.data.getMessage());
            }

            @Override
            public void onFailed(Resource<DataObjectModel<Integer>> resource) {
                LogUtil.i("FoundAdapter", "信息:" + resource.message.getMessage());
                ToastUtil.showToastOnUiThread(context, context.getString(R.string.network_error));
            }
        });
    }

}
