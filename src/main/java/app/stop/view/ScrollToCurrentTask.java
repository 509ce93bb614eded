/*
 * Timer task that selects the adapter's current station index in StationListFragment, doing
 * nothing while there is no adapter.
 */
package app.stop.view;

import java.util.TimerTask;

class ScrollToCurrentTask extends TimerTask {
    final StationListFragment owner;

    ScrollToCurrentTask(StationListFragment owner) {this.owner = owner;}

    @Override
    public void run() {
        if (owner.adapter != null) {
            owner.selectStation(owner.adapter.getCurrentIndex());
            return;
        }
    }
}
