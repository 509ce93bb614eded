/*
 * Reads a NearPlace from the "near_place" argument in onCreate and hands it to subclasses through
 * getNearPlace.
 */
package app.nearplaces.ui;

import android.os.Bundle;

import app.news.NewsBaseFragment;

import com.melvaro.menetrend.core.sql.nearplaces.NearPlace;
import com.melvaro.menetrend.core.util.map.PlaceItem;

public abstract class NearPlaceFragment extends NewsBaseFragment {
	private PlaceItem nearPlace;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		this.nearPlace = (NearPlace) args.get("near_place");
	}

	protected PlaceItem getNearPlace() {
		return this.nearPlace;
	}
}
