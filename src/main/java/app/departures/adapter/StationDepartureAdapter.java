/*
 * Shows one station's departures in a flat list and keeps them current while online. startTimer
 * schedules a RefreshTask that posts refresh to the main thread at once and then every refresh
 * interval. refresh builds a RefreshLoader, and when that loader completes it swaps in the new
 * departure list, notifies the view and clears loader. The loader field serves as an in-flight
 * flag, so refresh starts no new request while one is pending, and going offline stops the timer
 * at the next tick.
 */
package app.departures.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.net.http.SmartRefreshTask;
import app.net.util.TransitApplication;
import app.net.util.VehicleType;

import com.melvaro.menetrend.core.sql.stationitem.StationItem;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public abstract class StationDepartureAdapter extends BaseAdapter {
    public class ViewHolder {
        public TextView lineView;
        public TextView destinationView;
        public TextView timeView;
    }

    private static final String logTag = "StationDepartureAdapter";
    protected Timer timer = null;
    protected Context context;
    protected SmartRefreshTask loader;
    protected List<Departure> departures;
    private StationItem station;

    /**
     * Monitor for the reads of departures in the count and item lookups.
     */
    private Object lock = new Object();

    public StationDepartureAdapter(Context context, StationItem station) {
        this.context = context;
        this.station = station;
    }

    protected abstract void bindLineType(TextView view, String number, VehicleType type);

    protected abstract String formatTime(int minutes, Date date);

    protected abstract View createRowView(ViewHolder holder);

    protected void refresh() {
        if (!TransitApplication.isOnline()) {
            stopTimer();
            return;
        }

        // A request still running from an earlier tick makes this tick skip, not queue.
        if (loader != null) {
            Log.w(logTag, "last onlineRequest isn't finished yet");
            return;
        }

        loader = new RefreshLoader(this, station.getId());
    }

    public void startTimer() {
        if (!TransitApplication.isOnline()) {
            return;
        }

        // stopTimer runs first, so calling startTimer again replaces the old schedule instead of
        // running two.
        stopTimer();
        timer = new Timer();
        // The first refresh runs right away (delay 0) and then every refresh interval; for
        // example, 30 seconds converts to a period of 30000 ms.
        timer.schedule(new RefreshTask(this), 0,
                TimeUnit.MILLISECONDS.convert(SmartRefreshTask.getRefreshInterval(), TimeUnit.SECONDS)
        );
    }

    public void stopTimer() {
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;
    }

    // BaseAdapter members

    @Override
    public int getCount() {
        synchronized (lock) {
            return departures == null ? 0 : departures.size();
        }
    }

    @Override
    public Departure getItem(int position) {
        synchronized (lock) {
            // A missing or empty list gives null for any position instead of an index error.
            if (departures == null || departures.size() == 0) {
                return null;
            }
            return departures.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        synchronized (lock) {
            if (departures == null || departures.size() == 0) {
                return 0;
            }
            return departures.get(position).getId();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createRowView(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // getView uses the departure without a null check, so it depends on getItem finding one at
        // this position.
        Departure departure = getItem(position);
        bindLineType(holder.lineView, departure.getStopName(), departure.getVehicleType());
        holder.destinationView.setText(departure.getTitle());
        holder.timeView.setText(formatTime(departure.getDelay(), departure.getDate()));

        return convertView;
    }
}
