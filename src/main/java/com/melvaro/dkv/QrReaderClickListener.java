/*
 * Forwards a click on its view to MainFragment.openQrReader on the given fragment.
 */
package com.melvaro.dkv;

import android.view.View;

class QrReaderClickListener implements View.OnClickListener {

	final MainFragment mainFragment;

	QrReaderClickListener(MainFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	@Override
	public void onClick(View v) {
		mainFragment.openQrReader();
	}
}
