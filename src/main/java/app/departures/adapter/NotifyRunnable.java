/*
 * When posted through a Handler, calls notifyDataSetChanged on the owning adapter on that
 * handler's thread.
 */
package app.departures.adapter;

class NotifyRunnable implements Runnable {
    final ExpandableDepartureAdapter owner;

    NotifyRunnable(ExpandableDepartureAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.notifyDataSetChanged();
    }
}
