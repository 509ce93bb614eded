/*
 * Opens the stop panel of the held NearPlacesMapFragment whenever the view this listener is
 * attached to is clicked.
 */
package com.melvaro.dkv.nearplaces;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener {

    final NearPlacesMapFragment fragment;

    RightButtonClickListener(NearPlacesMapFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showStopPanel();
    }
}
