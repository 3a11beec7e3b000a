/*
 * Shows apply-order records in a RecyclerView, one card per ApplyOrderBean, and turns taps into
 * callbacks. onBindViewHolder fills each card and picks which of five action buttons appear, based
 * on the adapter-wide mode and the order's status code. Each button reports a fixed code from 0 to
 * 4 to the listener's onActionClick, together with its bean. Taps on the whole card go through the
 * adapter itself as the shared click handler, which reads the position stored in the card's tag
 * and passes it to onItemClick.
 */
package com.privevia.hljairrecharge.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.ApplyOrderBean;
import com.privevia.hljairrecharge.util.TextFormatUtil;

import java.util.List;

public class ApplyOrderAdapter extends RecyclerView.Adapter<ApplyOrderAdapter.ApplyOrderViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Backing list from the caller; replaceOrders clears and refills this same object rather than
     * swapping in a new one.
     */
    private List<ApplyOrderBean> orders;
    private OnApplyOrderActionListener listener;
    /**
     * Selects the button rules in onBindViewHolder: 0 shows buttons by order status, 1 shows only
     * the fifth button with new text, and any other value leaves all five hidden.
     */
    private int mode;

    public ApplyOrderAdapter(Context context, @NonNull List<ApplyOrderBean> orders, int mode) {
        this.context = context;
        this.orders = orders;
        this.mode = mode;
    }

    /**
     * The five handlers map the first to fifth buttons to type codes 0, 1, 2, 3 and 4; with no
     * listener registered a tap does nothing.
     */
    private void onFirstActionClick(ApplyOrderBean bean, View v) {
        if (listener != null) listener.onActionClick(0, bean);
    }

    private void onSecondActionClick(ApplyOrderBean bean, View v) {
        if (listener != null) listener.onActionClick(1, bean);
    }

    private void onThirdActionClick(ApplyOrderBean bean, View v) {
        if (listener != null) listener.onActionClick(2, bean);
    }

    private void onFourthActionClick(ApplyOrderBean bean, View v) {
        if (listener != null) listener.onActionClick(3, bean);
    }

    private void onFifthActionClick(ApplyOrderBean bean, View v) {
        if (listener != null) listener.onActionClick(4, bean);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ApplyOrderViewHolder holder, int position) {
        // When the element is null, the card's views keep whatever the holder showed at its last
        // bind, and only the tag is updated.
        ApplyOrderBean bean = orders.get(position);
        if (bean != null) {
            // If the image load fails, a second Glide request for the bundled failure image is
            // shown instead.
            Glide.with(context)
                    .load(bean.getImage())
                    //设置默认图片
                    .error(Glide.with(context).load(R.mipmap.ic_img_load_failure))
                    .into(holder.iconView);
            holder.statusText.setText(bean.getStatusString());
            holder.typeText.setText(bean.getTypeString());
            holder.orderNoText.setText("订单号:"+bean.getListNo());
            holder.priceText.setText("￥"+ TextFormatUtil.formatAmount(bean.getPrice()));
            holder.timeText.setText(bean.getOrderTime());
            holder.nameText.setText(bean.getName());
            // An empty or null name hides the action row with INVISIBLE, which keeps its space so
            // the card height does not change.
            if (TextUtils.isEmpty(bean.getName())) {
                holder.actionContainer.setVisibility(View.INVISIBLE);
            } else {
                holder.actionContainer.setVisibility(View.VISIBLE);
            }
            // All buttons are reset to GONE before the rules below, because holders are reused;
            // without this, a card that showed the status "5" buttons would keep them when rebound
            // to another order.
            holder.firstActionButton.setVisibility(View.GONE);
            holder.secondActionButton.setVisibility(View.GONE);
            holder.thirdActionButton.setVisibility(View.GONE);
            holder.fourthActionButton.setVisibility(View.GONE);
            holder.fifthActionButton.setVisibility(View.GONE);
            //设置状态颜色
            if("0".equals(bean.getStatus())){
                holder.statusText.setTextColor(ContextCompat.getColor(context,R.color.apply_status_colors_0));
            }else{
                holder.statusText.setTextColor(ContextCompat.getColor(context,R.color.apply_status_other_colors));
            }
            // With mode 0, status "0" shows the first button, plus the second one only when a
            // product id is present; "5" shows the third and fourth; "6" shows the fifth; any
            // other status shows none. For example, a "5" order exposes the codes 2 and 3.
            if (mode == 0) {
                switch (bean.getStatus()) {
                    case "0":
                        holder.firstActionButton.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(bean.getProductId())) {
                            holder.secondActionButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "5":
                        holder.thirdActionButton.setVisibility(View.VISIBLE);
                        holder.fourthActionButton.setVisibility(View.VISIBLE);
                        break;
                    case "6":
                        holder.fifthActionButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
            // With mode 1, only the fifth button is shown, relabelled for after-sales, so its taps
            // report code 4.
            if (mode == 1) {
                holder.fifthActionButton.setVisibility(View.VISIBLE);
                holder.fifthActionButton.setText("申请售后");
            }
            // Listeners are set again on every bind so that they capture this bean and not one
            // from an earlier use of the holder.
            holder.firstActionButton.setOnClickListener(v -> onFirstActionClick(bean, v));
            holder.secondActionButton.setOnClickListener(v -> onSecondActionClick(bean, v));
            holder.thirdActionButton.setOnClickListener(v -> onThirdActionClick(bean, v));
            holder.fourthActionButton.setOnClickListener(v -> onFourthActionClick(bean, v));
            holder.fifthActionButton.setOnClickListener(v -> onFifthActionClick(bean, v));
        }
        //将 position 保存在 itemView 的 Tag 中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @NonNull
    @Override
    public ApplyOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_apply_order, parent, false);
        return new ApplyOrderViewHolder(v);
    }

    /**
     * 替换数据源, 会清除 原来的数据
     *
     * @param list 替换的新数据
     */
    public void replaceOrders(@NonNull List<ApplyOrderBean> list) {
        // Empties and refills the shared list in place, then redraws every row.
        orders.clear();
        orders.addAll(list);
        notifyDataSetChanged();
    }


    //申请记录的item点击事件
    public void setOnActionListener(OnApplyOrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Card taps report the tapped view and its bound position; button taps report the type code 0
     * to 4 and the order.
     */
    public interface OnApplyOrderActionListener {
        void onItemClick(View v, int position);

        void onActionClick(int type, ApplyOrderBean bean);
    }

    /**
     * RecyclerView.ViewHolder 子类，用于保存 item 布局的各个控件
     * 用于优化 findViewById 方法
     */
    class ApplyOrderViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView statusText, typeText, orderNoText, nameText, priceText, timeText;
        LinearLayout actionContainer;
        TextView firstActionButton, secondActionButton, thirdActionButton, fourthActionButton, fifthActionButton;

        public ApplyOrderViewHolder(View itemView) {
            super(itemView);
            statusText = findView(itemView, R.id.apply_order_status);
            typeText = findView(itemView, R.id.apply_order_type);
            orderNoText = findView(itemView, R.id.apply_order_no);
            nameText = findView(itemView, R.id.tv_name);
            priceText = findView(itemView, R.id.apply_order_price);
            timeText = findView(itemView, R.id.apply_order_time);
            iconView = findView(itemView, R.id.apply_order_icon);
            firstActionButton = findView(itemView, R.id.apply_order_first_action);
            secondActionButton = findView(itemView, R.id.apply_order_second_action);
            thirdActionButton = findView(itemView, R.id.apply_order_third_action);
            fourthActionButton = findView(itemView, R.id.apply_order_fourth_action);
            fifthActionButton = findView(itemView, R.id.apply_order_fifth_action);
            actionContainer = findView(itemView, R.id.apply_order_action_container);
            // Every card uses the adapter as its click listener; onClick depends on the tag that
            // onBindViewHolder writes.
            itemView.setOnClickListener(ApplyOrderAdapter.this);
        }

        // 封装的 findViewById 方法
        @SuppressWarnings("unchecked")
        private <T extends View> T findView(View view, int id) {
            // The cast is unchecked, so a view of a different type than the field fails with
            // ClassCastException at the assignment.
            return (T) view.findViewById(id);
        }
    }

    @Override
    public void onClick(View v) {
        // The position is the one stored when the card was last bound.
        int position = (int) v.getTag();
        listener.onItemClick(v, position);
    }
}
