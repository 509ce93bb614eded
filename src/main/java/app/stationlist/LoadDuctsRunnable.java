/*
 * Runs the adapter's local-database departure load, as the task that startTimer submits.
 */
package app.stationlist;

class LoadDuctsRunnable implements Runnable {
    final StationDuctAdapter host;

    LoadDuctsRunnable(final StationDuctAdapter host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.loadDuctsFromDb();
    }
}
