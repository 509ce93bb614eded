/*
 * Click handler for the close button that calls close on the StreetViewFragment it holds.
 */
package com.melvaro.dkv.streetview;

import android.view.View;

class StreetViewCloseClickListener implements View.OnClickListener {

    final StreetViewFragment fragment;

    StreetViewCloseClickListener(StreetViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.close();
    }
}
