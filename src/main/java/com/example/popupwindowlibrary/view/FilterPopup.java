/*
 * Shows a full-width drop-down of grouped, selectable filter items with reset and confirm buttons.
 * The constructor inflates the content view and creates a PopupListAdapter over the shared group
 * list. The list, buttons and empty area get their handlers only when setupListeners is called, so
 * callers must call it before showing the popup. Reset clears every selected flag and keeps the
 * popup open; confirm gathers the selected names, hands them to the confirm listener and closes
 * the popup.
 */
package com.example.popupwindowlibrary.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.example.popupwindowlibrary.R;
import com.example.popupwindowlibrary.model.PopupGroup;
import com.example.popupwindowlibrary.view.adapter.PopupListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选组
 */
public class FilterPopup extends PopupWindow {

    private int backgroundColor = 0x1A000000;

    private View emptyView;
    private CustomHeightListView listView;
    private TextView resetButton;
    private TextView confirmButton;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.confirmListener = onConfirmListener;
    }

    private final Activity activity;
    /**
     * These are the caller's own list objects; reset and confirm read and change their items'
     * flags in place, so the caller sees the changed flags.
     */
    private final List<PopupGroup> groups;
    private OnItemSelectListener selectListener;
    private OnConfirmListener confirmListener;
    private PopupListAdapter adapter;

    public FilterPopup(Activity context, List<PopupGroup> data) {
        this.activity = context;
        this.groups = data;
        initView();
    }

    private void bindListeners() {
        // Done here rather than in initView, so the background and the list's adapter are both
        // applied only once setupListeners runs.
        setBackgroundDrawable(new ColorDrawable(backgroundColor));
        listView.setAdapter(adapter);

        adapter.setOnItemClickListener(new PopupListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String selectedItem) {
                selectListener.onItemSelected(selectedItem);
                dismiss();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects each group to have an item list; getItems returns null for a group whose
                // setItems was never called.
                for (int i = 0; i < groups.size(); i++) {
                    List<PopupGroup.PopupItem> is = groups.get(i).getItems();
                    for (int p = 0; p < is.size(); p++) {
                        if (is.get(p).isSelected()) {
                            is.get(p).setSelected(false);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are collected in group order, then item order: with groups [A: x*, y] and
                // [B: z*], where * marks selected, the listener gets [x, z]. setOnConfirmListener
                // must have been called before this runs.
                List<String> stringList = new ArrayList<>();
                for (PopupGroup parent : groups) {
                    List<PopupGroup.PopupItem> children = parent.getItems();
                    for (int p = 0; p < children.size(); p++) {
                        PopupGroup.PopupItem child = children.get(p);
                        if (child.isSelected()) {
                            stringList.add(child.getName());
                        }
                    }
                }
                confirmListener.onConfirm(stringList);
                dismiss();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Touching the empty area of the layout closes the popup without reporting
                // anything.
                dismiss();
            }
        });
    }


    private void initView() {
        View serviceTypeView = View.inflate(activity, R.layout.flow_pop_listview, null);

        setContentView(serviceTypeView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Created before setupListeners so bindListeners can attach it to the list and register
        // its item callback.
        adapter = new PopupListAdapter(activity, groups);

        listView = serviceTypeView.findViewById(R.id.listview);
        resetButton = serviceTypeView.findViewById(R.id.tv_reset);
        confirmButton = serviceTypeView.findViewById(R.id.tv_confirm);
        emptyView = serviceTypeView.findViewById(R.id.view_null);
        View topView = serviceTypeView.findViewById(R.id.topView);
        View bottomView = serviceTypeView.findViewById(R.id.bottomView);
    }

    public void setupListeners() {
        bindListeners();
    }

    public interface OnItemSelectListener {
        void onItemSelected(String selectedItem);
    }

    public interface OnConfirmListener {
        void onConfirm(List<String> selectedItems);
    }
}
