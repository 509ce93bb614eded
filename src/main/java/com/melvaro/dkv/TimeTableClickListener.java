/*
 * Forwards a click on its view to MainFragment.openTimeTable on the fragment given at
 * construction.
 */
package com.melvaro.dkv;

import android.view.View;

class TimeTableClickListener implements View.OnClickListener {

	final MainFragment mainFragment;

	TimeTableClickListener(MainFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	@Override
	public void onClick(View v) {
		mainFragment.openTimeTable();
	}
}
