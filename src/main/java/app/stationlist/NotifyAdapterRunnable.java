/*
 * Tells the adapter's observers that its data changed, after a load has queued the refill of its
 * groups.
 */
package app.stationlist;

class NotifyAdapterRunnable implements Runnable {
    final StationDuctAdapter host;

    NotifyAdapterRunnable(final StationDuctAdapter host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.notifyDataSetChanged();
    }
}
