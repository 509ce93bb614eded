/*
 * Forwards taps on the map button to DuctStationFragment.openMap.
 */
package com.melvaro.dkv.ductstation;

import android.view.View;

class DuctStationMapClickListener implements View.OnClickListener {
    final DuctStationFragment fragment;

    DuctStationMapClickListener(DuctStationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openMap();
    }
}
