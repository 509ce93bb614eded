/*
 * Forwards taps on the host's plain list to DuctListFragment.onItemClick with only the position;
 * onViewCreated installs it.
 */
package app.stationlist;

import android.view.View;
import android.widget.AdapterView;

class StationItemClickListener implements AdapterView.OnItemClickListener {
    final DuctListFragment host;

    StationItemClickListener(final DuctListFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        host.onItemClick(position);
    }
}
