/*
 * Click handler for the line header that reloads the TimeTableFragment by calling its refresh
 * method.
 */
package com.melvaro.dkv.timetable;

import android.view.View;

class TimeTableLineClickListener implements View.OnClickListener {

    final TimeTableFragment fragment;

    TimeTableLineClickListener(TimeTableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refresh();
    }
}
