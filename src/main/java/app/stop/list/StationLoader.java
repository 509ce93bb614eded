/*
 * Task that reads station favourites with the given filter, sorted by name. It creates the adapter
 * through the fragment's factory, saves it in stationAdapter, then sends it to setAdapter.
 */
package app.stop.list;

import android.database.Cursor;

import app.net.util.TransitApplication;

class StationLoader implements Runnable {
	final FavouritesBaseFragment owner;
	final String selection;
	final String[] selectionArgs;

	StationLoader(FavouritesBaseFragment owner, String selection, String[] selectionArgs) {
		this.owner=owner;
		this.selection=selection;
		this.selectionArgs=selectionArgs;
	}
	@Override
	public void run() {
		Cursor c=TransitApplication.getStationFavourites().listAll(selection, selectionArgs, "name");
		owner.stationAdapter=owner.createStationAdapter(c);
		owner.setAdapter(owner.stationAdapter);
	}
}
