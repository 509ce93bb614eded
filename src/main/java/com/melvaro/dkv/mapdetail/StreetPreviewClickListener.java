/*
 * Forwards clicks on the street preview image to openStreetPreview, which passes the place's
 * coordinates and name to the panel's callback.
 */
package com.melvaro.dkv.mapdetail;

import android.view.View;

class StreetPreviewClickListener implements android.view.View.OnClickListener {
    final MapDetailPanel panel;

    StreetPreviewClickListener(MapDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.openStreetPreview();
    }
}
