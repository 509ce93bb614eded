/*
 * A click on a result row opens that route through openPlan. It passes the row id, cast to int,
 * rather than the position.
 */
package com.melvaro.dkv.navigation;

import android.view.View;
import android.widget.AdapterView;

class ResultItemClickListener implements AdapterView.OnItemClickListener {

    final NavigationFragment fragment;


    ResultItemClickListener(final NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openPlan((int)id);
    }
}
