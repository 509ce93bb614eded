/*
 * Handles the settings menu item by starting the DKVCustomPreferences activity from the fragment's
 * activity. Returning true marks the click as consumed, so no further handling runs.
 */
package com.melvaro.dkv.navigation;

import android.content.Intent;
import android.view.MenuItem;

import com.melvaro.dkv.settings.DKVCustomPreferences;

class SettingsMenuClickListener implements MenuItem.OnMenuItemClickListener {

    final NavigationFragment fragment;


    SettingsMenuClickListener(final NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Intent intent = new Intent(fragment.getActivity(), DKVCustomPreferences.class);
        fragment.getActivity().startActivity(intent, null);
        return true;
    }
}
