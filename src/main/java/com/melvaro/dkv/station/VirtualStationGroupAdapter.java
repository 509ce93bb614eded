/*
 * Expandable adapter for a virtual station's departures, grouped by station item. It inflates
 * group and child rows and stores their views in the holders passed in by the base
 * StationDuctAdapter, formats stop numbers and departure times, colours each child row by vehicle
 * type, and supplies the group arrow drawables for the collapsed and expanded states.
 */
package com.melvaro.dkv.station;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import app.departures.adapter.ExpandableDepartureAdapter;
import app.departures.adapter.StationExpandableAdapter.ChildViewHolder;
import app.departures.adapter.StationExpandableAdapter.GroupViewHolder;
import app.net.util.VehicleType;
import app.stationlist.StationDuctAdapter;

import com.melvaro.dkv.R;
import com.melvaro.menetrend.core.sql.stationitem.StationItem;

import java.util.Date;
import java.util.List;

public class VirtualStationGroupAdapter extends StationDuctAdapter {

    public VirtualStationGroupAdapter(Context context, List<StationItem> stationItems, Date date) {
        super(context, stationItems, date);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View newChildView(ViewGroup parent, ChildViewHolder holder) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; here only the holder's view references are set, and the text
        // is written elsewhere.
        View result = inflater.inflate(R.layout.smart_info_district_item, null);
        holder.destinationView = (TextView) result.findViewById(R.id.siid_name);
        // The route text view goes into the holder's platformView slot.
        holder.platformView = (TextView) result.findViewById(R.id.siid_route);
        holder.timeView = (TextView) result.findViewById(R.id.siid_time);
        return result;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View newGroupView(ViewGroup parent, GroupViewHolder holder) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View result = inflater.inflate(R.layout.smart_info_group_district_item, null);
        holder.iconView = (ImageView) result.findViewById(R.id.sigi_icon);
        holder.nameView = (TextView) result.findViewById(R.id.sigi_name);
        // The station-name view is stored as the holder's intervalView.
        holder.intervalView = (TextView) result.findViewById(R.id.sigi_station_name);
        holder.arrowView = (ImageView) result.findViewById(R.id.sigi_indicator);
        return result;
    }

    @Override
    protected String formatStopNumber(int stopNumber) {
        // The stop number is formatted with the vsl_order string.
        return context.getResources().getString(R.string.vsl_order, stopNumber);
    }

    @Override
    protected String formatTime(int minutes, Date time) {
        // One minute or less, including zero or a negative value, shows the shortly text instead
        // of a count.
        if (minutes <= 1) {
            return context.getResources().getString(R.string.shortly);
        }

        String prefix = context.getResources().getString(R.string.sii_time, minutes);
        // Under 30 minutes only the relative text is returned; from 30 up the clock time comes
        // first with the relative text in brackets, so 45 minutes gives the formatted time, then "
        // (", then the sii_time text for 45, then ")".
        if (minutes < 30) {
            return prefix;
        }
        // timeFormat is a static formatter on ExpandableDepartureAdapter, and its pattern decides
        // how the clock part looks.
        StringBuilder suffix = new StringBuilder(ExpandableDepartureAdapter.timeFormat.format(time));
        return suffix.append(" (").append(prefix).append(')').toString();
    }

    @Override
    protected void bindChildRow(TextView nameView, View rowView, String line, VehicleType vehicle) {
        nameView.setText(line);
        // The line label's background takes the vehicle type's colour, as the line badge does in
        // VirtualStationCursorAdapter.
        nameView.setBackgroundColor(vehicle.getColor());
    }

    @Override
    protected Drawable getCollapsedIcon() {
        // Collapsed groups use map_slide_group_open and expanded groups use map_slide_group_close.
        return ContextCompat.getDrawable(context, R.drawable.map_slide_group_open);
    }

    @Override
    protected Drawable getExpandedIcon() {
        return ContextCompat.getDrawable(context, R.drawable.map_slide_group_close);
    }
}
