/*
 * Click listener that closes the station map fragment's left drawer, whichever view it is attached
 * to.
 */
package com.melvaro.dkv.station;

import android.view.View;

/*
 * Close the left panel.
 */
class LeftCloseClickListener implements View.OnClickListener {
    final StationMapFragment owner;

    LeftCloseClickListener(StationMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View button) {
        owner.closeLeftPanel();
    }
}
