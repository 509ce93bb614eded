/*
 * Switches the host to the live view: the plain list is shown with the live departure adapter and
 * the expandable list is hidden.
 */
package app.stationlist;

import android.view.View;
import android.widget.ListView;

class ShowListRunnable implements Runnable {
    final DuctListFragment host;

    ShowListRunnable(final DuctListFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        ListView listView = host.getListView();
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(host.stationAdapter);
        host.getExpandableList().setVisibility(View.GONE);
    }
}
