/*
 * Task that queries line favourites with the given filter, sorted by name. It builds an adapter
 * through the fragment's factory, stores it in lineAdapter, then hands it to setAdapter.
 */
package app.stop.list;

import android.database.Cursor;

import app.net.util.TransitApplication;

class LineLoader implements Runnable {
	final FavouritesBaseFragment owner;
	final String selection;
	final String[] selectionArgs;
	LineLoader(FavouritesBaseFragment owner, String selection, String[] selectionArgs) {
		this.owner=owner;
		this.selection=selection;
		this.selectionArgs=selectionArgs;
	}
	@Override
	public void run() {
		Cursor c=TransitApplication.getLineFavourites().listAll(selection, selectionArgs, "name");
		owner.lineAdapter=owner.createLineAdapter(c);
		owner.setAdapter(owner.lineAdapter);
	}
}
