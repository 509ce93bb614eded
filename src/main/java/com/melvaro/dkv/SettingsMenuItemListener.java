/*
 * Starts the DKVCustomPreferences activity from the fragment's host activity when the settings
 * menu item is clicked, passing no options bundle.
 */
package com.melvaro.dkv;

import android.content.Intent;
import android.view.MenuItem;

import com.melvaro.dkv.settings.DKVCustomPreferences;

class SettingsMenuItemListener implements MenuItem.OnMenuItemClickListener {

	final MainFragment mainFragment;

	SettingsMenuItemListener(MainFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		final Intent intent = new Intent(mainFragment.getActivity(), DKVCustomPreferences.class);
		mainFragment.getActivity().startActivity(intent, null);
		// Returning true marks the click as handled.
		return true;
	}
}
