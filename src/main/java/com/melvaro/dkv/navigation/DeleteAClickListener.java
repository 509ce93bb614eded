/*
 * Any click on the bound view clears the fragment's start point through clearStartPoint.
 */
package com.melvaro.dkv.navigation;

import android.view.View;

class DeleteAClickListener implements View.OnClickListener {

    final NavigationFragment fragment;


    DeleteAClickListener(final NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clearStartPoint();
    }
}
