/*
 * Starts navigation from the map screen: a click calls openNavigation on the held
 * NearPlacesMapFragment, which launches NavigationActivity.
 */
package com.melvaro.dkv.nearplaces;

import android.view.View;

class NavigationButtonClickListener implements View.OnClickListener {

    final NearPlacesMapFragment fragment;

    NavigationButtonClickListener(NearPlacesMapFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openNavigation();
    }
}
