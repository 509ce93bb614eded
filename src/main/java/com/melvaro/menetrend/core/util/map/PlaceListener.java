/*
 * Declares callbacks for selecting or clearing a place, with a nested Callback for place, station
 * and street-view choices.
 */
package com.melvaro.menetrend.core.util.map;

import android.os.Bundle;

public interface PlaceListener {
    void onSelectionCleared();
    void onPlaceSelected(PlaceItem place);

    interface Callback {
        void onPlaceChosen(PlaceItem place);

        void onStationChosen(Integer stationId);

        void onStreetViewChosen(Bundle extras);

    }
}
