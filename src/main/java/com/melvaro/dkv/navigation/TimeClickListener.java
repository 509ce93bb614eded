/*
 * Click listener that ties a view to its NavigationFragment, whose showTimePicker runs on every
 * tap.
 */
package com.melvaro.dkv.navigation;

import android.view.View;

/**
 * Forwards any tap on its view to the owner's time picker.
 */
class TimeClickListener implements View.OnClickListener {

	final NavigationFragment owner;

	TimeClickListener(NavigationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
			owner.showTimePicker();
	}
}
