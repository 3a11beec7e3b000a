package com.example.popupwindowlibrary.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.popupwindowlibrary.R;
import com.example.popupwindowlibrary.model.PopupGroup;
import com.example.popupwindowlibrary.view.SkuFlowLayout;

import java.util.List;

/**
 * One row per group: its title and its items in a flow. Tapping an item makes it the only selected
 * item of its group.
 */
public class PopupListAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<PopupGroup> groups;
    private OnItemClickListener onItemClickListener;

    public PopupListAdapter(Activity activity, List<PopupGroup> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.popup_list_group, parent, false);
        }
        final PopupGroup group = groups.get(position);
        ((TextView) convertView.findViewById(R.id.tv_group_title)).setText(group.getTitle());
        SkuFlowLayout flow = convertView.findViewById(R.id.flow_items);
        flow.removeAllViews();
        for (final PopupGroup.PopupItem item : group.getItems()) {
            TextView itemView = new TextView(activity);
            itemView.setPadding(24, 12, 24, 12);
            itemView.setBackgroundResource(R.drawable.popup_item_bg);
            itemView.setText(item.getName());
            itemView.setSelected(item.isSelected());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (PopupGroup.PopupItem other : group.getItems()) {
                        other.setSelected(other == item);
                    }
                    notifyDataSetChanged();
                }
            });
            flow.addView(itemView);
        }
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String selectedItem);
    }
}
