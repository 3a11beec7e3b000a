/*
 * Shows a list of strings, each split on the literal "%%" into a title line and a subtitle line.
 */
package com.privevia.hljairrecharge.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.hljairrecharge.R;

import java.util.ArrayList;

public class SplitTextAdapter extends RecyclerView.Adapter<SplitTextAdapter.SplitTextViewHolder> {

    /**
     * Held by reference; getItemCount reads its size, so later changes to it must be followed by a
     * notify call.
     */
    private ArrayList<String> items;

    public SplitTextAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull SplitTextViewHolder holder, final int position) {
        // 字符串必须按照 以下格式发送过来: "主标题%%副标题"
        String[] texts = items.get(position).split("%%");
        // String.split drops trailing empty parts, so "A%%" yields one part and an empty subtitle.
        // "%%B" yields an empty title with subtitle B, and a string without "%%" becomes the whole
        // title.
        holder.titleText.setText(texts[0]);
        // "A%%B" gives title A and subtitle B. A third part, as in "A%%B%%C", is not shown, and a
        // single part leaves the subtitle empty.
        if (texts.length > 1) {
            holder.subtitleText.setText(texts[1]);
        } else {
            // Cleared explicitly because holders are reused; otherwise a previous row's subtitle
            // would remain.
            holder.subtitleText.setText("");
        }
    }

    @NonNull
    @Override
    public SplitTextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_split_text, parent, false);
        return new SplitTextViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 保存控件实例的 ViewHolder
     */
    public static class SplitTextViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView subtitleText;

        public SplitTextViewHolder(View itemView) {
            super(itemView);
            titleText = findView(itemView, R.id.title);
            subtitleText = findView(itemView, R.id.desc);
        }

        // 封装的 findViewById 方法
        @SuppressWarnings("unchecked")
        private <T extends View> T findView(View view, int id) {
            return (T) view.findViewById(id);
        }
    }
}
