/*
 * Saves the host's first station item as a favourite by running AddStationFavouriteTask with its
 * id, name and stop number; addFavourite submits it only when items exist.
 */
package app.stationlist;

import com.melvaro.menetrend.core.sql.stationitem.StationItem;

class FavouriteRequestRunnable implements Runnable {
    final DuctListFragment host;

    FavouriteRequestRunnable(final DuctListFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        StationItem first = host.stationItems.get(0);
        new DuctListFragment.AddStationFavouriteTask(host, first.getId(), first.getFoldhelyName(), first.getStopNumber()).execute();
    }
}
