/*
 * Forwards any click on the view it is attached to into selectPlan(1) on the held
 * RouteResultFragment, choosing the second plan.
 */
package com.melvaro.dkv.navigation;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {

    final RouteResultFragment fragment;

    SecondTabClickListener(RouteResultFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectPlan(1);
    }
}
