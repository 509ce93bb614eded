/*
 * Any click on the bound view starts the route search through the fragment's startSearch.
 */
package com.melvaro.dkv.navigation;

import android.view.View;

class PlanningClickListener implements View.OnClickListener {

    final NavigationFragment fragment;


    PlanningClickListener(final NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startSearch();
    }
}
