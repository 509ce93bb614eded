/*
 * Any click on the bound view clears the fragment's end point through clearEndPoint.
 */
package com.melvaro.dkv.navigation;

import android.view.View;

class DeleteBClickListener implements View.OnClickListener {

    final NavigationFragment fragment;


    DeleteBClickListener(final NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clearEndPoint();
    }
}
