/*
 * Lists Bluetooth devices from a SparseArray whose keys are row indexes, showing name and MAC, a
 * spinner while connecting and a check mark when connected. addDevice stores each device under a
 * key equal to the current size, so keys stay 0..n-1 and match positions. getItemCount,
 * onBindViewHolder, onItemClick and updateDevice all depend on that. updateDevice copies fresh
 * state into the stored entry and redraws one row, and taps pass the position and the device to
 * the listener.
 */
package com.privevia.hljairrecharge.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.btlib.data.BleDevice;
import com.privevia.hljairrecharge.R;

public class BleDeviceAdapter extends RecyclerView.Adapter<BleDeviceAdapter.BleDeviceViewHolder> {

    /**
     * Keys equal row positions only while entries are added through addDevice, starting from an
     * empty array or after clearDevices.
     */
    private SparseArray<BleDevice> devices;
    private OnDeviceClickListener listener;

    /**
     * The context is not kept; inflation uses the parent's context.
     */
    public BleDeviceAdapter(@NonNull Context context, @NonNull SparseArray<BleDevice> devices) {
        this.devices = devices;
    }

    private void onItemClick(int p, View v) {
        // The position is used directly as the SparseArray key.
        listener.onDeviceSelected(p, devices.get(p));
    }

    public void clearDevices() {
        devices.clear();
        notifyDataSetChanged();
    }

    public void addDevice(@NonNull BleDevice device) {
        // For example, with devices under keys 0, 1 and 2, the new one goes under key 3 and row 3
        // is inserted.
        int pos = devices.size();
        devices.append(pos, device);
        notifyItemInserted(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull BleDeviceViewHolder holder, final int position) {
        // Name and MAC are joined by three spaces.
        holder.nameText.setText(String.format("%s   %s", devices.get(position).getName(), devices.get(position).getMac()));
        // The connected block runs first and the connecting block second, so the second wins.
        // Connected alone shows the check; connecting alone shows the spinner; both flags show the
        // spinner without the check; neither flag hides both.
        if (devices.get(position).isConnect()){
            holder.progressBar.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            if (devices.get(position).isConnecting()){
                holder.progressBar.setVisibility(View.VISIBLE);
            }
            holder.checkIcon.setVisibility(View.GONE);
        }
        if (devices.get(position).isConnecting()){
            holder.checkIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }else {
            if (devices.get(position).isConnect()){
                holder.checkIcon.setVisibility(View.VISIBLE);
            }
            holder.progressBar.setVisibility(View.GONE);
        }
        // The click is wired only if a listener was set before this row was bound, and it captures
        // the position from bind time.
        if (listener != null) {
            holder.itemView.setOnClickListener(v -> onItemClick(position, v));
        }

    }

    @NonNull
    @Override
    public BleDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_scannable_device, parent, false);
        return new BleDeviceViewHolder(v);
    }

    public void setOnDeviceClickListener(@NonNull OnDeviceClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设备选择的回调接口, 提供被选中的设备
     */
    public interface OnDeviceClickListener {

        // 被点击的设备回调, 提供被选中的设备
        void onDeviceSelected(int position, BleDevice device);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public static class BleDeviceViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ProgressBar progressBar;
        ImageView checkIcon;

        public BleDeviceViewHolder(View itemView) {
            super(itemView);
            nameText = findView(itemView, R.id.text_device_name);
            progressBar = findView(itemView, R.id.progress_connect_wait);
            ImageView image = findView(itemView, R.id.image);
            checkIcon = findView(itemView, R.id.iv_connected);
        }

        // 封装的 findViewById 方法
        @SuppressWarnings("unchecked")
        private <T extends View> T findView(View view, int id) {
            return (T) view.findViewById(id);
        }
    }

    /**
     * Ignores the update unless the slot exists and holds a device with the same key; only the
     * device handle, the connect flag and the signal strength are copied before the row is
     * redrawn.
     */
    public void updateDevice(@NonNull BleDevice device, int position) {
        BleDevice removeData = devices.get(position);
        if (removeData == null || !removeData.getKey().equals(device.getKey())) return;

        removeData.setDevice(device.getDevice());
        removeData.setConnect(device.isConnect());
        removeData.setRssi(device.getRssi());
        notifyItemChanged(position);
    }

}
