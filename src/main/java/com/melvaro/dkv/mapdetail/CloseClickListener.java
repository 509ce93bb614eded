/*
 * Forwards clicks to the panel's hide method; MapDetailPanel attaches it to its close button.
 */
package com.melvaro.dkv.mapdetail;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {
    final MapDetailPanel panel;

    CloseClickListener(MapDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.hide();
    }
}
