package com.melvaro.dkv.timetable;

import android.widget.ImageView;

import compat.content.res.drawable.DrawableCache;

import com.melvaro.dkv.R;

/**
 * Posted from onResult to swap the favorite icon between yellow and blue.
 */
class TimeTableFavoriteUpdater implements Runnable {

    final TimeTableFragment fragment;
    final Boolean isFavorite;

    TimeTableFavoriteUpdater(TimeTableFragment fragment, Boolean isFavorite) {
        this.fragment = fragment;
        this.isFavorite = isFavorite;
    }

    @Override
    public void run() {
        // Runs only when favoriteIcon is set and both the e() and E() checks pass; otherwise the
        // result is dropped.
        if ((fragment.favoriteIcon != null) && (fragment.e() != null) && (fragment.E())) {
            // A null isFavorite still throws NullPointerException here on unboxing.
            if (isFavorite) {
                fragment.favoriteIcon.setImageDrawable(
                        DrawableCache.getDrawable(fragment.e(), R.drawable.fav_yellow));
            } else {
                fragment.favoriteIcon.setImageDrawable(
                        DrawableCache.getDrawable(fragment.e(), R.drawable.fav_blue));
            }
        }
    }
}
