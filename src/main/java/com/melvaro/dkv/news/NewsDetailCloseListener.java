/*
 * Finishes the owning news detail activity when the attached view is clicked.
 */
package com.melvaro.dkv.news;

import android.view.View;

class NewsDetailCloseListener implements View.OnClickListener {

	final NewsDetailActivity activity;

	NewsDetailCloseListener( NewsDetailActivity activity ) {
		this.activity			= activity;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
	
}
