/*
 * Click handler for the date panel that opens the date picker of its TimeTableFragment.
 */
package com.melvaro.dkv.timetable;

import android.view.View;

class TimeTableDateClickListener implements View.OnClickListener {

    final TimeTableFragment fragment;

    TimeTableDateClickListener(TimeTableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDatePicker();
    }
}
