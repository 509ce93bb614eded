/*
 * Gives the right panel header an empty click listener, which makes the header clickable so it
 * consumes taps instead of passing them behind.
 */
package com.melvaro.dkv.nearplaces;

import android.view.View;

class RightPanelHeaderClickListener implements View.OnClickListener {

    final NearPlacesMapFragment fragment;

    RightPanelHeaderClickListener(NearPlacesMapFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // do nothing
    }
}
