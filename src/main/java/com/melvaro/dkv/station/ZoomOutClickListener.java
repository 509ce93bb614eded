/*
 * Click listener that zooms the station map fragment's map out by one step per tap.
 */
package com.melvaro.dkv.station;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {
    final StationMapFragment owner;

    ZoomOutClickListener(StationMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View button) {
        owner.zoomOut();
    }
}
