/*
 * Passes list item clicks to the virtual station fragment with only the row position. The parent,
 * clicked view and row id are dropped.
 */
package com.melvaro.dkv.station;

import android.view.View;
import android.widget.AdapterView;

class StationItemClickListener implements AdapterView.OnItemClickListener {
    final VirtualStationFragment owner;

    StationItemClickListener(VirtualStationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.onItemClick(position);
    }
}
