/*
 * Click listener that zooms the station map fragment's map in by one step per tap.
 */
package com.melvaro.dkv.station;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
    final StationMapFragment owner;

    ZoomInClickListener(StationMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View button) {
        owner.zoomIn();
    }
}
