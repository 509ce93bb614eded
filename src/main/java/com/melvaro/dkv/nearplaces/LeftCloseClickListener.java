/*
 * Closes the left drawer of the held NearPlacesMapFragment on click; closeLeftPanel closes the
 * drawer that holds that fragment's left panel view.
 */
package com.melvaro.dkv.nearplaces;

import android.view.View;

class LeftCloseClickListener implements View.OnClickListener {

    final NearPlacesMapFragment fragment;

    LeftCloseClickListener(NearPlacesMapFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicking calls closeLeftPanel on the fragment.
        fragment.closeLeftPanel();
    }
}
