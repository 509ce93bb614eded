/*
 * Forwards clicks to the panel's toggleFavourite, which does nothing while no place is selected;
 * MapDetailPanel attaches it to the favourite button.
 */
package com.melvaro.dkv.mapdetail;

import android.view.View;

class FavouriteClickListener implements android.view.View.OnClickListener {
    final MapDetailPanel panel;

    FavouriteClickListener(MapDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.toggleFavourite();
    }
}
