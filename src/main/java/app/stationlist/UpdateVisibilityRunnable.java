/*
 * Shows the list used for local data, the plain cursor list in station mode and the expandable
 * list grouped by stop otherwise, and hides the other list.
 */
package app.stationlist;

import android.view.View;

class UpdateVisibilityRunnable implements Runnable {
    final DuctListFragment host;

    UpdateVisibilityRunnable(final DuctListFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.stationMode) {
            host.getExpandableList().setVisibility(View.GONE);
            host.getListView().setVisibility(View.VISIBLE);
        } else {
            host.getExpandableList().setVisibility(View.VISIBLE);
            host.getListView().setVisibility(View.GONE);
        }
    }
}
