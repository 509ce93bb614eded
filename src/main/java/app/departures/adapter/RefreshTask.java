package app.departures.adapter;

import java.util.TimerTask;

/**
 * Timer callback; runs on the Timer's thread and triggers one refresh.
 */
class RefreshTask extends TimerTask {
    final StationDepartureAdapter adapter;

    RefreshTask(StationDepartureAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.refresh();
    }
}
