/*
 * Fetches departures for one station of an ExpandableDepartureAdapter. When done, it passes them
 * to updateGroup, redraws, and releases the latch that loadOnline waits on before the next
 * station.
 */
package app.departures.adapter;

import app.net.http.SmartRefreshTask;

import com.melvaro.menetrend.core.sql.stationitem.StationItem;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

class StationLoader extends SmartRefreshTask {
    final ExpandableDepartureAdapter owner;
    final StationItem station;
    final CountDownLatch latch;

    StationLoader(ExpandableDepartureAdapter owner, Integer stationId, StationItem item, CountDownLatch latch) {
        super(stationId);
        this.owner = owner;
        this.station = item;
        this.latch = latch;
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        try {
            super.onPostExecute(json);
            owner.updateGroup(station, getItems());
            owner.notifyDataSetChanged();
        } finally {
            // Done in finally so the waiting loadOnline thread is released even when parsing or
            // updateGroup throws.
            owner.loader = null;
            latch.countDown();
        }
    }
}
