/*
 * Click handler for the date panel that opens the date picker of the VirtualStationFragment it
 * holds.
 */
package com.melvaro.dkv.station;

import android.view.View;

class VirtualStationDateClickListener implements View.OnClickListener {

    final VirtualStationFragment fragment;

    VirtualStationDateClickListener(VirtualStationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDatePicker();
    }
}
