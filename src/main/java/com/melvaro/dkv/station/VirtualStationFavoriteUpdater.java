/*
 * Runnable posted by VirtualStationFragment.onResult that sets the fragment's favourite icon to
 * the fav_yellow drawable when isFavorite is true and to fav_blue otherwise, using the fragment's
 * activity as the drawable context.
 */
package com.melvaro.dkv.station;

import android.widget.ImageView;

import android.support.v4.content.ContextCompat;

import com.melvaro.dkv.R;

class VirtualStationFavoriteUpdater implements Runnable {

    final VirtualStationFragment fragment;
    final Boolean isFavorite;

    VirtualStationFavoriteUpdater(VirtualStationFragment fragment, Boolean isFavorite) {
        this.fragment = fragment;
        this.isFavorite = isFavorite;
    }

    @Override
    public void run() {
        if (isFavorite) {
            fragment.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(fragment.getActivity(), R.drawable.fav_yellow));
        } else {
            fragment.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(fragment.getActivity(), R.drawable.fav_blue));
        }
    }
}
