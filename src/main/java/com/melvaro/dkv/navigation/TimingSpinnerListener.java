package com.melvaro.dkv.navigation;

import android.view.View;
import android.widget.AdapterView;

class TimingSpinnerListener implements AdapterView.OnItemSelectedListener {

    final NavigationFragment fragment;


    TimingSpinnerListener(final NavigationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Forwards the raw spinner position unchanged to setTimeMode. Clearing the selection changes
     * nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.setTimeMode(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // no action
    }
}
