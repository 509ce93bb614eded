package com.melvaro.menetrend.core.sql.favourite.station;

import app.data.dao.SaveItemTask;
import app.data.dao.DaoTask.ResultListener;
import app.net.util.TransitApplication;

/**
 * StationInsertTask
 *
 */
public class StationInsertTask<O extends ResultListener> extends SaveItemTask<O, FavouriteStation> {

	private Integer stationNumber;

	/**
	 * @param listener the callback
	 * @param station the station
	 * @param name the name of the item
	 * @param stationNumber the id of the item
	 */
	public StationInsertTask(O listener, FavouriteStation station, String name, Integer stationNumber) {
		super(listener, null, station, name);
		this.stationNumber = stationNumber;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		// Toggles the favourite. False means either that an existing entry was removed or that
		// insert reported failure.
		return TransitApplication.getStationFavourites().toggle(item, itemName, stationNumber);
	}

}
