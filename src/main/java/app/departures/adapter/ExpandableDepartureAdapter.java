/*
 * Base adapter for expandable departure lists: each group pairs a key with a live list of
 * departures, and subclasses decide through updateGroup how loaded departures are filed into
 * groups. startTimer schedules a ReloadTask that calls loadOnline on a Timer thread. loadOnline
 * posts one StationLoader per station through the handler and waits on a latch until that loader's
 * onPostExecute releases it, so stations are fetched one after another. Each finished load calls
 * updateGroup and notifyDataSetChanged. When the device goes offline, the next tick stops the
 * timer.
 */
package app.departures.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.BaseExpandableListAdapter;

import app.net.http.SmartRefreshTask;
import app.net.util.TransitApplication;

import com.melvaro.menetrend.core.sql.stationitem.StationItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@SuppressLint("SimpleDateFormat")
public abstract class ExpandableDepartureAdapter<T> extends BaseExpandableListAdapter {

    /**
     * Shared by every adapter instance; StationExpandableAdapter sets its time for each child row
     * before reading the hour and minute.
     */
    protected static Calendar calendar = Calendar.getInstance();
    protected static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Fixed-delay schedule on a new Timer thread. For example, delay 0 and period 30 in SECONDS
     * run the task at once and then 30000 ms after each previous run began. Timer rejects a period
     * of zero or less with IllegalArgumentException.
     */
    public static Timer schedule(final TimerTask task, final int delay, final int period, TimeUnit unit) {
        final Timer timer = new Timer();

        timer.schedule(task, unit.toMillis(delay), unit.toMillis(period));

        return timer;
    }

    /**
     * One group: a key, either a station or an interval bound, and that key's departures.
     */
    public static class GroupItem<T> {

        private T key;
        private List<Departure> departures;
        /**
         * Monitor for reading, replacing and counting the departure list.
         */
        private Object lock = new Object();

        public GroupItem(T key, List<Departure> departures) {
            this.key = key;
            this.departures = departures;
        }

        public List<Departure> getDepartures() {
            synchronized (lock) {
                return departures;
            }
        }

        /**
         * Keeps the list ordered by delay by inserting before the first entry with a strictly
         * larger delay, so equal delays keep their arrival order. Example: with delays 2, 5, 5, 9,
         * a new 5 goes in at index 3, ahead of 9.
         */
        public synchronized void addDeparture(Departure departure) {
            for(int index = 0; index < departures.size(); ++index) {
                if (departure.getDelay() < departures.get(index).getDelay()) {
                    departures.add(index, departure);
                    return;
                }
            }

            // didn't find anything, inserting last
            departures.add(departure);
        }

        public void setDepartures(List<Departure> departures) {
            synchronized (lock) {
                this.departures = departures;
            }
        }

        public int getDepartureCount() {
            synchronized (lock) {
                // A list replaced by null counts as empty.
                return departures == null ? 0 : departures.size();
            }
        }

        public T getKey() {
            return key;
        }
    }

    private static final String logTag = ExpandableDepartureAdapter.class.getName();
    /**
     * Non-null while a StationLoader is in flight; loadOnline skips a tick while it is set, and
     * StationLoader clears it when done.
     */
    protected SmartRefreshTask loader = null;
    protected Timer timer = null;
    /**
     * Bound to the looper of the thread that constructs the adapter; loader creation and redraws
     * are posted through it.
     */
    protected Handler handler = new Handler();

    protected List<GroupItem<T>> groups;
    protected List<StationItem> stations;
    /**
     * Empty unless passed to the second constructor; setStations checks this to choose between
     * these keys and the stations as group keys.
     */
    protected List<T> keys = new ArrayList<T>();

    protected Context context;

    public ExpandableDepartureAdapter(Context context, List<StationItem> stations) {
        // Sorts the caller's list in place by stop number, so the groups follow stop order; the
        // stations themselves become the keys, which fits only when T is StationItem.
        Collections.sort(stations, new StationOrderComparator(this));
        this.stations = stations;
        this.context = context;

        buildGroups((List<T>) stations);
    }

    /**
     * Stations keep their given order here; the groups come from the given keys, in their order.
     */
    public ExpandableDepartureAdapter(Context context, List<StationItem> stations, List<T> keys) {
        this.stations = stations;
        this.keys = keys;
        this.context = context;

        buildGroups(keys);
    }

    /**
     * Replaces all groups with fresh, empty CopyOnWriteArrayLists, one per source in source order,
     * so any loaded departures are dropped.
     */
    private void buildGroups(List<T> sources) {
        groups = new ArrayList<GroupItem<T>>(sources.size());

        for (T source : sources) {
            CopyOnWriteArrayList<Departure> departures = new CopyOnWriteArrayList<Departure>();
            GroupItem<T> item = new GroupItem<T>(source, departures);
            groups.add(item);
        }
    }

    protected void clearGroups() {
        for (GroupItem<T> group : groups) {
            group.getDepartures().clear();
        }
    }

    protected abstract void updateGroup(StationItem station, List<Departure> items);

    public void setStations(List<StationItem> items) {
        stations = items;
        // The new stations are not sorted here, unlike in the first constructor.
        buildGroups(!keys.isEmpty() ? keys : (List<T>)stations);
        clearGroups();
    }

    protected void loadOnline() {
        // When offline, polling stops, and startTimer has to be called again to resume it.
        if (!TransitApplication.isOnline()) {
            stopTimer();
            return;
        }

        // A load from an earlier tick is still running.
        if (loader != null) {
            return;
        }

        // With no stations, the groups are emptied and a redraw is posted so stale rows disappear.
        if (stations.isEmpty()) {
            clearGroups();
            handler.post(new NotifyRunnable(this));
            return;
        }

        // load online and notify ui with departures when done
        for (StationItem item : stations) {
            CountDownLatch latch;
            try {
                latch = new CountDownLatch(1);
                // The loader starts its request in its constructor: built on the UI thread, as an
                // AsyncTask must be, its result can't arrive before its fields are set.
                handler.post(() -> loader = new StationLoader(this, item.getId(), item, latch));
                // Blocks the timer thread until StationLoader's onPostExecute counts down, so each
                // station's request ends before the next begins.
                latch.await();
            } catch (Exception ex) {
                // An interrupted wait or other error is logged, and the loop goes on to the next
                // station.
                Log.e(logTag, String.format("initOnlineLoader error:%s", ex));
            }
        }
    }

    public void startTimer() {
        if (!TransitApplication.isOnline()) {
            return;
        }

        // Runs loadOnline right away and then every refresh interval, which is given in seconds.
        timer = schedule(new ReloadTask(this), 0, SmartRefreshTask.getRefreshInterval(), TimeUnit.SECONDS);
    }

    public void stopTimer() {
        if (timer == null) {
            return;
        }
        // When loadOnline calls this, it runs on the timer's own thread; cancel lets the current
        // run finish and stops any later runs.
        timer.cancel();
        timer = null;
    }

    /* ExpandableListAdapter members */

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groups == null) {
            return null;
        }
        return (groups.get(groupPosition)).getDepartures().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which shift whenever the lists change, so hasStableIds returns
        // false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groups == null) {
            return 0;
        }
        return groups.get(groupPosition).getDepartures().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groups == null) {
            return null;
        }
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (groups == null) {
            return 0;
        }
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
