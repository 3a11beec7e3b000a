/*
 * Lists highway toll records in a RecyclerView, one row per HighwayTollInfo. Each row shows the
 * total fee, run through BaseUtil.fenToYuanStr behind the yuan sign, plus entry and exit station
 * names and times. Missing station names get fixed placeholder text. A record whose getOpenRoad()
 * is 1 hides the whole entry side of its row.
 */
package com.privevia.hljairrecharge.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.cards.BaseUtil;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.HighwayTollInfo;

import java.util.List;

public class HighwayTollAdapter extends RecyclerView.Adapter<HighwayTollAdapter.HighwayTollViewHolder> {

    /**
     * Held by reference, not copied, so the caller's later changes appear only after a matching
     * notify call. It must be non-null for getItemCount.
     */
    private List<HighwayTollInfo> tolls;

    public HighwayTollAdapter(List<HighwayTollInfo> tolls) {
        this.tolls = tolls;
    }

    @NonNull
    @Override
    public HighwayTollViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_highway_toll, parent, false);
        return new HighwayTollViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HighwayTollViewHolder holder, int position) {
        HighwayTollInfo toll = tolls.get(position);
        // String.format puts the converted getTotalFee() amount after the yuan sign.
        holder.fee.setText(String.format("￥%s", BaseUtil.fenToYuanStr(toll.getTotalFee())));
        // TextUtils.isEmpty treats null and an empty name alike, so both get the placeholder.
        if (TextUtils.isEmpty(toll.getEnStationName())) {
            holder.enStation.setText("未获取到入口站点");
        } else {
            holder.enStation.setText(toll.getEnStationName());
        }
        holder.enTime.setText(toll.getEnTime());
        if (TextUtils.isEmpty(toll.getExStationName())) {
            holder.exStation.setText("未获取到出口站点");
        } else {
            holder.exStation.setText(toll.getExStationName());
        }
        holder.exTime.setText(toll.getExTime());
        // Both branches set visibility explicitly because holders are reused. Without the else, an
        // open-road record would leave the entry views hidden for whichever record is bound next.
        if (toll.getOpenRoad() == 1) {
            holder.enLabel.setVisibility(View.GONE);
            holder.enTag.setVisibility(View.GONE);
            holder.enStation.setVisibility(View.GONE);
            holder.enTime.setVisibility(View.GONE);
        } else {
            holder.enLabel.setVisibility(View.VISIBLE);
            holder.enTag.setVisibility(View.VISIBLE);
            holder.enStation.setVisibility(View.VISIBLE);
            holder.enTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return tolls.size();
    }

    /**
     * Static, so it holds no adapter reference. Views are looked up once per holder here rather
     * than on every bind.
     */
    public static class HighwayTollViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView enLabel;
        AppCompatTextView fee;
        AppCompatTextView enTag;
        AppCompatTextView enTime;
        AppCompatTextView enStation;
        AppCompatTextView exTime;
        AppCompatTextView exStation;

        public HighwayTollViewHolder(View itemView) {
            super(itemView);
            enLabel = findView(itemView, R.id.en_label);
            // The fee is shown in the view with id tv_receive_button.
            fee = findView(itemView, R.id.tv_receive_button);
            enTag = findView(itemView, R.id.tvEnTag);
            enStation = findView(itemView, R.id.tvEnStation);
            enTime = findView(itemView, R.id.tvEnTime);
            exStation = findView(itemView, R.id.tvExStation);
            exTime = findView(itemView, R.id.tvExTime);
        }

        /**
         * The return type is inferred from the field being assigned, so a view of another class
         * throws ClassCastException at that assignment. A missing id yields null, which fails on
         * the first bind.
         */
        private <T extends View> T findView(View v, int id) {
            return v.findViewById(id);
        }

    }
}
