/*
 * Each click on the view it is attached to makes one zoomIn call on the held
 * NearPlacesMapFragment's map.
 */
package com.melvaro.dkv.nearplaces;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {

    final NearPlacesMapFragment fragment;

    ZoomInClickListener(NearPlacesMapFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.zoomIn();
    }
}
