/*
 * Forwards any click on the view it is attached to into selectPlan(0) on the held
 * RouteResultFragment, choosing the first plan.
 */
package com.melvaro.dkv.navigation;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {

    final RouteResultFragment fragment;

    FirstTabClickListener(RouteResultFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectPlan(0);
    }
}
