/*
 * Supplies the localized texts, icons, colour and row layouts that RouteSectionAdapter needs to
 * show one route's sections as an expandable list. Group rows and child rows are each inflated
 * from their own layout, and their subviews are kept in a holder set as the view's tag. The three
 * static formatters are also used outside the adapter, for example RouteResultFragment builds its
 * total time with formatDuration; the instance overrides just pass the adapter's context to them.
 */
package com.melvaro.dkv.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.geocode.RouteSectionAdapter;
import app.net.http.RoutePlan;
import app.net.http.RoutePlan.TransportMode;
import android.support.v4.content.ContextCompat;
import com.melvaro.dkv.R;

public class RouteResultAdapter extends RouteSectionAdapter {

    private LayoutInflater inflater;

    private static final String TAG = "RouteResultAdapter";

    /**
     * Joins the count, a space and a stop word: the singular string only for exactly 1, the plural
     * for anything else. For example 1 gives "1 " plus nav_bus_stop, while 0 or 3 use
     * nav_bus_stops.
     */
    public static String formatStopCount(Context context, int stopCount) {
        StringBuffer string = new StringBuffer()
                .append(stopCount).append(' ')
                .append(context.getString(stopCount == 1 ?
                        R.string.nav_bus_stop :
                        R.string.nav_bus_stops));
        return string.toString();
    }

    /**
     * Maps the four known transport modes to their setting labels; any other value is logged as an
     * error and shown as "?". mode must not be null, since a switch on a null enum throws
     * NullPointerException.
     */
    public static String transitModeName(Context context, TransportMode mode) {
        switch (mode) {
            case bus:
                return context.getString(R.string.nav_setting_bus);
            case trolley:
                return context.getString(R.string.nav_setting_trolley);
            case tram:
                return context.getString(R.string.nav_setting_tram);
            case walking:
                return context.getString(R.string.nav_setting_walking);
            default:
                Log.e(TAG, String.format("Unknown Transitmode:%s", mode));
                return "?";
        }
    }

    /**
     * duration is in minutes and is split into whole hours and the remainder; the hour part is
     * written only when there is at least one hour, and the minute part always. For example 135
     * gives "2 " nav_hours " 15 " nav_minutes, 61 gives "1 " nav_hour " 1 " nav_minute, and 45
     * gives just "45 " nav_minutes.
     */
    public static String formatDuration(Context context, int duration) {
        int hours = duration / 60;
        int minutes = duration % 60;

        StringBuffer string = new StringBuffer();
        if (hours > 0) {
            string
                    .append(hours)
                    .append(' ')
                    .append(context.getString(hours == 1 ? R.string.nav_hour : R.string.nav_hours))
                    .append(' ');
        }
        string.append(minutes)
                .append(' ')
                .append(context.getString(minutes == 1 ? R.string.nav_minute : R.string.nav_minutes));
        return string.toString();
    }

    public RouteResultAdapter(Context context, RoutePlan.Route plan) {
        super(context, plan);
        // The inflater is fetched once here and used for every new group and child row.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    @SuppressLint("InflateParams")
    protected View newChildView(ViewGroup parent) {
        // Child rows hold a time text, a line indicator bar and a detail text; storing the holder
        // as the tag lets later code reach them without further findViewById calls.
        View view = inflater.inflate(R.layout.nav_result_child_list_item, parent, false);
        ChildViewHolder holder = new ChildViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.nrcli_time);
        holder.colorBar = view.findViewById(R.id.nrcli_line_indicator_view);
        holder.detailView = (TextView) view.findViewById(R.id.nrcli_detail);
        view.setTag(holder);
        return view;
    }

    @Override
    @SuppressLint("InflateParams")
    protected View newGroupView(ViewGroup parent) {
        // Group rows hold the mode icon, the line or time title, a line marker, the indicator bar,
        // a detail dot, a subtitle and the expand icon, all kept in the tagged holder.
        View view = inflater.inflate(R.layout.nav_result_list_item, parent, false);
        GroupViewHolder holder = new GroupViewHolder();
        holder.iconView = (ImageView) view.findViewById(R.id.nrli_walking);
        holder.titleView = (TextView) view.findViewById(R.id.nrli_line_or_time);
        holder.markerView = (ImageView) view.findViewById(R.id.nrli_line_icon);
        holder.lineBar = view.findViewById(R.id.nrli_line_indicator_view);
        holder.dotView = (ImageView) view.findViewById(R.id.nrli_detail_icon);
        holder.subtitleView = (TextView) view.findViewById(R.id.nrli_detail);
        holder.expandIcon = (ImageView) view.findViewById(R.id.nrli_collapse_icon);
        view.setTag(holder);
        return view;
    }

    @Override
    protected String formatDuration(int duration) {
        return formatDuration(context, duration);
    }

    @Override
    protected String formatStopCount(int stopCount) {
        return formatStopCount(context, stopCount);
    }

    @Override
    protected Drawable startIcon() {
        // The start and end icons are the same A and B result pins that RouteResultFragment uses
        // on the map.
        return ContextCompat.getDrawable(context, R.drawable.plan_res_a);
    }

    @Override
    protected Drawable endIcon() {
        return ContextCompat.getDrawable(context, R.drawable.plan_res_b);
    }

    @Override
    protected Drawable collapsedIcon() {
        // collapsedIcon returns the group-open drawable, while expandedIcon returns the
        // group-close one.
        return ContextCompat.getDrawable(context, R.drawable.map_slide_group_open);
    }

    @Override
    protected Drawable pointIcon() {
        return ContextCompat.getDrawable(context, R.drawable.plan_res_station);
    }

    @Override
    protected Drawable expandedIcon() {
        return ContextCompat.getDrawable(context, R.drawable.map_slide_group_close);
    }

    @Override
    public String formatTransitMode(TransportMode mode) {
        return transitModeName(context, mode);
    }

    @Override
    protected int lineColor() {
        // Colour of the line indicator bars, taken from the app's grey resource.
        return context.getResources().getColor(R.color.nav_result_llist_indicator_grey);
    }
}
