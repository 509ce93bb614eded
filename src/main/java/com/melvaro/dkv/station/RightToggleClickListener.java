package com.melvaro.dkv.station;

import android.view.View;

/*
 * Right button click.
 */
class RightToggleClickListener implements View.OnClickListener {
    final StationMapFragment owner;

    RightToggleClickListener(StationMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View button) {
        // openRightPanel always opens the right drawer and never closes it.
        owner.openRightPanel();
    }
}
