package com.melvaro.dkv.navigation;

import android.view.View;

class PanelBClickListener implements View.OnClickListener {

    final NavigationFragment fragment;


    PanelBClickListener(final NavigationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any click on the bound view opens the point finder for the end point.
     */
    @Override
    public void onClick(View view) {
        fragment.editEndPoint();
    }
}
