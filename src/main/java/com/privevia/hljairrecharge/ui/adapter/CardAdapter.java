/*
 * Shows the user's cards as rows of item_card. For each row it picks a label, background, status
 * colour and a set of up to eight action buttons from the card's state and from two-digit codes
 * inside the card number. Each button forwards a numeric action code, the row position and the
 * card to a CardActionListener. The exception is btnThree, which opens a two-item popup anchored
 * under it; the popup items send codes 2 and 3. In read-only mode only btnSeven is shown and row
 * taps are ignored; otherwise a row tap reports its position to a CardItemClickListener. setCards
 * replaces the contents of the list given to the constructor and rebinds every row.
 */
package com.privevia.hljairrecharge.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.CardInfo;
import com.privevia.hljairrecharge.util.TextFormatUtil;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * This is the list passed to the constructor, not a copy. setCards clears and refills it, so
     * the caller sees the change.
     */
    private List<CardInfo> cards;
    /**
     * When true, rows show only btnSeven, hide the status text and ignore taps. Only the
     * constructor sets it, so it stays fixed for the adapter's life.
     */
    private boolean readOnly;
    private CardItemClickListener itemClickListener;
    private CardActionListener actionListener;

    public CardAdapter(@NonNull Context context, @NonNull List<CardInfo> cards, boolean readOnly) {
        this.context = context;
        this.cards = cards;
        this.readOnly = readOnly;
    }

    @Override
    public int getItemCount() {
        return null == cards ? 0 : cards.size();
    }

    /**
     * Fired by btnOne and sends code 0. Like every action below, it is skipped until
     * setActionListener has been called.
     */
    private void onFirstAction(int position, CardInfo info, View view) {
        if (actionListener != null) {
            actionListener.onCardAction(0, position, info);
        }
    }

    /**
     * Fired by btnTwo and sends code 1.
     */
    private void onSecondAction(int position, CardInfo info, View view) {
        if (actionListener != null) {
            actionListener.onCardAction(1, position, info);
        }
    }

    /**
     * Opens layout_menu as a popup aligned to this row's btnThree, centred horizontally at its
     * bottom with a top margin of 5, and the user can dismiss it. Each popup item closes the
     * dialog before calling the listener, so the listener runs with the popup already gone.
     */
    private void showCardOptions(int position, CardInfo info, CardViewHolder holder, View view) {
        CustomDialog dialog = CustomDialog.show(new OnBindView<CustomDialog>(R.layout.layout_menu) {
            @Override
            public void onBind(CustomDialog dialog, View dialogView) {
                TextView bottomItem1 = dialogView.findViewById(R.id.bottom_item_1);
                TextView bottomItem2 = dialogView.findViewById(R.id.bottom_item_2);
                bottomItem1.setOnClickListener(view -> onPopupAction2(dialog, position, info, view));
                bottomItem2.setOnClickListener(view -> onPopupAction3(dialog, position, info, view));
            }

            private void onPopupAction2(CustomDialog dialog, int position, CardInfo info, View view) {
                dialog.dismiss();
                if (actionListener != null) {
                    actionListener.onCardAction(2, position, info);
                }
            }

            private void onPopupAction3(CustomDialog dialog, int position, CardInfo info, View view) {
                dialog.dismiss();
                if (actionListener != null) {
                    actionListener.onCardAction(3, position, info);
                }
            }
        });
        dialog.setAlignBaseViewGravity(holder.btnThree, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        dialog.setBaseViewMarginTop(5);
        dialog.setCancelable(true);
    }

    /**
     * Fired by btnFour and sends code 2. btnFive and the popup's first item send the same code, so
     * the listener receives only the code, position and card for each.
     */
    private void onThirdAction(int position, CardInfo info, View view) {
        if (actionListener != null) {
            actionListener.onCardAction(2, position, info);
        }
    }

    /**
     * Fired by btnFive and also sends code 2.
     */
    private void onFourthAction(int position, CardInfo info, View view) {
        if (actionListener != null) {
            actionListener.onCardAction(2, position, info);
        }
    }

    /**
     * Fired by btnSix and sends code 3, the same code as the popup's second item.
     */
    private void onFifthAction(int position, CardInfo info, View view) {
        if (actionListener != null) {
            actionListener.onCardAction(3, position, info);
        }
    }

    /**
     * Fired by btnSeven, the only button shown in read-only mode, and sends code 4.
     */
    private void onSixthAction(int position, CardInfo info, View view) {
        if (actionListener != null) {
            actionListener.onCardAction(4, position, info);
        }
    }

    /**
     * Fired by btnEight and sends code 5.
     */
    private void onSeventhAction(int position, CardInfo info, View view) {
        if (actionListener != null) {
            actionListener.onCardAction(5, position, info);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        CardInfo info = cards.get(position);
        // The card number must be non-null and at least eight characters long. Otherwise the
        // substring calls throw NullPointerException or StringIndexOutOfBoundsException before
        // anything is drawn.
        if (info != null) {
            // digits 5-6 and 7-8 of the card number encode the card type
            String cardTypeCode = info.getCardNo().substring(4, 6);
            String cardSubTypeCode = info.getCardNo().substring(6, 8);
            // The status text is always set, even in read-only mode where it is then hidden.
            holder.statusText.setText(info.getCardStatusString());
            // RecyclerView reuses holders, so every branch below sets the visibility of all eight
            // buttons. Leaving one out would let a recycled row keep the previous card's buttons.
            // INVISIBLE keeps a button's space in the layout; GONE removes it.
            if (readOnly) {
                holder.statusText.setVisibility(View.GONE);
                holder.cardLayout.setBackgroundResource(R.drawable.recharge_card_bg);
                holder.btnOne.setVisibility(View.INVISIBLE);
                holder.btnTwo.setVisibility(View.INVISIBLE);
                holder.btnThree.setVisibility(View.GONE);
                holder.btnFour.setVisibility(View.GONE);
                holder.btnFive.setVisibility(View.GONE);
                holder.btnSix.setVisibility(View.GONE);
                holder.btnSeven.setVisibility(View.VISIBLE);
                holder.btnEight.setVisibility(View.GONE);
            } else {
                holder.btnSeven.setVisibility(View.GONE);
                // State 0 gets the normal background and one status colour. Any other state gets
                // the recharge_card_not_bg background and a second colour.
                if (info.getCardState() == 0) {
                    holder.statusText.setTextColor(Color.parseColor("#36b29e"));
                    holder.cardLayout.setBackgroundResource(R.drawable.recharge_card_bg);
                    // Example: a number with "22" at index 4–5 and "40" at index 6–7 shows btnOne,
                    // btnTwo and btnThree. Subtype "49" shows btnTwo, btnFour and btnEight. Any
                    // other subtype shows btnOne, btnTwo and btnFour. A type code other than "22"
                    // shows no buttons.
                    if ("22".equals(cardTypeCode)) {
                        if ("40".equals(cardSubTypeCode)) {
                            holder.btnOne.setVisibility(View.VISIBLE);
                            holder.btnTwo.setVisibility(View.VISIBLE);
                            holder.btnThree.setVisibility(View.VISIBLE);
                            holder.btnFour.setVisibility(View.GONE);
                            holder.btnFive.setVisibility(View.GONE);
                            holder.btnSix.setVisibility(View.GONE);
                            holder.btnEight.setVisibility(View.GONE);
                        } else if ("49".equals(cardSubTypeCode)) {
                            holder.btnOne.setVisibility(View.GONE);
                            holder.btnTwo.setVisibility(View.VISIBLE);
                            holder.btnThree.setVisibility(View.GONE);
                            holder.btnFour.setVisibility(View.VISIBLE);
                            holder.btnFive.setVisibility(View.GONE);
                            holder.btnSix.setVisibility(View.GONE);
                            holder.btnEight.setVisibility(View.VISIBLE);
                        } else {
                            holder.btnOne.setVisibility(View.VISIBLE);
                            holder.btnTwo.setVisibility(View.VISIBLE);
                            holder.btnThree.setVisibility(View.GONE);
                            holder.btnFour.setVisibility(View.VISIBLE);
                            holder.btnFive.setVisibility(View.GONE);
                            holder.btnSix.setVisibility(View.GONE);
                            holder.btnEight.setVisibility(View.GONE);
                        }

                    } else {
                        holder.btnOne.setVisibility(View.GONE);
                        holder.btnTwo.setVisibility(View.GONE);
                        holder.btnThree.setVisibility(View.GONE);
                        holder.btnFour.setVisibility(View.GONE);
                        holder.btnFive.setVisibility(View.GONE);
                        holder.btnSix.setVisibility(View.GONE);
                        holder.btnEight.setVisibility(View.GONE);
                    }
                } else {
                    holder.statusText.setTextColor(Color.parseColor("#595959"));
                    holder.cardLayout.setBackgroundResource(R.drawable.recharge_card_not_bg);
                    // For any state other than 0, subtype "40" shows btnFive and btnSix, "49"
                    // shows btnFive only, and other subtypes show btnFive only. btnTwo stays
                    // INVISIBLE in each "22" case, so the visible buttons keep their horizontal
                    // slots.
                    if ("22".equals(cardTypeCode)) {
                        if ("40".equals(cardSubTypeCode)) {
                            holder.btnOne.setVisibility(View.GONE);
                            holder.btnTwo.setVisibility(View.INVISIBLE);
                            holder.btnThree.setVisibility(View.GONE);
                            holder.btnFour.setVisibility(View.GONE);
                            holder.btnFive.setVisibility(View.VISIBLE);
                            holder.btnSix.setVisibility(View.VISIBLE);
                            holder.btnEight.setVisibility(View.GONE);
                        } else if ("49".equals(cardSubTypeCode)) {
                            holder.btnOne.setVisibility(View.GONE);
                            holder.btnTwo.setVisibility(View.INVISIBLE);
                            holder.btnThree.setVisibility(View.GONE);
                            holder.btnFour.setVisibility(View.GONE);
                            holder.btnFive.setVisibility(View.VISIBLE);
                            holder.btnSix.setVisibility(View.GONE);
                            holder.btnEight.setVisibility(View.INVISIBLE);
                        } else {
                            holder.btnOne.setVisibility(View.INVISIBLE);
                            holder.btnTwo.setVisibility(View.INVISIBLE);
                            holder.btnThree.setVisibility(View.GONE);
                            holder.btnFour.setVisibility(View.GONE);
                            holder.btnFive.setVisibility(View.VISIBLE);
                            holder.btnSix.setVisibility(View.GONE);
                            holder.btnEight.setVisibility(View.GONE);
                        }

                    } else {
                        holder.btnOne.setVisibility(View.GONE);
                        holder.btnTwo.setVisibility(View.GONE);
                        holder.btnThree.setVisibility(View.GONE);
                        holder.btnFour.setVisibility(View.GONE);
                        holder.btnFive.setVisibility(View.GONE);
                        holder.btnSix.setVisibility(View.GONE);
                        holder.btnEight.setVisibility(View.GONE);
                    }

                }
            }
            String cardType;
            // The label is chosen only from the two codes, regardless of state. Type "22" with
            // subtype "40" or "49" gets "预存卡: ". Type "22" with any other subtype, for example
            // "41", gets "储值卡: ". Every other type code gets "记账卡: ".
            if ("22".equals(cardTypeCode)) {
                if ("40".equals(cardSubTypeCode) || "49".equals(cardSubTypeCode)) {
                    cardType = "预存卡: ";
                } else {
                    cardType = "储值卡: ";
                }
            } else {
                cardType = "记账卡: ";
            }
            // The formatted plate and the colour name are joined by a single space.
            holder.plateText.setText(String.format("%s %s", TextFormatUtil.spaceAfterSecondChar(info.getVehPlate()), TextFormatUtil.colorCodeToName(info.getVehPlateColor())));
            holder.cardNumText.setText(cardType + TextFormatUtil.formatWithSpaces(info.getCardNo()));
        }
        // These listeners are attached outside the null check, so a null list entry still gets
        // them and passes a null card. Each lambda captures the position at bind time; setCards
        // calls notifyDataSetChanged, which rebinds rows and refreshes these captured values.
        holder.btnOne.setOnClickListener(view -> onFirstAction(position, info, view));
        holder.btnTwo.setOnClickListener(view -> onSecondAction(position, info, view));
        holder.btnThree.setOnClickListener(view -> showCardOptions(position, info, holder, view));
        holder.btnFour.setOnClickListener(view -> onThirdAction(position, info, view));
        holder.btnFive.setOnClickListener(view -> onFourthAction(position, info, view));
        holder.btnSix.setOnClickListener(view -> onFifthAction(position, info, view));
        holder.btnSeven.setOnClickListener(view -> onSixthAction(position, info, view));
        holder.btnEight.setOnClickListener(view -> onSeventhAction(position, info, view));
        // onClick reads this tag back to know which row was tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored during binding. In read-only mode the tap is dropped.
        // Otherwise itemClickListener is used directly and must be set first.
        int position = (int) v.getTag();
        if (!readOnly) {
            itemClickListener.onItemClick(v, position);
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card, parent, false);
        return new CardViewHolder(view);
    }


    public void setCards(@NonNull List<CardInfo> cards) {
        this.cards.clear();
        this.cards.addAll(cards);
        notifyDataSetChanged();
    }

    public void setItemClickListener(CardItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setActionListener(CardActionListener actionListener) {
        this.actionListener = actionListener;
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cardLayout;
        TextView plateText;
        TextView cardNumText;
        TextView statusText;
        TextView btnOne;
        TextView btnTwo;
        TextView btnThree;
        TextView btnFour;
        TextView btnFive;
        TextView btnSix;
        TextView btnSeven;
        TextView btnEight;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardLayout = findView(itemView, R.id.card_layout);
            plateText = findView(itemView, R.id.tv_plate);
            cardNumText = findView(itemView, R.id.tv_card_num);
            statusText = findView(itemView, R.id.tv_status);
            btnOne = findView(itemView, R.id.btn_one);
            btnTwo = findView(itemView, R.id.btn_two);
            btnThree = findView(itemView, R.id.btn_three);
            btnFour = findView(itemView, R.id.btn_four);
            btnFive = findView(itemView, R.id.btn_five);
            btnSix = findView(itemView, R.id.btn_six);
            btnSeven = findView(itemView, R.id.btn_seven);
            btnEight = findView(itemView, R.id.btn_eight);
            // Row taps are routed to the adapter's onClick rather than to a per-row lambda.
            itemView.setOnClickListener(CardAdapter.this);
        }

        private <T extends View> T findView(View view, int id) {
            return view.findViewById(id);
        }
    }

    public interface CardItemClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * The action codes are: 0 for btnOne, 1 for btnTwo, 2 for btnFour, btnFive or the popup's
     * first item, 3 for btnSix or the popup's second item, 4 for btnSeven, and 5 for btnEight.
     */
    public interface CardActionListener {
        void onCardAction(int action, int pos, CardInfo info);
    }

}
