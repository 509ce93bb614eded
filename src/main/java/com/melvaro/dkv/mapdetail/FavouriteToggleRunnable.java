/*
 * Submitted by MapDetailPanel.toggleFavourite through TransitApplication.submitTask; it picks an
 * add task by the selected place's kind and executes it.
 */
package com.melvaro.dkv.mapdetail;

import com.melvaro.menetrend.core.sql.placetype.PlaceType;

class FavouriteToggleRunnable implements Runnable {
    final MapDetailPanel panel;

    FavouriteToggleRunnable(MapDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // Stops and stations are saved by name and stand number, and any other kind by name and
        // POI type.
        PlaceType type = this.panel.place.getPlaceType();
        // Stops and stations are stored as favourite stations, everything else as favourite near places
        (type.getKind() != PlaceType.PlaceKind.stop && type.getKind() != PlaceType.PlaceKind.station
                ? new MapDetailPanel.NearPlaceFavouriteAddTask(this.panel, this.panel.place.getName(), this.panel.place.getPoiType())
                : new MapDetailPanel.StationFavouriteAddTask(this.panel, this.panel.place.getName(), this.panel.place.getStandNumber()))
                .execute(new Void[0]);
    }
}
