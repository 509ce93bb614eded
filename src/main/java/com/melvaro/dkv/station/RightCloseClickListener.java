/*
 * Click listener that closes the station map fragment's right drawer, whichever view it is
 * attached to.
 */
package com.melvaro.dkv.station;

import android.view.View;

/*
 * Close the right panel.
 */
class RightCloseClickListener implements View.OnClickListener {
    final StationMapFragment owner;

    RightCloseClickListener(StationMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View button) {
        owner.closeRightPanel();
    }
}
