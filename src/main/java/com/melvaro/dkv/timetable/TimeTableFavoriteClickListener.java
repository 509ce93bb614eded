/*
 * Click handler for the favourite icon that calls addFavourite on the TimeTableFragment it was
 * built with.
 */
package com.melvaro.dkv.timetable;

import android.view.View;

class TimeTableFavoriteClickListener implements View.OnClickListener {

    final TimeTableFragment fragment;

    TimeTableFavoriteClickListener(TimeTableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.addFavourite();
    }
}
