/*
 * Gives the left panel header an empty click listener, which makes the header clickable so it
 * consumes taps instead of passing them behind.
 */
package com.melvaro.dkv.nearplaces;

import android.view.View;

class LeftPanelHeaderClickListener implements View.OnClickListener {

    final NearPlacesMapFragment fragment;

    LeftPanelHeaderClickListener(NearPlacesMapFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // do nothing
    }
}
