/*
 * Hooks for an expandable departure list whose base class works from a station name and that
 * station's items. newGroupView and newChildView inflate the rows and fill the holders that the
 * base class later writes into. formatStopNumber, formatTime and bindChildRow turn raw values into
 * displayed text and colors. The two icon getters supply the group arrow drawables for collapsed
 * and expanded groups.
 */
package com.melvaro.dkv.smartinfo;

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
import app.departures.adapter.StationExpandableAdapter;
import app.net.util.VehicleType;

import com.melvaro.dkv.R;
import com.melvaro.menetrend.core.sql.stationitem.StationItem;

import java.util.Date;
import java.util.List;

public class SmartInfoDistrictGroupAdapter extends StationExpandableAdapter {

    public SmartInfoDistrictGroupAdapter(Context context, String stationName, List<StationItem> itemList) {
        super(context, stationName, itemList);
    }

    @Override
    @SuppressLint("InflateParams")
    protected View newChildView(ViewGroup parent, ChildViewHolder holder) {
        // The row is inflated with a null root, so layout params from the list are not applied.
        // That is why the InflateParams lint warning is suppressed.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.smart_info_district_item, null);
        // The base class writes each child's data into these holder fields, so all three ids must
        // exist in smart_info_district_item.
        holder.destinationView = (TextView) rowView.findViewById(R.id.siid_name);
        holder.platformView = (TextView) rowView.findViewById(R.id.siid_route);
        holder.timeView = (TextView) rowView.findViewById(R.id.siid_time);
        return rowView;
    }

    @Override
    @SuppressLint("InflateParams")
    protected View newGroupView(ViewGroup parent, GroupViewHolder holder) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View groupView = inflater.inflate(R.layout.smart_info_group_district_item, null);
        // Holder views for the group row. arrowView receives whichever of getCollapsedIcon or
        // getExpandedIcon matches the group state.
        holder.iconView = (ImageView) groupView.findViewById(R.id.sigi_icon);
        holder.nameView = (TextView) groupView.findViewById(R.id.sigi_name);
        holder.intervalView = (TextView) groupView.findViewById(R.id.sigi_station_name);
        holder.arrowView = (ImageView) groupView.findViewById(R.id.sigi_indicator);
        return groupView;
    }

    @Override
    protected String formatStopNumber(int stopNumber) {
        // Stop numbers are rendered with the vsl_order string.
        return context.getResources().getString(R.string.vsl_order, stopNumber);
    }

    @Override
    protected String formatTime(int minutes, Date time) {
        // Values of 1 or less, including zero and negatives, show the shortly text. From 2 to 29
        // the sii_time text with the count is shown. At 30 or more the departure time is formatted
        // by the shared ExpandableDepartureAdapter.timeFormat and followed by a space and the
        // sii_time text in parentheses.
        if(minutes <= 1) {
            return context.getResources().getString(R.string.shortly);
        }
        String formatted = context.getResources().getString(R.string.sii_time, minutes);
        if(minutes < 30) {
            return formatted;
        }
        // For example, 45 minutes gives the formatted clock time, then " (", then sii_time for 45,
        // then ")".
        return new StringBuilder(ExpandableDepartureAdapter.timeFormat.format(time)).append(" ").append('(').append(formatted).append(')').toString();
    }

    @Override
    protected void bindChildRow(TextView textView, View rowView, String routeName, VehicleType type) {
        textView.setText(routeName);
        // The route label is colored by its vehicle type, so type must be non-null or getColor
        // throws.
        textView.setBackgroundColor(type.getColor());
    }

    @Override
    protected Drawable getCollapsedIcon() {
        // Collapsed groups get map_slide_group_open and expanded groups get map_slide_group_close.
        // Swapping these reverses the arrow shown for every group.
        return ContextCompat.getDrawable(context, R.drawable.map_slide_group_open);
    }

    @Override
    protected Drawable getExpandedIcon() {
        return ContextCompat.getDrawable(context, R.drawable.map_slide_group_close);
    }
}
