/*
 * Relays station-list item clicks to RouteMapFragment.onStationClicked, passing only the clicked
 * position and discarding the view and id.
 */
package app.stop.view;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final RouteMapFragment owner;

    ItemClickForwarder(RouteMapFragment owner) {this.owner = owner;}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {owner.onStationClicked(position);}
}
