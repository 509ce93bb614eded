package com.melvaro.dkv.navigation;

import android.view.View;

class PanelAClickListener implements View.OnClickListener {

    final NavigationFragment fragment;


    PanelAClickListener(final NavigationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any click on the bound view opens the point finder for the start point.
     */
    @Override
    public void onClick(View view) {
        fragment.editStartPoint();
    }
}
