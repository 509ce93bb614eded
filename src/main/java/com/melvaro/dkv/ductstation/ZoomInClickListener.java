/*
 * Forwards taps on the zoom-in button to DuctStationMapFragment.zoomIn.
 */
package com.melvaro.dkv.ductstation;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
    final DuctStationMapFragment fragment;

    ZoomInClickListener(DuctStationMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.zoomIn();
    }
}
