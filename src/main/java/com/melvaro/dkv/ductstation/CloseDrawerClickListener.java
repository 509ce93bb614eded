package com.melvaro.dkv.ductstation;

import android.view.View;

/**
 * Header panel tap handler; it forwards to the map fragment's closeInfoDrawer.
 */
class CloseDrawerClickListener implements View.OnClickListener {
    final DuctStationMapFragment fragment;

    CloseDrawerClickListener(DuctStationMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closeInfoDrawer();
    }
}
