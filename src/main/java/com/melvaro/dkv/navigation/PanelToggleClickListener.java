package com.melvaro.dkv.navigation;

import android.view.View;

/**
 * Forwards any tap on its view to the owner's time picker.
 */
class PanelToggleClickListener implements View.OnClickListener {

	final NavigationFragment owner;

	PanelToggleClickListener(NavigationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
			owner.showTimePicker();
	}
}
