/*
 * Forwards taps on the zoom-out button to DuctStationMapFragment.zoomOut.
 */
package com.melvaro.dkv.ductstation;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {
    final DuctStationMapFragment fragment;

    ZoomOutClickListener(DuctStationMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.zoomOut();
    }
}
