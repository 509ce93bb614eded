/*
 * Click listener that asks the station map fragment to open navigation for its selected place.
 */
package com.melvaro.dkv.station;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {
    final StationMapFragment owner;

    NavigationClickListener(StationMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openNavigation();
    }
}
