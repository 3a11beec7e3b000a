/*
 * Binds a list of after-sale records to rows of the item_after_sale layout, filling in status,
 * type, price, apply time, name and a product image for each row. Each row's action button reports
 * action code 0 with its record to an AfterSaleListener. A tap on the whole row reports the row
 * view and its position, which is read back from the tag set during binding. setBills swaps the
 * contents of the list held since construction and redraws every row.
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

import com.bumptech.glide.Glide;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.AfterSaleBean;
import com.privevia.hljairrecharge.util.TextFormatUtil;

import java.util.List;

public class AfterSaleAdapter extends RecyclerView.Adapter<AfterSaleAdapter.AfterSaleViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * This is the same list object passed to the constructor. setBills clears and refills it, so
     * the caller's list changes too.
     */
    private List<AfterSaleBean> bills;
    private AfterSaleListener actionListener;

    public AfterSaleAdapter(Context context, @NonNull List<AfterSaleBean> bills, int num) {
        this.context = context;
        this.bills = bills;
    }

    @Override
    public int getItemCount() {
        return null == bills ? 0 : bills.size();
    }

    /**
     * Reports action code 0 for every record. It does nothing until setActionListener has been
     * called.
     */
    private void onActionClick(AfterSaleBean bean, View view) {
        if (actionListener != null) {
            actionListener.onAfterSaleAction(0, bean);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull AfterSaleViewHolder holder, int position) {
        AfterSaleBean bean = bills.get(position);
        if (bean != null) {
            holder.statusText.setText(bean.getStatusString());
            holder.typeText.setText(bean.getTypeString());
            holder.priceText.setText("￥" + TextFormatUtil.formatAmount(bean.getPrice()));
            holder.applyTimeText.setText(bean.getApplyTime());
            holder.nameText.setText(bean.getName());
            // If the image fails to load, Glide shows the bg_after_ago drawable instead.
            Glide.with(context)
                    .load(bean.getImage())
                    .error(Glide.with(context).load(R.drawable.bg_after_ago))
                    .into(holder.imageView);
            holder.actionButton.setOnClickListener(view -> onActionClick(bean, view));
        }
        // onClick reads this tag back, so every bound row carries its current index.
        holder.itemView.setTag(position);
    }

    @NonNull
    @Override
    public AfterSaleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_after_sale, parent, false);
        return new AfterSaleViewHolder(view);
    }


    public void setBills(@NonNull List<AfterSaleBean> bills) {
        this.bills.clear();
        this.bills.addAll(bills);
        notifyDataSetChanged();
    }

    public void setActionListener(AfterSaleListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer stored in onBindViewHolder. The listener is used directly, so
        // setActionListener must be called before any row is tapped.
        int position = (int) v.getTag();
        actionListener.onItemClick(v, position);
    }

    class AfterSaleViewHolder extends RecyclerView.ViewHolder {
        TextView statusText;
        TextView typeText;
        ImageView imageView;
        TextView nameText;
        TextView priceText;
        TextView applyTimeText;
        TextView actionButton;

        public AfterSaleViewHolder(View itemView) {
            super(itemView);
            statusText = findView(itemView, R.id.tv_status);
            typeText = findView(itemView, R.id.tv_type);
            nameText = findView(itemView, R.id.tv_name);
            priceText = findView(itemView, R.id.tv_price);
            applyTimeText = findView(itemView, R.id.tv_apply_time);
            actionButton = findView(itemView, R.id.tv_action);
            imageView = findView(itemView, R.id.iv_product);
            // Every row's click goes to the adapter's own onClick, which looks up the position
            // from the tag.
            itemView.setOnClickListener(AfterSaleAdapter.this);
        }

        /**
         * The return type is inferred from the field being assigned. If the view under the id has
         * another type, the assignment throws ClassCastException.
         */
        private <T extends View> T findView(View view, int id) {
            return view.findViewById(id);
        }
    }


    public interface AfterSaleListener {
        void onItemClick(View view, int pos);

        void onAfterSaleAction(int action, AfterSaleBean bean);
    }
}
