/*
 * Click handler for the favourite icon that calls addFavourite on the VirtualStationFragment it
 * was built with.
 */
package com.melvaro.dkv.station;

import android.view.View;

class VirtualStationFavoriteClickListener implements View.OnClickListener {

    final VirtualStationFragment fragment;

    VirtualStationFavoriteClickListener(VirtualStationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.addFavourite();
    }
}
