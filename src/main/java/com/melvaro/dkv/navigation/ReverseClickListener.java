/*
 * Any click on the bound view swaps the start and end points through swapStartEnd.
 */
package com.melvaro.dkv.navigation;

import android.view.View;

class ReverseClickListener implements View.OnClickListener {

    final NavigationFragment fragment;


    ReverseClickListener(final NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.swapStartEnd();
    }
}
