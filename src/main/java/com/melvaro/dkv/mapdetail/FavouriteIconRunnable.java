/*
 * Sets the panel's favourite button to the yellow drawable when the lookup reports a favourite and
 * to the blue one otherwise. MapDetailPanel posts it through its Handler from onResult.
 */
package com.melvaro.dkv.mapdetail;

import android.support.v4.content.ContextCompat;

import com.melvaro.dkv.R;

class FavouriteIconRunnable implements Runnable {
    final MapDetailPanel panel;
    final Boolean favourite;

    FavouriteIconRunnable(MapDetailPanel panel, Boolean favourite) {
        this.panel = panel;
        this.favourite = favourite;
    }

    @Override
    public void run() {
        if (this.favourite) {
            this.panel.favouriteButton.setImageDrawable(ContextCompat.getDrawable(this.panel.context, R.drawable.fav_yellow));
        } else {
            this.panel.favouriteButton.setImageDrawable(ContextCompat.getDrawable(this.panel.context, R.drawable.fav_blue));
        }

    }
}
