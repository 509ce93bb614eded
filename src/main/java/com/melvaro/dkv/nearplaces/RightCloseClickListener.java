/*
 * Closes the right drawer of the held NearPlacesMapFragment on click; closeRightPanel closes the
 * drawer that holds that fragment's right panel view.
 */
package com.melvaro.dkv.nearplaces;

import android.view.View;

class RightCloseClickListener implements View.OnClickListener {

    final NearPlacesMapFragment fragment;

    RightCloseClickListener(NearPlacesMapFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicking calls closeRightPanel on the fragment.
        fragment.closeRightPanel();
    }
}
