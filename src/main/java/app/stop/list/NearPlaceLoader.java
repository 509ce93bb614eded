/*
 * Task that fetches near-place favourites with the given filter, ordered by name. It turns the
 * cursor into an adapter through the fragment, keeps it in nearPlaceAdapter, then gives it to
 * setAdapter.
 */
package app.stop.list;

import android.database.Cursor;

import app.net.util.TransitApplication;

class NearPlaceLoader implements Runnable {
	final FavouritesBaseFragment owner;
	final String selection;
	final String[] selectionArgs;

	NearPlaceLoader(FavouritesBaseFragment owner, String selection, String[] selectionArgs) {
		this.owner=owner;
		this.selection=selection;
		this.selectionArgs=selectionArgs;
	}
	@Override
	public void run() {
		Cursor c=TransitApplication.getNearPlaceFavourites().listAll(selection, selectionArgs, "name");
		owner.nearPlaceAdapter=owner.createNearPlaceAdapter(c);
		owner.setAdapter(owner.nearPlaceAdapter);
	}
}
