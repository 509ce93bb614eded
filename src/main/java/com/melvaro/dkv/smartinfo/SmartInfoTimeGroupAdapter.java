/*
 * Expandable departure list grouped into time intervals. The base class passes each group's
 * interval value to iconForInterval and formatInterval. Both methods recognize 10, 20, 30 and 60
 * and treat every other value as the over-60 bucket, so a new bucket needs a matching case,
 * drawable and string in both. The row builders fill the holders the base class writes into, and
 * formatTime applies the same thresholds as the other smart info adapters.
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
import app.departures.adapter.IntervalExpandableAdapter;
import app.net.util.VehicleType;

import com.melvaro.dkv.R;
import com.melvaro.menetrend.core.sql.stationitem.StationItem;

import java.util.Date;
import java.util.List;

public class SmartInfoTimeGroupAdapter extends IntervalExpandableAdapter {
    public SmartInfoTimeGroupAdapter(Context context, List<StationItem> itemList) {
        super(context, itemList);
    }

    @Override
    protected Drawable iconForInterval(int interval) {
        // For example, 20 selects clock_10_20 and 60 selects clock_30_60. Any other value, such as
        // 0 or 45, falls through to clock_60.
        int id;
        switch(interval) {
            case 10:
                id = R.drawable.clock_0_10;
                break;
            case 20:
                id = R.drawable.clock_10_20;
                break;
            case 30:
                id = R.drawable.clock_20_30;
                break;
            case 60:
                id = R.drawable.clock_30_60;
                break;
            default:
                id = R.drawable.clock_60;
        }
        return ContextCompat.getDrawable(context, id);
    }

    @Override
    @SuppressLint("InflateParams")
    protected View newChildView(ViewGroup parent, IntervalChildViewHolder holder) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so no list layout params are applied. This is why the
        // InflateParams lint warning is suppressed.
        View rowView = inflater.inflate(R.layout.smart_info_time_item, null);
        // Five holder views come from smart_info_time_item. minutesView is bound to the
        // siit_station_number view, so whatever the base class writes there appears in that view.
        holder.lineView = (TextView) rowView.findViewById(R.id.siit_line_name);
        holder.timeView = (TextView) rowView.findViewById(R.id.siit_interval);
        holder.stationView = (TextView) rowView.findViewById(R.id.siit_station_name);
        holder.destinationView = (TextView) rowView.findViewById(R.id.siit_route_name);
        holder.minutesView = (TextView) rowView.findViewById(R.id.siit_station_number);
        return rowView;
    }

    @Override
    @SuppressLint("InflateParams")
    protected View newGroupView(ViewGroup parent, IntervalGroupViewHolder holder) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View groupView = inflater.inflate(R.layout.smart_info_group_time_item, null);
        // The group row carries the arrow, the interval label and the interval icon, filled from
        // getCollapsedIcon or getExpandedIcon, formatInterval and iconForInterval.
        holder.arrowView = (ImageView) groupView.findViewById(R.id.sigi_indicator);
        holder.intervalLabel = (TextView) groupView.findViewById(R.id.sigi_interval);
        holder.iconView = (ImageView) groupView.findViewById(R.id.sigi_interval_icon);
        return groupView;
    }

    @Override
    protected String formatTime(int minutes, Date time) {
        // The thresholds here are the same as in both district adapters: 1 or less gives shortly,
        // 2 to 29 gives sii_time, and 30 or more adds the clock time. A change here needs
        // mirroring in those adapters to keep all panels consistent.
        if(minutes <= 1) {
            return context.getResources().getString(R.string.shortly);
        }
        String formatted = context.getResources().getString(R.string.sii_time, minutes);
        if(minutes < 30) {
            return formatted;
        }
        return new StringBuilder(ExpandableDepartureAdapter.timeFormat.format(time)).append(" ").append('(').append(formatted).append(')').toString();
    }

    @Override
    protected String formatInterval(Integer interval) {
        // interval is a boxed Integer that each == comparison unboxes, so a null interval throws
        // NullPointerException instead of reaching the final branch.
        if(interval == 10) {
            return context.getResources().getString(R.string.interval_0_10);
        }
        else if(interval == 20) {
            return context.getResources().getString(R.string.interval_11_20);
        }
        else if(interval == 30) {
            return context.getResources().getString(R.string.interval_21_30);
        }
        else if(interval == 60) {
            return context.getResources().getString(R.string.interval_31_60);
        }
        else {
            // Any key other than 10, 20, 30 or 60 gets the interval_60 label, matching the
            // clock_60 default in iconForInterval.
            return context.getResources().getString(R.string.interval_60);
        }
    }

    @Override
    protected void bindChildRow(TextView textView, View rowView, String routeName, VehicleType type) {
        textView.setText(routeName);
        // The route label's background is the vehicle type's color, so type must be non-null.
        textView.setBackgroundColor(type.getColor());
    }

    @Override
    protected Drawable getCollapsedIcon() {
        // Collapsed groups show map_slide_group_open and expanded groups show
        // map_slide_group_close, the same pairing as in the district group adapter.
        return ContextCompat.getDrawable(context, R.drawable.map_slide_group_open);
    }

    @Override
    protected Drawable getExpandedIcon() {
        return ContextCompat.getDrawable(context, R.drawable.map_slide_group_close);
    }
}
