/*
 * Click handler for the call-bus panel that calls openCallbus on the TimeTableFragment it holds.
 */
package com.melvaro.dkv.timetable;

import android.view.View;

class TimeTableCallBusClickListener implements View.OnClickListener {

    final TimeTableFragment fragment;

    TimeTableCallBusClickListener(TimeTableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openCallbus();
    }
}
