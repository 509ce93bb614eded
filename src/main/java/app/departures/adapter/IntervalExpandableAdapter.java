/*
 * Sorts departures from all stations into delay buckets. Each departure goes into the first bucket
 * whose upper bound (10, 20, 30, 60, then Integer.MAX_VALUE) is at least its delay, and each
 * bucket stays ordered by delay. When a station's load finishes, updateGroup first removes that
 * station's earlier departures from every bucket, matching departure index to station id, and then
 * files the new ones. Child rows look up their station by that same index to show its name and
 * stop number, while subclass hooks build the row and group views and supply the icons and text.
 */
package app.departures.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.http.SmartRefreshTask;
import app.net.util.VehicleType;

import com.melvaro.menetrend.core.sql.stationitem.StationItem;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class IntervalExpandableAdapter extends ExpandableDepartureAdapter<Integer> {

    public class IntervalChildViewHolder {
        public View rowView;
        public TextView lineView;
        public TextView destinationView;
        public TextView stationView;
        public TextView timeView;
        public TextView minutesView;
    }

    public class IntervalGroupViewHolder {
        public ImageView iconView;
        public TextView intervalLabel;
        public ImageView arrowView;
    }

    /**
     * Ascending bounds; findGroup depends on this order, and the last bound catches every larger
     * delay.
     */
    private static final Integer[] intervals = {
            10, 20, 30, 60, Integer.MAX_VALUE
    };

    protected abstract View newChildView(ViewGroup parent, IntervalChildViewHolder holder);
    protected abstract View newGroupView(ViewGroup parent, IntervalGroupViewHolder holder);
    protected abstract String formatTime(int delay, Date time);
    protected abstract String formatInterval(Integer interval);
    protected abstract Drawable iconForInterval(int interval);

    /**
     * First bucket whose bound is at least the delay. Example: a delay of 25 passes 10 and 20 and
     * lands in 30, and 61 lands in the Integer.MAX_VALUE bucket. Null comes back only when no
     * groups exist.
     */
    private GroupItem<Integer> findGroup(int delay) {
        for(GroupItem<Integer> group : groups) {
            if (group.getKey() >= delay) {
                return group;
            }
        }
        return null;
    }

    /**
     * Removing while iterating works because each group's list is a CopyOnWriteArrayList, whose
     * iterator walks a snapshot.
     */
    private synchronized void removeDeparturesFor(Integer stationId) {
        for(GroupItem<Integer> group : groups) {
            for(Departure departure : group.getDepartures()) {
                if (departure.getIndex() == stationId.intValue()) {
                    group.getDepartures().remove(departure);
                }
            }
        }
    }

    /**
     * Linear search of the stations by id; a null id or no match gives null, which getChildView
     * shows as empty text.
     */
    private StationItem findStation(Integer stationId) {
        if (stationId == null) {
            return null;
        }

        for(StationItem item : stations) {
            if (item.getId() == stationId.intValue()) {
                return item;
            }
        }

        return null;
    }

    protected abstract void bindChildRow(TextView view, View row, String destination, VehicleType type);

    protected abstract Drawable getExpandedIcon();

    protected abstract Drawable getCollapsedIcon();

    public IntervalExpandableAdapter(Context context, List<StationItem> stations) {
        // Because the keys are the fixed intervals, setStations later rebuilds these same buckets
        // instead of one group per station.
        super(context, stations, Arrays.asList(intervals));
    }

    @Override
    protected void updateGroup(StationItem station, List<Departure> departures) {
        // Without this step, each reload would add the station's departures again on top of the
        // earlier ones.
        removeDeparturesFor(station.getId());

        for(Departure departure : departures) {
            GroupItem<Integer> group = findGroup(departure.getDelay());

            if (group == null) {
                continue;
            }

            // inserting according to delay
            group.addDeparture(departure);
        }
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        IntervalChildViewHolder holder;

        if (convertView == null) {
            holder = new IntervalChildViewHolder();

            convertView = newChildView(parent, holder);

            convertView.setTag(holder);
        } else {
            holder = (IntervalChildViewHolder) convertView.getTag();
        }

        // Children are cast to SmartRefreshTask.TripItem, so every departure filed here has to be
        // of that type.
        SmartRefreshTask.TripItem item = (SmartRefreshTask.TripItem) getChild(groupPosition, childPosition);

        StationItem station = findStation(item.getIndex());

        bindChildRow(holder.lineView, holder.rowView, item.getStopName(), item.getVehicleType());
        holder.destinationView.setText(item.getTitle());
        holder.stationView.setText(station == null ? "" : station.getFoldhelyName());
        holder.timeView.setText(formatTime(item.getDelay(), item.getDate()));
        // minutesView gets the station's stop number, or empty text when the station isn't found.
        holder.minutesView.setText(station != null ? Integer.toString(station.getStopNumber()) : "");
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        IntervalGroupViewHolder holder;

        if (convertView == null) {
            holder = new IntervalGroupViewHolder();

            convertView = newGroupView(parent, holder);

            convertView.setTag(holder);
        } else {
            holder = (IntervalGroupViewHolder) convertView.getTag();
        }

        GroupItem<Integer> item = (GroupItem<Integer>) getGroup(groupPosition);
        Integer interval = item.getKey();

        holder.iconView.setImageDrawable(iconForInterval(interval));

        holder.intervalLabel.setText(formatInterval(interval));
        // INVISIBLE rather than GONE keeps the arrow's layout space when a bucket is empty.
        holder.arrowView.setVisibility(item.getDepartureCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.arrowView.setImageDrawable(isExpanded ? getExpandedIcon() : getCollapsedIcon());

        return convertView;
    }
}
