/*
 * Supplies the child views of a FlowLayout from a list of items: subclasses pick a layout per
 * item, fill it through a ViewHolder and handle taps. FlowLayout.setAdapter registers a
 * DataChangedListener, then calls getCount and getView once per index. notifyChanged, also reached
 * through clear, makes that layout rebuild every child view.
 */
package com.cy.cyflowlayoutlibrary;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public abstract class FlowAdapter<T> {
    /**
     * Kept by reference, so clear() empties the caller's own list, and any outside change shows
     * only after notifyChanged().
     */
    private List<T> data;
    private DataChangedListener listener;
    public FlowAdapter(List<T> data) {
        this.data = data;
    }

    public void clear(){
        this.data.clear();
        notifyChanged();
    }
    public int getCount(){
        return data.size();
    }
    /**
     * Inflated against the layout so it gets matching layout params but is not attached; the
     * caller adds it. The click handlers read data.get(position) when they fire, so they see
     * whatever item is at that index then.
     */
    public View getView(FlowLayout flowLayout, final int position){
        View view = LayoutInflater.from(flowLayout.getContext())
                .inflate(getLayoutId(position,data.get(position)),flowLayout,false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position,data.get(position));
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(position,data.get(position));
                // Returning true consumes the long press, so the plain click handler does not also
                // fire.
                return true;
            }
        });
        bindView(new ViewHolder(view),position,data.get(position));
        return view;
    }
    public void onItemLongClick(int position, T t) {

    }
    public abstract void onItemClick(int position,T t);
    public abstract void bindView(ViewHolder viewHolder,int position,T t);
    public abstract int getLayoutId(int position,T t);
    public void notifyChanged(){
        if (listener != null){
            listener.onDataChanged();
        }
    }
    public void setListener(DataChangedListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder{
        private View rootView;
        private SparseArray<View> views;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.views = new SparseArray<>();
        }

        /**
         * Caches each lookup by id; a null result is stored, but because get returns null again,
         * the next call searches the view tree once more.
         */
        public <T extends View> T findView(int id){
            View view = views.get(id);
            if (view == null){
                view = rootView.findViewById(id);
                views.put(id,view);
            }
            return (T)view;
        }

        public String toText(Object object){
            return object == null ? "" : object.toString();
        }

        /**
         * Throws ClassCastException if the view with this id is not a TextView; a null value shows
         * as an empty string.
         */
        public void setText2(int id, String value){
            ((TextView)findView(id)).setText(toText(value));
        }
    }
    public interface  DataChangedListener{
        void onDataChanged();
    }
}
