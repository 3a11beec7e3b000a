/*
 * Lists places as rows of item_place, showing a name, status, image, and either a city-and-phone
 * group or a full address depending on the place type. Tapping a row's phone text passes the
 * number to a PlaceCallListener. Tapping its navigate text offers the map apps found on the device
 * and opens the chosen one at the place's coordinates. The adapter owns its list, which starts
 * empty, and setPlaces copies new entries into it before redrawing all rows.
 */
package com.privevia.hljairrecharge.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.PlaceInfo;
import com.privevia.hljairrecharge.ui.view.RoundImageView;
import com.privevia.hljairrecharge.util.MapAppUtils;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> implements View.OnClickListener {
    private Context context;
    private List<PlaceInfo> places;
    private PlaceCallListener callListener;

    public PlaceAdapter(Context context) {
        this.context = context;
        // The adapter creates its own list, so setPlaces never modifies a caller's list.
        this.places = new ArrayList<>();
    }

    /**
     * Builds the menu from the installed apps in a fixed order: the isBaiduMapInstalled,
     * isAmapInstalled and isTencentMapInstalled checks. If none pass, only a toast is shown. The
     * click handler matches items by label text, so the strings added here and compared below must
     * stay identical. Example: if only the last two checks pass, index 0 holds the second label,
     * and matching by text still opens the right app.
     */
    private void showMapChooser(final PlaceInfo place) {
        List<String> mapApps = new ArrayList<>();
        if (MapAppUtils.isBaiduMapInstalled(context)) {
            mapApps.add("百度地图");
        }
        if (MapAppUtils.isAmapInstalled(context)) {
            mapApps.add("高德地图");
        }
        if (MapAppUtils.isTencentMapInstalled(context)) {
            mapApps.add("腾讯地图");
        }
        if (mapApps.size() < 1) {
            ToastUtil.showToastOnUiThread(context, "手机中未安装地图软件,请手动导航");
            return;
        }
        BottomMenu.show(mapApps.toArray(new String[0])).setOnMenuItemClickListener(new OnMenuItemClickListener<BottomMenu>() {
            @Override
            public boolean onClick(BottomMenu baseDialog, CharSequence text, int index) {
                if ("百度地图".equals(text.toString())) {
                    MapAppUtils.openBaiduMapGeocoder(context, place.getLatitude(), place.getLongitude());
                } else if ("腾讯地图".equals(text.toString())) {
                    MapAppUtils.openQqMapRoute(context, place.getLatitude(), place.getLongitude());
                } else if ("高德地图".equals(text.toString())) {
                    // Of the three openers, only this one also receives the place's address.
                    MapAppUtils.openAmapRoute(context, place.getLatitude(), place.getLongitude(), place.getAddress());
                }
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceViewHolder holder, int position) {
        final PlaceInfo place = places.get(position);
        if (place != null) {
            holder.titleText.setText(place.getPlaceName());
            holder.statusText.setText(place.getStatusStr());
            holder.cityText.setText(place.getCity());
            holder.telText.setText(place.getTel());
            // The city and address are appended after the prefix with no separator between them.
            holder.addressText.setText(String.format("地址:%s%s", place.getCity(), place.getAddress()));

            // The image is loaded as a bitmap, cropped to fill the view, and requested at high
            // priority.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH);
            Glide.with(context)
                    .asBitmap()
                    .apply(options)
                    .load(place.getUrl())
                    .into(holder.imageView);
            // Type 0 shows infoGroup and hides the address. Any other type hides the group with
            // INVISIBLE, keeping its space, and shows the address. Both branches set both views
            // because rows are recycled.
            if (place.getPlaceType() == 0) {
                holder.infoGroup.setVisibility(View.VISIBLE);
                holder.addressText.setVisibility(View.GONE);
            } else {
                holder.infoGroup.setVisibility(View.INVISIBLE);
                holder.addressText.setVisibility(View.VISIBLE);

            }
        }
        // Listeners are set on every bind so a reused holder acts on the place it currently shows.
        holder.navigateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapChooser(place);
            }
        });
        holder.telText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone taps do nothing until setCallListener has been called.
                if (callListener != null) {
                    callListener.onCallPhone(place.getTel());
                }
            }
        });
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {

    }

    @NonNull
    @Override
    public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_place, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return null == places ? 0 : places.size();
    }

    /**
     * Copies the entries into the adapter's own list; passing an empty list clears all rows.
     */
    public void setPlaces(@NonNull List<PlaceInfo> places) {
        this.places.clear();
        this.places.addAll(places);
        notifyDataSetChanged();
    }

    public void setCallListener(PlaceCallListener callListener) {
        this.callListener = callListener;
    }

    class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RoundImageView imageView;
        TextView addressText;
        TextView statusText;
        Group infoGroup;
        TextView cityText;
        TextView telText;
        TextView navigateText;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            titleText = findView(itemView, R.id.tv_name);
            imageView = findView(itemView, R.id.iv_left);
            addressText = findView(itemView, R.id.tv_address);
            statusText = findView(itemView, R.id.tv_status);
            infoGroup = findView(itemView, R.id.info_group);
            cityText = findView(itemView, R.id.tv_city);
            telText = findView(itemView, R.id.tv_tel);
            navigateText = findView(itemView, R.id.tv_navigate);
        }

        /**
         * The return type is inferred from the assigned field, so the view under each id must
         * match that field's type.
         */
        private <T extends View> T findView(View view, int id) {
            return view.findViewById(id);
        }
    }

    public interface PlaceCallListener {
        void onCallPhone(String tel);
    }
}
