package com.melvaro.dkv.favourite;

import android.view.View;

import com.melvaro.menetrend.core.sql.favourite.navplan.FavouriteNavPlan;

/**
 * Handles a press on a navigation-plan row's delete view by taking the FavouriteNavPlan that
 * NavPlanAdapter.bindView stored in the tag and removing it.
 */
class NavPlanClickListener implements View.OnClickListener {

	final NavPlanAdapter adapter;

	NavPlanClickListener(NavPlanAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		final FavouriteNavPlan navPlan = (FavouriteNavPlan) v.getTag();
		adapter.removeNavPlan(navPlan);
	}
}
