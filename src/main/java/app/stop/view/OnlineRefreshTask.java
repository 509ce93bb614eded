/*
 * Timer task whose every tick asks StationListFragment.requestOnlineUpdate for a fresh online
 * status.
 */
package app.stop.view;

import java.util.TimerTask;

class OnlineRefreshTask extends TimerTask {
    final StationListFragment owner;

    OnlineRefreshTask(StationListFragment owner) {this.owner = owner;}

    @Override
    public void run() {owner.requestOnlineUpdate();}
}
