/*
 * Shows MessageInfo notices as rows with a time, a type label and an icon chosen from the
 * message's type code, and the content text. The adapter holds the caller's list and changes it in
 * place through setData and appendData. Each view holder registers the adapter as its row's click
 * listener once, when created. Every bind refreshes the row's position tag, so onClick reports the
 * row's current position to the OnItemClickListener set through setListener.
 */
package com.privevia.hljairrecharge.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.MessageInfo;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> implements View.OnClickListener {

    /**
     * Used only to inflate rows.
     */
    private Context context;
    /**
     * Caller's list, kept by reference and modified in place by setData and appendData.
     */
    private List<MessageInfo> messageList;
    private OnItemClickListener listener;

    public MessageAdapter(@NonNull Context context, @NonNull List<MessageInfo> messageList) {
        this.context = context;
        this.messageList = messageList;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        MessageInfo messageInfo = messageList.get(position);
        if (messageInfo != null) {
            holder.tvTime.setText(messageInfo.getNoticeTime());
            // 消息图标
            int imgId = R.drawable.icon_cardrecharge_s;
            // 消息标题
            int typeNameID = R.string.msg_type_recharge;
            int types = messageInfo.getTypes();
            // Each handled code, 1, 3, 4 and 5, swaps both the icon and the label to its own pair
            // of resources.
            switch (types) {
                case 1:
                    imgId = R.drawable.icon_account_s;
                    typeNameID = R.string.msg_type_account;
                    break;
                case 3:
                    imgId = R.drawable.icon_unbundle_s;
                    typeNameID = R.string.msg_type_unbind;
                    break;
                case 4:
                    imgId = R.drawable.icon_kqjh;
                    typeNameID = R.string.msg_type_card_activate;
                    break;
                case 5:
                    imgId = R.drawable.icon_apply;
                    typeNameID = R.string.msg_type_apply;
                    break;
                default:
                    break;
            }
            // setText with an int treats it as a string resource id.
            holder.tvType.setText(typeNameID);
            holder.ivType.setImageResource(imgId);
            holder.tvContent.setText(messageInfo.getContext());
        }
        // Updated on every bind because the click listener registered in the holder constructor
        // reads the position from this tag.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return messageList == null ? 0 : messageList.size();
    }

    /**
     * 设置数据
     *
     * @param messageList
     */
    public void setData(@NonNull List<MessageInfo> messageList) {
        // The argument must not be messageList itself, because clear would empty it before addAll
        // copies.
        this.messageList.clear();
        this.messageList.addAll(messageList);
        notifyDataSetChanged();
    }

    /**
     * 继续添加数据
     *
     * @param moreList
     */
    public void appendData(@NonNull List<MessageInfo> moreList) {
        // With 15 existing messages and 15 more, this notifies 15 rows inserted starting at 15. An
        // empty list before the call gets a full refresh instead.
        int startPosition = messageList.size();
        messageList.addAll(moreList);
        if (startPosition > 0) {
            notifyItemRangeInserted(startPosition, moreList.size());
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Casts the tag set in onBindViewHolder; the listener must be set before the first tap.
        int position = (Integer) v.getTag();
        listener.onItemClick(v, position);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime;// 时间
        TextView tvType;// 消息类型
        TextView tvContent;// 内容
        ImageView ivType;// 类型图标

        public MessageViewHolder(View itemView) {
            super(itemView);
            tvTime = findView(itemView, R.id.tv_time);
            tvType = findView(itemView, R.id.tv_type);
            tvContent = findView(itemView, R.id.tv_content);
            ivType = findView(itemView, R.id.iv_type);
            // Registered once per holder rather than on every bind; the position comes from the
            // tag at click time.
            itemView.setOnClickListener(MessageAdapter.this);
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
