/*
 * Runnable posted by TimeTableFragment.onResult that sets the favourite icon to fav_yellow for a
 * favourite and fav_blue otherwise. Because it runs later on the handler, the view may be gone or
 * the fragment detached by then, and getDrawable would then have no context to use.
 */
package com.melvaro.dkv.timetable;

import android.widget.ImageView;

import android.support.v4.content.ContextCompat;

import com.melvaro.dkv.R;

class TimeTableFavoriteUpdater implements Runnable {

    final TimeTableFragment fragment;
    final Boolean isFavorite;

    TimeTableFavoriteUpdater(TimeTableFragment fragment, Boolean isFavorite) {
        this.fragment = fragment;
        this.isFavorite = isFavorite;
    }

    @Override
    public void run() {
        // Runs only when favoriteIcon is set and both the getActivity() and isAdded() checks pass; otherwise the
        // result is dropped.
        if ((fragment.favoriteIcon != null) && (fragment.getActivity() != null) && (fragment.isAdded())) {
            // getActivity() is called again in each branch as the drawable context, after the
            // guard has confirmed it is non-null.
            if (isFavorite) {
                fragment.favoriteIcon.setImageDrawable(
                        ContextCompat.getDrawable(fragment.getActivity(), R.drawable.fav_yellow));
            } else {
                fragment.favoriteIcon.setImageDrawable(
                        ContextCompat.getDrawable(fragment.getActivity(), R.drawable.fav_blue));
            }
        }
    }
}
