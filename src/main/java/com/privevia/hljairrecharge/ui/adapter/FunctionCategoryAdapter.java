/*
 * Builds a two-level menu: each outer row is a category title over a nested RecyclerView that lays
 * out its modules in four columns. The inner FunctionModuleAdapter is a non-static inner class.
 * Module taps therefore read the outer adapter's listener field at tap time, so a listener set
 * after the rows were bound still receives them. Each outer bind creates a new inner adapter and
 * grid manager for that row.
 */
package com.privevia.hljairrecharge.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.FunctionCategory;
import com.privevia.hljairrecharge.data.bean.IndexFeaturesDataBean;

import java.util.List;

public class FunctionCategoryAdapter extends RecyclerView.Adapter<FunctionCategoryAdapter.FunctionCategoryViewHolder> {

    private List<FunctionCategory> categories;
    /**
     * Read by every inner module adapter when a module is tapped.
     */
    private OnModuleClickListener listener;

    public FunctionCategoryAdapter(List<FunctionCategory> categories) {
        this.categories = categories;
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionCategoryViewHolder holder, final int position) {
        String categoryName = categories.get(position).getCategoryName();
        List<IndexFeaturesDataBean> modules = categories.get(position).getModules();
        // 标题
        holder.titleText.setText(categoryName);
        // 功能模块列表
        FunctionModuleAdapter adapter = new FunctionModuleAdapter(modules);
        // Four columns; for example, 6 modules fill one row of 4 and a second row of 2. Setting a
        // new manager and adapter here replaces those from an earlier use of the holder.
        GridLayoutManager layoutManager = new GridLayoutManager(holder.moduleList.getContext(), 4);
        holder.moduleList.setLayoutManager(layoutManager);
        holder.moduleList.setAdapter(adapter);
    }

    @NonNull
    @Override
    public FunctionCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_function_category, parent, false);
        return new FunctionCategoryViewHolder(v);
    }

    public void setOnModuleClickListener(OnModuleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The category list must not be null.
        return categories.size();
    }

    public interface OnModuleClickListener {
        // 功能模块被点击时的回调
        void onModuleSelected(IndexFeaturesDataBean module);
    }

    /**
     * 保存控件实例的 ViewHolder
     */
    public static class FunctionCategoryViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        RecyclerView moduleList;

        public FunctionCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.category_title);
            moduleList = itemView.findViewById(R.id.module_list);
        }
    }

    // 功能模块适配器
    private class FunctionModuleAdapter extends RecyclerView.Adapter<FunctionModuleAdapter.FunctionModuleViewHolder> {

        /**
         * Modules of one category, taken from its FunctionCategory.
         */
        private List<IndexFeaturesDataBean> modules;

        public FunctionModuleAdapter(List<IndexFeaturesDataBean> modules) {
            this.modules = modules;
        }

        private void onModuleClick(IndexFeaturesDataBean module, View v) {
            // With no outer listener registered, the tap does nothing.
            if (listener != null) {
                listener.onModuleSelected(module);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull FunctionModuleViewHolder holder, final int position) {
            final IndexFeaturesDataBean module = modules.get(position);
            // The icon comes from a resource id held on the bean.
            holder.iconView.setImageResource(module.getIconId());
            holder.nameText.setText(module.getName());

            // The lambda captures this module, so the listener receives the bean bound to this
            // row.
            holder.itemView.setOnClickListener(v -> onModuleClick(module, v));
        }

        @NonNull
        @Override
        public FunctionModuleAdapter.FunctionModuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_function_module, parent, false);
            return new FunctionModuleViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return modules.size();
        }

        /**
         * 保存控件实例的 ViewHolder
         */
        public class FunctionModuleViewHolder extends RecyclerView.ViewHolder {

            AppCompatImageView iconView;
            AppCompatTextView nameText;

            public FunctionModuleViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_icon);
                nameText = itemView.findViewById(R.id.tv_name);
            }
        }
    }


}
