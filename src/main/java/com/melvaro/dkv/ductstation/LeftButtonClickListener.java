/*
 * Forwards taps on the map's left button to DuctStationMapFragment.openInfoDrawer.
 */
package com.melvaro.dkv.ductstation;

import android.view.View;

class LeftButtonClickListener implements View.OnClickListener {
    final DuctStationMapFragment fragment;

    LeftButtonClickListener(DuctStationMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openInfoDrawer();
    }
}
