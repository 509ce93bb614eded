/*
 * Forwards clicks on the info area to the panel's openPlace, which reports the chosen place to the
 * panel's callback.
 */
package com.melvaro.dkv.mapdetail;

import android.view.View;

class InfoClickListener implements android.view.View.OnClickListener {
    final MapDetailPanel panel;

    InfoClickListener(MapDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.openPlace();
    }
}
