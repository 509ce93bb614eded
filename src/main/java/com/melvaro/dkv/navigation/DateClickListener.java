/*
 * Any click on the bound view asks the fragment to show its date picker.
 */
package com.melvaro.dkv.navigation;

import android.view.View;

class DateClickListener implements View.OnClickListener {

    final NavigationFragment fragment;


    DateClickListener(final NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showDatePicker();
    }
}
