package com.melvaro.menetrend.core.sql.favourite.station;

import app.data.dao.ExistsTask;
import app.data.dao.DaoTask.ResultListener;
import app.net.util.TransitApplication;

/**
 * StationExistsTask
 *
 */
public class StationExistsTask<O extends ResultListener> extends ExistsTask<O, FavouriteStation> {

	private Integer stationNumber;

	/**
	 * @param callback the callback
	 * @param name the name of the item
	 * @param stationNumber the id of the item
	 */
	public StationExistsTask(O callback, String name, Integer stationNumber) {
		// The second argument is passed as null because this task does its own lookup in
		// doInBackground.
		super(callback, null, name);
		this.stationNumber = stationNumber;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		// Runs off the main thread and matches by name and station number through the
		// application's station DAO.
		return TransitApplication.getStationFavourites().existsStation(name, stationNumber);
	}

}
