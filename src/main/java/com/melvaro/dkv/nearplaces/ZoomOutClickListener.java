/*
 * Each click on the view it is attached to makes one zoomOut call on the held
 * NearPlacesMapFragment's map.
 */
package com.melvaro.dkv.nearplaces;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {

    final NearPlacesMapFragment fragment;

    ZoomOutClickListener(NearPlacesMapFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.zoomOut();
    }
}
