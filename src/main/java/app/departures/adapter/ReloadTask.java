/*
 * Timer task that calls the owner's loadOnline on the Timer's background thread at every period.
 */
package app.departures.adapter;

import java.util.TimerTask;

class ReloadTask extends TimerTask {
    final ExpandableDepartureAdapter owner;

    ReloadTask(ExpandableDepartureAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadOnline();
    }
}
