/*
 * Lists a duct's stations in the map drawer, with icons picked by vehicle type. Separators are
 * inserted once, right after the base adapter has taken the stations and duct. Plain and active
 * rows each use their own icon set, falling back to bus icons for other types, and placeholder
 * rows always use one station icon.
 */
package com.melvaro.dkv.ductstation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.util.VehicleType;
import app.stop.view.StationAdapter;

import com.melvaro.dkv.R;
import com.melvaro.menetrend.core.sql.duct.Duct;
import com.melvaro.menetrend.core.sql.ductstation.DuctStation;

import java.util.List;

class DuctStationSimpleAdapter extends StationAdapter {
    DuctStationSimpleAdapter(Context context, List<DuctStation> stations, Duct duct) {
        super(context, stations, duct);
        // Runs after the super constructor, so the base adapter already holds the station list
        // when separators are added.
        insertSeparators();
    }

    @Override
    protected Drawable getIcon(VehicleType type) {
        // Icon for stations that are not active; any other type falls back to the bus variant.
        switch (type) {
            case Bus: return ContextCompat.getDrawable(context, R.drawable.map_on_bus_other);
            case Tram: return ContextCompat.getDrawable(context, R.drawable.map_on_tram_other);
            case Trolley: return ContextCompat.getDrawable(context, R.drawable.map_on_trolley_other);
            default:return ContextCompat.getDrawable(context, R.drawable.map_on_bus_other);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(ViewGroup parent, ViewHolder holder) {
        // Inflated with no parent, hence the suppressed lint warning.
        View v = inflater.inflate(R.layout.duct_station_simple_list_item, null);
        holder.nameView = (TextView)v.findViewById(R.id.dssli_name);
        holder.iconView = (ImageView)v.findViewById(R.id.dssli_icon);
        return v;
    }

    @Override
    protected Drawable getActiveIcon(VehicleType type) {
        // Icon for the active station, with the bus icon for any other vehicle type.
        switch (type) {
            case Bus: return ContextCompat.getDrawable(context, R.drawable.map_on_bus);
            case Tram: return ContextCompat.getDrawable(context, R.drawable.map_on_tram);
            case Trolley: return ContextCompat.getDrawable(context, R.drawable.map_on_trolley);
            default: return ContextCompat.getDrawable(context, R.drawable.map_on_bus);
        }
    }

    @Override
    protected Drawable getPlaceholderIcon(VehicleType type) {
        // Returns the same icon whatever the vehicle type.
        return ContextCompat.getDrawable(context, R.drawable.map_on_megallo_busz);
    }
}
