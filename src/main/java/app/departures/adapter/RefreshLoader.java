/*
 * Fetches one station's departures for StationDepartureAdapter and, once done, replaces the
 * adapter's list and redraws it.
 */
package app.departures.adapter;

import app.net.http.SmartRefreshTask;

import org.json.JSONObject;

class RefreshLoader extends SmartRefreshTask {
    final StationDepartureAdapter adapter;

    RefreshLoader(StationDepartureAdapter adapter, Integer stationId) {
        super(stationId);
        this.adapter = adapter;
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        try {
            super.onPostExecute(json);
            adapter.departures = getItems();
            adapter.notifyDataSetChanged();
        } finally {
            // Cleared in finally so refresh can start a new request even if updating the list
            // throws.
            adapter.loader = null;
        }
    }
}
