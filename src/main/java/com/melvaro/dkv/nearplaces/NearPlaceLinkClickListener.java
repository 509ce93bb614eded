/*
 * Opens the place's website on click by calling openWebsite on the held NearPlaceDetailFragment,
 * which attaches this listener only when a website exists.
 */
package com.melvaro.dkv.nearplaces;

import android.view.View;

class NearPlaceLinkClickListener implements View.OnClickListener {

    final NearPlaceDetailFragment fragment;

    NearPlaceLinkClickListener(NearPlaceDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openWebsite();
    }
}
