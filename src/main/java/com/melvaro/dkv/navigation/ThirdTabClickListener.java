/*
 * Forwards any click on the view it is attached to into selectPlan(2) on the held
 * RouteResultFragment, choosing the third plan.
 */
package com.melvaro.dkv.navigation;

import android.view.View;

class ThirdTabClickListener implements View.OnClickListener {

    final RouteResultFragment fragment;

    ThirdTabClickListener(RouteResultFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectPlan(2);
    }
}
