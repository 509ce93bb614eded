/*
 * Shows departures grouped by station: each group's key is one station from the constructor's
 * list, sorted by stop number, and its children are that station's departures. updateGroup
 * replaces a matched station's whole list with the freshly loaded one, rather than merging.
 * Subclass hooks build the row and group views, format the time and stop number and supply the
 * arrow icons, and group clicks fall through to the list's default expand and collapse.
 */
package app.departures.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.util.VehicleType;

import com.melvaro.menetrend.core.sql.stationitem.StationItem;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class StationExpandableAdapter extends ExpandableDepartureAdapter<StationItem> implements ExpandableListView.OnGroupClickListener {

    public class ChildViewHolder {
        public View rowView;
        public TextView destinationView;
        public TextView platformView;
        public TextView timeView;
    }

    public class GroupViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView intervalView;
        public ImageView arrowView;
    }

    /**
     * Held for subclasses.
     */
    protected String label;

    public StationExpandableAdapter(Context context, String label, List<StationItem> stations) {
        super(context, stations);

        this.label = label;
    }

    protected abstract View newChildView(ViewGroup parent, ChildViewHolder holder);

    protected abstract View newGroupView(ViewGroup parent, GroupViewHolder holder);

    protected abstract String formatTime(int delay, Date time);

    protected abstract String formatStopNumber(int stopNumber);

    protected abstract void bindChildRow(TextView view, View rowView, String destination, VehicleType type);

    protected abstract Drawable getExpandedIcon();

    protected abstract Drawable getCollapsedIcon();

    @Override
    protected void updateGroup(StationItem station, List<Departure> departures) {
        for (GroupItem<StationItem> group : groups) {
            // The station is matched to a key by equals; when no key matches, the loaded
            // departures are dropped and nothing changes.
            if (group.getKey().equals(station)) {
                group.setDepartures(departures);
                break;
            }
        }
    }

    /**
     * A subclass can override this to return false, which shows the departure's clock time as
     * HH:mm instead of formatTime's text.
     */
    protected boolean isShowingTime() {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        if (convertView == null) {
            holder = new ChildViewHolder();

            convertView = newChildView(parent, holder);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        Departure item = (Departure) getChild(groupPosition, childPosition);
        // The shared static calendar takes this departure's date so the clock-time branch below
        // can read the hour and minute.
        calendar.setTime(item.getDate());

        // bindChildRow receives the destination view as its line view, and the next line then sets
        // that view's text to the stop name, replacing any text the hook set.
        bindChildRow(holder.destinationView, holder.rowView, item.getStopName(), item.getVehicleType());
        holder.destinationView.setText(item.getStopName());
        holder.platformView.setText(item.getTitle());
        // With isShowingTime false, a departure at 7:05 prints as 07:05 through the %02d padding.
        holder.timeView.setText(isShowingTime() ? formatTime(item.getDelay(), item.getDate()) : String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));

        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        if (convertView == null) {
            holder = new GroupViewHolder();

            convertView = newGroupView(parent, holder);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        GroupItem<StationItem> item = (GroupItem<StationItem>) getGroup(groupPosition);
        StationItem station = item.getKey();

        holder.nameView.setText(station.getFoldhelyName());
        // The station's stop number is passed to formatStopNumber for the interval label.
        holder.intervalView.setText(formatStopNumber(station.getStopNumber()));

        // INVISIBLE keeps the arrow's layout space and hides it for a station with no departures.
        holder.arrowView.setVisibility(item.getDepartureCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.arrowView.setImageDrawable(isExpanded ? getExpandedIcon() : getCollapsedIcon());

        return convertView;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Returning false leaves the click unhandled, so the list expands or collapses the group
        // itself.
        return false;
    }
}
