package app.departures.adapter;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Timer callback; triggers one refresh on the UI thread, where the loader (an AsyncTask that starts
 * in its constructor) must be built so that its result can't arrive before its fields are set.
 */
class RefreshTask extends TimerTask {
    final StationDepartureAdapter adapter;

    RefreshTask(StationDepartureAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(adapter::refresh);
    }
}
