/*
 * Shows a list of product orders as cards in a RecyclerView and routes each card's buttons to an
 * OrderActionListener. The adapter owns its order list: setItems replaces it, appendItems extends
 * it, updateItem replaces or removes one entry, and removeItem shrinks it, each sending the
 * matching RecyclerView notification. onBindViewHolder first resets the optional rows and buttons
 * to visible, then bindItem hides and relabels them by pay status, apply status, activation status
 * and refund flag. Click lambdas capture the bound position, so the listener receives the index
 * into this list as of the row's last bind.
 */
package com.privevia.hljairrecharge.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.ProdOrderListInfo;
import com.privevia.hljairrecharge.util.TextFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the given Context for its whole life and uses it to inflate rows, read strings, colors and
 * drawables, and start Glide loads.
 */
public class CardSignOrderAdapter extends RecyclerView.Adapter<CardSignOrderAdapter.ViewHolder> {

    /**
     * Created here and never reassigned. setItems and appendItems copy elements into it rather
     * than adopting the caller's list, while getItems hands out this same instance.
     */
    private List<ProdOrderListInfo> mProdOrderList = new ArrayList<>();
    private Context mContext;

    /**
     * Must be set before any card button is clicked, because every click handler below calls the
     * listener without a null check.
     */
    public void setOrderActionListener(OrderActionListener orderActionListener) {
        mOrderActionListener = orderActionListener;
    }

    private OrderActionListener mOrderActionListener;


    /**
     * Each callback receives the adapter position captured when the row was bound. The callbacks
     * that also take a View receive the button that was clicked.
     */
    public interface OrderActionListener {

        void onPlaceOrderCancel(int pos);

        void onPay(int pos, View view);

        void onAction(int pos);

        void onSubmit(int pos, View view);

        void onDeactivate(int pos);

        void onMore(int pos, View view);

        void onAppealSubmit(int pos);

        void onActivate(int pos);

        void onRefundApply(int pos);

        void onRefundDetail(int pos);
    }


    public CardSignOrderAdapter(Context context) {
        mContext = context;
    }

