/*
 * Adapts the shared route station list to the duct screen by supplying its own row layout, text
 * colours, delay text and icons. Row icons are chosen from the vehicle type and the line segment
 * of the row, with bus icons for any type other than bus, tram or trolley. The delay label is
 * hidden when a row is created.
 */
package com.melvaro.dkv.ductstation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.util.VehicleType;
import app.stop.view.RouteStationAdapter;

import com.melvaro.dkv.R;
import com.melvaro.menetrend.core.sql.duct.Duct;

public class DuctStationListAdapter extends RouteStationAdapter {
    public DuctStationListAdapter(Context context, Cursor cursor, Duct duct) {
        super(context, cursor, duct);
    }

    @Override
    protected int getNormalTextColor() {
        // Colour for rows that are not late.
        return ContextCompat.getColor(context, R.color.dsf_active_color);
    }

    @Override
    protected Drawable getIcon(VehicleType vehicleType) {
        // Returns the same station icon for every vehicle type.
        return ContextCompat.getDrawable(context, R.drawable.map_on_megallo_busz);
    }

    /**
     * Picks a full or half line drawable for the vehicle type, where normal and any unlisted
     * segment give the full icon.
     */
    @Override
    protected Drawable getIcon(VehicleType vehicleType, LineSegment segment) {
        switch (vehicleType) {
            case Bus:
                switch (segment) {
                    case normal: return ContextCompat.getDrawable(context, R.drawable.map_busz);
                    case bottomHalf: return ContextCompat.getDrawable(context, R.drawable.map_busz_top);
                    case upperHalf: return ContextCompat.getDrawable(context, R.drawable.map_busz_bottom);
                    default:return ContextCompat.getDrawable(context, R.drawable.map_busz);
                }
            case Tram:
                switch (segment) {
                    case normal: return ContextCompat.getDrawable(context, R.drawable.map_villamos);
                    case bottomHalf: return ContextCompat.getDrawable(context, R.drawable.map_villamos_top);
                    case upperHalf: return ContextCompat.getDrawable(context, R.drawable.map_villamos_bottom);
                    default: return ContextCompat.getDrawable(context, R.drawable.map_villamos);
                }
            case Trolley:
                switch (segment) {
                    case normal: return ContextCompat.getDrawable(context, R.drawable.map_troli);
                    case bottomHalf: return ContextCompat.getDrawable(context, R.drawable.map_troli_top);
                    case upperHalf: return ContextCompat.getDrawable(context, R.drawable.map_troli_bottom);
                    default: return ContextCompat.getDrawable(context, R.drawable.map_troli);
                }
            // Any vehicle type other than bus, tram or trolley falls back to the bus drawables.
            default:
                switch (segment) {
                    case normal: return ContextCompat.getDrawable(context, R.drawable.map_busz);
                    case bottomHalf: return ContextCompat.getDrawable(context, R.drawable.map_busz_top);
                    case upperHalf: return ContextCompat.getDrawable(context, R.drawable.map_busz_bottom);
                    default:return ContextCompat.getDrawable(context, R.drawable.map_busz);
                }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createItemView(ViewGroup parent, ViewHolder holder) {
        // Inflated without a parent, hence the InflateParams suppression.
        View view = inflater.inflate(R.layout.duct_station_list_item, null);
        holder.timeText = (TextView) view.findViewById(R.id.dsli_arrive);
        holder.nameText = (TextView) view.findViewById(R.id.dsli_name);
        holder.delayText = (TextView) view.findViewById(R.id.dsli_late);
        // INVISIBLE rather than GONE, so the label still keeps its space in the row layout.
        holder.delayText.setVisibility(View.INVISIBLE);
        holder.iconView = (ImageView) view.findViewById(R.id.dsli_icon);
        // The bottom-half and upper-half image views are stored in the holder as halfIcon and
        // statusIcon.
        holder.halfIcon = (ImageView) view.findViewById(R.id.dsli_bottom_half);
        holder.statusIcon = (ImageView) view.findViewById(R.id.dsli_upper_half);
        return view;
    }

    @Override
    protected String formatDelay(long delay) {
        // The delay value is placed into the dsf_late string resource as its format argument.
        return context.getResources().getString(R.string.dsf_late, delay);
    }

    @Override
    protected int getLateTextColor() {
        return ContextCompat.getColor(context, R.color.dsf_late_color);
    }
}
