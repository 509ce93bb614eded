/*
 * Turns a tap on a row of the map fragment's result list into a choice: the row's item is read
 * back from owner.resultList, cast to GeocodeItem and passed to onPlaceChosen.
 */
package com.melvaro.dkv.navigation;

import android.view.View;
import android.widget.AdapterView;

import app.geocode.GeocodeTask.GeocodeItem;

class MapResultItemClickListener implements AdapterView.OnItemClickListener {

	final PointFinderMapFragment owner;

	MapResultItemClickListener(PointFinderMapFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read from the owner's list rather than from the parent argument, so
		// resultList must already be bound by createView.
		GeocodeItem place = (GeocodeItem) owner.resultList.getItemAtPosition(position);
		owner.onPlaceChosen(place);
	}
}