    /**
     * Removes the entry and animates its row away. notifyItemRangeChanged then rebinds the rows
     * from position onward, because their click lambdas hold old positions. For example, after
     * removing index 2, the card now at 2 still reports 3 until it is rebound. A position outside
     * the list makes ArrayList.remove throw.
     */
    public void removeItem(int position) {
        mProdOrderList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * A null item removes the row at that position instead of storing null. Otherwise the entry is
     * replaced and only that row is redrawn.
     */
    public void updateItem(int position, ProdOrderListInfo item) {
        if (null == item) {
            removeItem(position);
            return;
        }
        mProdOrderList.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * The argument must be non-null. The list is cleared, refilled with the given references, and
     * every row is redrawn.
     */
    public void setItems(List<ProdOrderListInfo> prodOrderList) {
        mProdOrderList.clear();
        mProdOrderList.addAll(prodOrderList);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end. When earlier rows exist, only the new range is announced: 3 existing
     * rows plus 2 new ones gives notifyItemRangeInserted(3, 2). An empty list gets a full
     * notifyDataSetChanged instead. Existing rows keep valid captured positions because appending
     * shifts nothing.
     */
    public void appendItems(List<ProdOrderListInfo> prodOrderList) {
        int lastCount = mProdOrderList.size();
        mProdOrderList.addAll(prodOrderList);
        if (lastCount > 0) {
            notifyItemRangeInserted(lastCount, prodOrderList.size());
        } else {
            notifyDataSetChanged();
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_card_sign_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Holders are recycled, and bindItem only ever hides these rows and buttons, so each is
        // restored first. Without this, a card bound earlier with apply status 6 would leave the
        // next card's product block and buttons hidden. tvOBUStatus is the opposite case: it is
        // hidden by default and shown only by the branches that need it.
        holder.tvOBUStatus.setVisibility(View.GONE);
        holder.rlProductPayWayRoot.setVisibility(View.VISIBLE);
        holder.rlProductCheckStatusRoot.setVisibility(View.VISIBLE);
        holder.rlOBUActivateStatusRoot.setVisibility(View.VISIBLE);
        holder.rlPlaceOrderRoot.setVisibility(View.VISIBLE);
        holder.tvProductActivateDes.setVisibility(View.VISIBLE);
        holder.btnOperation1.setVisibility(View.VISIBLE);
        holder.btnOperation2.setVisibility(View.VISIBLE);
        holder.btnOperation3.setVisibility(View.VISIBLE);
        holder.llProductInfoRoot.setVisibility(View.VISIBLE);
        bindItem(holder, position);
    }

    private void bindItem(ViewHolder holder, final int position) {
        // A position outside the list throws; a null entry returns before anything is filled in.
        ProdOrderListInfo prodOrder = mProdOrderList.get(position);
        if (null == prodOrder) {
            return;
        }
        // Any pay status other than 1 takes this branch. Only the order creation time and the
        // three unpaid-order buttons are shown.
        if (prodOrder.getPayStatus() != 1) {   // 未支付

            holder.tvCheckStatus.setText(prodOrder.getPayStatusString());
            // Passing 0 picks the same background that apply statuses 0 and 1 get in the paid
            // branch, whatever this order's apply status is.
            holder.tvCheckStatus.setBackground(getStatusBackgroudResId(0, false));

            holder.rlProductPayWayRoot.setVisibility(View.GONE);
            holder.rlProductCheckStatusRoot.setVisibility(View.GONE);
            holder.rlOBUActivateStatusRoot.setVisibility(View.GONE);
            holder.tvProductActivateDes.setVisibility(View.GONE);
            holder.tvPlaceOrderTime.setText(prodOrder.getCreateTime());
            holder.btnOperation1.setText(getStringRes(R.string.btn_cancel_order));
            // btnOperation1 reports onPlaceOrderCancel, btnOperation2 reports onAction, and
            // btnOperation3 reports onMore with the clicked view.
            holder.btnOperation1.setOnClickListener(v -> onPlaceOrderCancelClick(position, v));

            holder.btnOperation2.setText(getStringRes(R.string.btn_order_detail));
            holder.btnOperation2.setOnClickListener(v -> onCheckRefundClick(position, v));

            holder.btnOperation3.setText(getStringRes(R.string.btn_view_logistics));
            holder.btnOperation3.setOnClickListener(v -> onMoreClick(position, v));


        } else {
            // 已支付
            holder.tvCheckStatus.setText(prodOrder.getApplyStatusString());
            // isRefund is false here, so status 4 gets its non-refund background unless the
            // refunded case below replaces it.
            holder.tvCheckStatus.setBackground(getStatusBackgroudResId(prodOrder.getApplyStatus(), false));
            // Paid cards never show the place-order row. Pay way and pay time are filled for every
            // apply status, though status 6 then hides the rest of the card.
            holder.rlPlaceOrderRoot.setVisibility(View.GONE);
            holder.tvPayWay.setText(prodOrder.getPayTypeString());
            holder.tvPayTime.setText(prodOrder.getPayTime());
            // The apply status decides which rows stay and what the buttons report. Unlisted
            // values fall to default and keep the reset visibility.
            switch (prodOrder.getApplyStatus()) {
                // Statuses 0 and 1 offer pay plus detail (onPay with the view, then onAction);
                // status 2 offers detail only.
                case 0:
                case 1:
                    holder.rlProductCheckStatusRoot.setVisibility(View.GONE);
                    holder.rlOBUActivateStatusRoot.setVisibility(View.GONE);
                    holder.tvProductActivateDes.setVisibility(View.GONE);
                    holder.btnOperation1.setText(getStringRes(R.string.btn_pay_now));
                    holder.btnOperation1.setOnClickListener(v -> onPayClick(position, v));
                    holder.btnOperation2.setText(getStringRes(R.string.btn_order_detail));
                    holder.btnOperation2.setOnClickListener(v -> onPayDetailClick(position, v));
                    holder.btnOperation3.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.rlProductCheckStatusRoot.setVisibility(View.GONE);
                    holder.rlOBUActivateStatusRoot.setVisibility(View.GONE);
                    holder.tvProductActivateDes.setVisibility(View.GONE);
                    holder.btnOperation1.setVisibility(View.GONE);
                    holder.btnOperation2.setText(getStringRes(R.string.btn_order_detail));
                    holder.btnOperation2.setOnClickListener(v -> onViewDetailClick(position, v));
                    holder.btnOperation3.setVisibility(View.GONE);
                    break;
                // Statuses 3 and 5 show the check result row, then switch on activation status,
                // which also sets the OBU badge color and the activation description.
                case 3:
                case 5:
                    holder.tvOBUStatus.setVisibility(View.VISIBLE);
                    holder.tvOBUStatus.setText(prodOrder.getAtivationStatusString());
                    holder.tvCheckStatusIn.setText(prodOrder.getApplyStatusString());
                    holder.tvCheckTime.setText(prodOrder.getApplyApprDt());
                    // Activation values outside 0 to 3 get only the shared texts set just above.
                    switch (prodOrder.getAtivationStatus()) {
                        // Not yet activated: the activation row is hidden. The third button
                        // appears only when getAllowAtivation() returns 0; any other value hides
                        // it.
                        case 0:
                            holder.tvOBUStatus.setTextColor(getColorRes(R.color.status_wait_orange));
                            holder.rlOBUActivateStatusRoot.setVisibility(View.GONE);
                            holder.tvProductActivateDes.setText(getStringRes(R.string.activate_des_wait));
                            holder.btnOperation1.setText(getStringRes(R.string.btn_submit));
                            holder.btnOperation1.setOnClickListener(v -> onSubmitClick(position, v));
                            holder.btnOperation2.setText(getStringRes(R.string.btn_order_detail));
                            holder.btnOperation2.setOnClickListener(v -> onCancelClick(position, v));
                            if (prodOrder.getAllowAtivation() == 0) {
                                holder.btnOperation3.setText(getStringRes(R.string.btn_go_activate));
                                holder.btnOperation3.setOnClickListener(v -> onDeactivateClick(position, v));
                            } else {
                                holder.btnOperation3.setVisibility(View.GONE);
                            }
                            break;
                        // Activated: the activation row shows a fixed activated label instead of
                        // the status string used by cases 2 and 3, and only the detail button
                        // remains.
                        case 1:
                            holder.tvOBUStatus.setTextColor(getColorRes(R.color.status_passed_green));
                            holder.tvOBUStatusIn.setText(getStringRes(R.string.obu_status_activated));
                            holder.tvOBUStatusTime.setText(prodOrder.getAtivationApprDt());
                            holder.tvProductActivateDes.setText(getStringRes(R.string.activate_des_checking));
                            holder.btnOperation1.setVisibility(View.GONE);
                            holder.btnOperation3.setVisibility(View.GONE);
                            holder.btnOperation2.setText(getStringRes(R.string.btn_order_detail));
                            holder.btnOperation2.setOnClickListener(v -> onOrderInfoClick(position, v));
                            break;
                        // Keeps the check and activation rows; btnOperation2 reports onAction and
                        // btnOperation3 reports onAppealSubmit.
                        case 2:
                            holder.tvOBUStatus.setTextColor(getColorRes(R.color.status_checking_blue));
                            holder.tvOBUStatusIn.setText(prodOrder.getAtivationStatusString());
                            holder.tvOBUStatusTime.setText(prodOrder.getAtivationApprDt());
                            holder.tvProductActivateDes.setText(getStringRes(R.string.activate_des_checking));
                            holder.btnOperation1.setVisibility(View.GONE);
                            holder.btnOperation2.setText(getStringRes(R.string.btn_order_detail));
                            holder.btnOperation2.setOnClickListener(v -> onAppealClick(position, v));
                            holder.btnOperation3.setText(mContext.getResources().getString(R.string.btn_deactivate));
                            holder.btnOperation3.setOnClickListener(v -> onAppealSubmitClick(position, v));
                            break;
                        // As in case 0, the third button depends on getAllowAtivation() being 0,
                        // but here it reports onActivate.
                        case 3:
                            holder.tvOBUStatus.setTextColor(getColorRes(R.color.status_refunded_gray));
                            holder.tvOBUStatusIn.setText(prodOrder.getAtivationStatusString());
                            holder.tvOBUStatusTime.setText(prodOrder.getAtivationApprDt());
                            holder.tvProductActivateDes.setText(getStringRes(R.string.activate_des_failed));
                            holder.btnOperation1.setVisibility(View.GONE);
                            holder.btnOperation2.setText(getStringRes(R.string.btn_order_detail));
                            holder.btnOperation2.setOnClickListener(v -> onInvoiceClick(position, v));
                            if (prodOrder.getAllowAtivation() == 0) {
                                holder.btnOperation3.setText(mContext.getResources().getString(R.string.btn_activate));
                                holder.btnOperation3.setOnClickListener(v -> onActivateClick(position, v));
                            } else {
                                holder.btnOperation3.setVisibility(View.GONE);
                            }
                            break;
                    }
                    break;
                // getRefundInd() of 0 offers refund apply and refund detail. Any other value marks
                // the card as refunded: the background is requested with isRefund true, the OBU
                // badge shows the fixed refunded text in the gray color, and only the detail
                // button remains.
                case 4:
                    holder.rlProductCheckStatusRoot.setVisibility(View.GONE);
                    holder.rlOBUActivateStatusRoot.setVisibility(View.GONE);
                    holder.tvProductActivateDes.setVisibility(View.GONE);
                    if (prodOrder.getRefundInd() == 0) {
                        holder.btnOperation3.setVisibility(View.GONE);
                        holder.btnOperation1.setText(getStringRes(R.string.btn_apply_refund));
                        holder.btnOperation1.setOnClickListener(v -> onRefundApplyClick(position, v));
                        holder.btnOperation2.setText(getStringRes(R.string.btn_refund_detail));
                        holder.btnOperation2.setOnClickListener(v -> onRefundDetailClick(position, v));
                    } else {
                        holder.tvCheckStatus.setBackground(getStatusBackgroudResId(prodOrder.getApplyStatus(), true));
                        holder.tvOBUStatus.setVisibility(View.VISIBLE);
                        holder.tvOBUStatus.setText("已退款");
                        holder.tvOBUStatus.setTextColor(getColorRes(R.color.status_refunded_gray));
                        holder.btnOperation1.setVisibility(View.GONE);
                        holder.btnOperation3.setVisibility(View.GONE);
                        holder.btnOperation2.setText(getStringRes(R.string.btn_order_detail));
                        holder.btnOperation2.setOnClickListener(v -> onRefundStatusClick(position, v));
                    }
                    break;
                // Hides every row, every button and the product block.
                case 6:
                    holder.rlProductCheckStatusRoot.setVisibility(View.GONE);
                    holder.rlOBUActivateStatusRoot.setVisibility(View.GONE);
                    holder.tvProductActivateDes.setVisibility(View.GONE);
                    holder.btnOperation1.setVisibility(View.GONE);
                    holder.btnOperation2.setVisibility(View.GONE);
                    holder.btnOperation3.setVisibility(View.GONE);
                    holder.llProductInfoRoot.setVisibility(View.GONE);
                    // product info is not filled in for this status
                    return;
                default:
                    break;
            }
        }
        // Reached by every path except a null entry and apply status 6. Loading into the same
        // ImageView of a reused holder replaces Glide's earlier request for it.
        Glide.with(mContext).load(prodOrder.getTitlePicUrl()).into(holder.ivProductImage);
        holder.tvProductName.setText(prodOrder.getProdBrandAndName());
        // The deal amount goes through TextFormatUtil.formatAmount behind the yuan sign, and the
        // count gets an x prefix, so a count of 3 shows as x3.
        holder.tvProductPrice.setText("￥" + TextFormatUtil.formatAmount(prodOrder.getDealAmount()));
        holder.tvProductCount.setText("x" + prodOrder.getDealCount());
    }

    /**
     * Forwards the position only; the clicked view is dropped.
     */
    private void onPlaceOrderCancelClick(int pos, View v) {
        mOrderActionListener.onPlaceOrderCancel(pos);
    }

    private void onPayClick(int pos, View v) {
        mOrderActionListener.onPay(pos, v);
    }

    /**
     * Several different buttons forward to onAction(pos), so the listener cannot tell from the
     * callback which one was tapped and has to decide from the order at that position.
     */
    private void onCheckRefundClick(int pos, View v) {
        mOrderActionListener.onAction(pos);
    }

    private void onViewDetailClick(int pos, View v) {
        mOrderActionListener.onAction(pos);
    }

    private void onPayDetailClick(int pos, View v) {
        mOrderActionListener.onAction(pos);
    }

    private void onSubmitClick(int pos, View v) {
        mOrderActionListener.onSubmit(pos, v);
    }

    private void onDeactivateClick(int pos, View v) {
        mOrderActionListener.onDeactivate(pos);
    }

    private void onCancelClick(int pos, View v) {
        mOrderActionListener.onAction(pos);
    }

    private void onOrderInfoClick(int pos, View v) {
        mOrderActionListener.onAction(pos);
    }

    private void onAppealClick(int pos, View v) {
        mOrderActionListener.onAction(pos);
    }

    private void onAppealSubmitClick(int pos, View v) {
        mOrderActionListener.onAppealSubmit(pos);
    }

    private void onInvoiceClick(int pos, View v) {
        mOrderActionListener.onAction(pos);
    }

    private void onActivateClick(int pos, View v) {
        mOrderActionListener.onActivate(pos);

    }

    private void onRefundApplyClick(int pos, View v) {
        mOrderActionListener.onRefundApply(pos);

    }

    private void onRefundDetailClick(int pos, View v) {
        mOrderActionListener.onRefundDetail(pos);

    }

    private void onRefundStatusClick(int pos, View v) {
        mOrderActionListener.onAction(pos);
    }

    private void onMoreClick(int pos, View v) {
        mOrderActionListener.onMore(pos, v);
    }

    @Override
    public int getItemCount() {
        // Also sets the range that removeItem asks RecyclerView to rebind.
        return null == mProdOrderList ? 0 : mProdOrderList.size();
    }

    /**
     * Returns the live list, not a copy. Callers that change it must send the matching notify call
     * themselves, and listener positions index into it.
     */
    public List<ProdOrderListInfo> getItems() {
        return mProdOrderList;
    }

    /**
     * As an inner class it keeps a reference to the adapter. The fields are package-private
     * because the binding class assigns them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvCheckStatus)
        TextView tvCheckStatus;

        @BindView(R.id.tvOBUStatus)
        TextView tvOBUStatus;

        @BindView(R.id.ivProductImage)
        ImageView ivProductImage;

        @BindView(R.id.tvProductName)
        TextView tvProductName;


        @BindView(R.id.tvProductPrice)
        TextView tvProductPrice;

        @BindView(R.id.tvProductCount)
        TextView tvProductCount;

        @BindView(R.id.tvPayWay)
        TextView tvPayWay;


        @BindView(R.id.tvPayTime)
        TextView tvPayTime;

        @BindView(R.id.rlProductPayWayRoot)
        RelativeLayout rlProductPayWayRoot;

        @BindView(R.id.tvCheckStatusIn)
        TextView tvCheckStatusIn;

        @BindView(R.id.tvCheckTime)
        TextView tvCheckTime;


        @BindView(R.id.rlProductCheckStatusRoot)
        RelativeLayout rlProductCheckStatusRoot;


        @BindView(R.id.tvOBUStatusIn)
        TextView tvOBUStatusIn;

        @BindView(R.id.tvOBUStatusTime)
        TextView tvOBUStatusTime;

        @BindView(R.id.rlOBUActivateStatusRoot)
        RelativeLayout rlOBUActivateStatusRoot;

        @BindView(R.id.rlPlaceOrderRoot)
        RelativeLayout rlPlaceOrderRoot;

        @BindView(R.id.tvPlaceOrderTime)
        TextView tvPlaceOrderTime;


        @BindView(R.id.tvProductActivateDes)
        TextView tvProductActivateDes;

        @BindView(R.id.llProductInfoRoot)
        LinearLayout llProductInfoRoot;


        @BindView(R.id.btnOperation1)
        TextView btnOperation1;

        @BindView(R.id.btnOperation2)
        TextView btnOperation2;


        @BindView(R.id.btnOperation3)
        TextView btnOperation3;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView and throws if a required id is missing.
            // The Unbinder it returns is not kept.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Maps an apply status to a rounded background drawable. Statuses 0 and 1 share one; 3 and 5
     * share another, which is also the default for unlisted values; 2 has its own. Status 4 gets a
     * separate drawable only when isRefund is true and otherwise reuses the 0/1 one. For example,
     * (4, false) returns the same drawable as (0, false).
     */
    private Drawable getStatusBackgroudResId(int cardStatusId, boolean isRefund) {
        switch (cardStatusId) {
            case 0:
            case 1:
                return mContext.getResources().getDrawable(R.drawable.bg_corners_f19f0f_8dp);
            case 2:
                return mContext.getResources().getDrawable(R.drawable.bg_corners_078ae5_8dp);
            case 5:
            case 3:
                return mContext.getResources().getDrawable(R.drawable.bg_corners_02ca8f_8dp);
            case 4:
                if (isRefund) {
                    return mContext.getResources().getDrawable(R.drawable.bg_corners_999999_8dp);
                }else{
                    return mContext.getResources().getDrawable(R.drawable.bg_corners_f19f0f_8dp);
                }
            default:
                return mContext.getResources().getDrawable(R.drawable.bg_corners_02ca8f_8dp);
        }
    }

    private String getStringRes(int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * Returns the resolved color value rather than the resource id, which is what setTextColor
     * expects.
     */
    private int getColorRes(int id) {
        return mContext.getResources().getColor(id);
    }

}
