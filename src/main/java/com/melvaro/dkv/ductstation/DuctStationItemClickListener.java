/*
 * Forwards list row taps to DuctStationFragment.openStationDetail with the tapped position.
 */
package com.melvaro.dkv.ductstation;

import android.view.View;
import android.widget.AdapterView;

class DuctStationItemClickListener implements AdapterView.OnItemClickListener {
    final DuctStationFragment fragment;

    DuctStationItemClickListener(DuctStationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openStationDetail(position);
    }
}
