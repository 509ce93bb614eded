package com.melvaro.dkv.navigation;

import android.view.View;

class FavouriteClickListener implements View.OnClickListener {

    final NavigationFragment fragment;


    FavouriteClickListener(final NavigationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any click on the bound view calls addToFavourites on the fragment.
     */
    @Override
    public void onClick(View view) {
        fragment.addToFavourites();
    }
}
