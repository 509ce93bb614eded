/*
 * Flat, single-station departure list. The base adapter creates rows through createRowView and
 * fills them using formatTime for the time column and bindLineType for the colored line label.
 */
package com.melvaro.dkv.smartinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.departures.adapter.StationDepartureAdapter;
import app.net.util.VehicleType;

import com.melvaro.dkv.R;
import com.melvaro.menetrend.core.sql.stationitem.StationItem;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class SmartInfoDistrictListAdapter extends StationDepartureAdapter {
    /**
     * The HH:mm pattern yields a 24-hour time such as 14:05. The class-level SimpleDateFormat
     * suppression covers this pattern being built without an explicit locale.
     */
    protected static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public SmartInfoDistrictListAdapter(Context context, StationItem station) {
        super(context, station);
    }

    @Override
    @SuppressLint("InflateParams")
    protected View createRowView(ViewHolder holder) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.smart_info_district_item, null);
        // The same smart_info_district_item layout is used here as in the grouped adapter, but
        // siid_name holds the line and siid_route the destination, so the roles of the two views
        // differ.
        holder.lineView = (TextView) rowView.findViewById(R.id.siid_name);
        holder.destinationView = (TextView) rowView.findViewById(R.id.siid_route);
        holder.timeView = (TextView) rowView.findViewById(R.id.siid_time);
        return rowView;
    }

    @Override
    protected String formatTime(int minutes, Date time) {
        // For example, 1 minute gives the shortly text and 12 gives sii_time for 12. A departure
        // 45 minutes away at 14:05 gives "14:05 (" plus sii_time for 45 plus ")".
        if(minutes <= 1) {
            return context.getResources().getString(R.string.shortly);
        }
        String formatted = context.getResources().getString(R.string.sii_time, minutes);
        if(minutes < 30) {
            return formatted;
        }
        return new StringBuilder(timeFormat.format(time)).append(" ").append('(').append(formatted).append(')').toString();
    }

    @Override
    protected void bindLineType(TextView textView, String routeName, VehicleType type) {
        textView.setText(routeName);
        // The background comes from the vehicle type's color, so a null type throws.
        textView.setBackgroundColor(type.getColor());
    }
}
