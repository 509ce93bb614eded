package com.melvaro.dkv.station;

import android.view.View;

/*
 * Left button click.
 */
class LeftToggleClickListener implements View.OnClickListener {
    final StationMapFragment owner;

    LeftToggleClickListener(StationMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View button) {
        // openLeftPanel only opens the left drawer.
        owner.openLeftPanel();
    }
}
