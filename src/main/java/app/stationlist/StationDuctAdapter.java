/*
 * Expandable adapter that groups local departures for a fixed date under the station items they
 * belong to, one group per item. startTimer submits LoadDuctsRunnable, which queries all stations
 * for the operator and date, turns each row into a SmartinfoArrival, and posts assignDucts to
 * refill the groups, followed by a change notification. A departure goes to the group whose item's
 * stand id equals its index, and departures with no such group are dropped. Each startTimer call
 * performs one load.
 */
package app.stationlist;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.departures.adapter.Departure;
import app.departures.adapter.ExpandableDepartureAdapter;
import app.departures.adapter.StationExpandableAdapter;
import app.net.util.TransitApplication;

import com.melvaro.menetrend.core.sql.smartinfolocal.SmartInfoLocalProvider;
import com.melvaro.menetrend.core.sql.smartinfolocal.SmartinfoArrival;
import com.melvaro.menetrend.core.sql.stationitem.StationItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class StationDuctAdapter extends StationExpandableAdapter {
    private static final String TAG = "StationDuctAdapter";

    private Date date;

    public StationDuctAdapter(Context context, List<StationItem> stationItems, final Date date) {
        // The first item's name becomes the title, so stationItems must hold at least one item.
        super(context, stationItems.get(0).getFoldhelyName(), stationItems);
        this.date = date;
    }

    /**
     * Linear scan that returns the first matching group, or null when no item has that stand id.
     */
    private ExpandableDepartureAdapter.GroupItem<StationItem> findGroupByStation(final Integer stationId) {
        for (ExpandableDepartureAdapter.GroupItem<StationItem> group : groups) {
            // Matches the item's stand id against the departure's station id; a null station
            // id throws on unboxing.
            if (group.getKey().getStandId().intValue() == stationId.intValue()) {
                return group;
            }
        }
        return null;
    }

    private void assignDucts(final List<Departure> departures) {
        for (ExpandableDepartureAdapter.GroupItem<StationItem> group : groups) {
            // All groups are emptied first, so a reload replaces departures instead of appending
            // to them.
            group.getDepartures().clear();
        }
        for (Departure departure : departures) {
            ExpandableDepartureAdapter.GroupItem<StationItem> group = findGroupByStation(departure.getIndex());
            // Departures for stands not in this adapter are skipped.
            if (group == null) {
                continue;
            }
            group.getDepartures().add(departure);
        }
    }

    public boolean isOnlineEnabled() {
        // This adapter serves only local data.
        return false;
    }

    @Override
    public void startTimer() {
        TransitApplication.submitTask(new LoadDuctsRunnable(this));
    }

    protected void loadDuctsFromDb() {
        Cursor cursor = SmartInfoLocalProvider.
                queryByStopsAndOperator(context, stations,
                        TransitApplication.getVolanId(), date);
        try {
            List<Departure> departures = new ArrayList<Departure>(cursor.getCount());
            if (cursor.moveToFirst()) {
                // If a row fails to parse, the arrivals read so far are kept and the rest are
                // skipped.
                try {
                    do {
                        SmartinfoArrival ductItem = new SmartinfoArrival(cursor);
                        departures.add(ductItem);
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    Log.e(TAG, "startOnlineRequest Error:%s", e);
                }
            }
            // The groups are refilled on the UI thread, which also reads them.
            handler.post(() -> assignDucts(departures));
        } finally {
            // The cursor is closed whether or not reading succeeds.
            cursor.close();
        }
        // Posted after assignDucts on the same handler, so the notification runs after the groups
        // are refilled.
        handler.post(new NotifyAdapterRunnable(this));
    }
}
