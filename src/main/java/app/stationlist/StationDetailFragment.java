/*
 * Map fragment for one station: it reads a Station from the arguments, loads that station's items
 * with a cursor loader, and shows them in a list and as places on the map. onCreate starts loader
 * 6 before the view exists, and onLoadFinished turns the cursor into stationItems, then clears the
 * markers and fits the camera to them. setControls also calls updateStationItems, so the camera
 * moves once both map setup and loading are done, in whichever order they arrive. Marker taps
 * select a place and show details, and returning to this back-stack entry clears the selection.
 */
package app.stationlist;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.melvaro.menetrend.core.sql.stationitem.StationItemContract;
import com.melvaro.menetrend.core.sql.stationitem.StationItemProvider;
import com.melvaro.menetrend.core.sql.station.Station;
import com.melvaro.menetrend.core.sql.stationitem.StationItem;
import com.melvaro.menetrend.core.util.map.BaseMapFragment;
import com.melvaro.menetrend.core.util.map.PlaceItem;
import com.melvaro.menetrend.core.util.map.PlaceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class StationDetailFragment extends BaseMapFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        DrawerLayout.DrawerListener, PlaceListener.Callback {
    private static final String TAG = "StationDetailFragment";

    protected abstract TextView getNameView();
    protected abstract void showStationItems();

    protected abstract PlaceListener createPlaceListener(View view);

    protected abstract void setDetailsVisible(boolean visible);

    protected Station station;
    protected PlaceItem selectedPlace;
    protected List<StationItem> stationItems;
    protected PlaceListener mapManager;

    /**
     * Drawer events need no handling here.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapManager = createPlaceListener(view);
        // station is read from the arguments in onCreate(); it must be non-null here or this
        // throws.
        getNameView().setText(station.getName());
    }

    @Override
    public void setControls(Set<MapControl> controls) {
        // The compass and zoom buttons are removed from the set before the base class applies it.
        controls.remove(MapControl.Compass);
        controls.remove(MapControl.ZoomControls);
        super.setControls(controls);
        setMapClickEnabled(true);
        // Covers items that finished loading before the map controls were set.
        updateStationItems();
    }

    /**
     * Long presses on the map are ignored.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
    }

    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        selectedPlace = getPlaceForMarker(marker);
        // Only places whose type has a kind are selected; other taps change nothing.
        if (selectedPlace != null && selectedPlace.getPlaceType() != null &&
                selectedPlace.getPlaceType().getKind() != null) {
            mapManager.onPlaceSelected(selectedPlace);
            // selectedPlace is non-null inside this branch, so the details are always shown here.
            setDetailsVisible(selectedPlace != null);
        }
        // Returning true consumes the tap, so the map's default marker behaviour of an info window
        // and camera move does not run.
        return true;
    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        // When this fragment is back on top, any place selected before it was covered is cleared.
        if (isCurrentEntry()) {
            if (mapManager != null) {
                mapManager.onSelectionCleared();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        markerUpdatesEnabled = false;
        Bundle args = getArguments();
        setHasOptionsMenu(true);
        // args.get gives null for a missing key, and onCreateLoader and onViewCreated both
        // dereference station.
        station = (Station)args.get("station");
        // Id 6 is matched again in onLoadFinished; initLoader reuses an existing loader with that
        // id instead of starting a new one.
        getLoaderManager().initLoader(6, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects only the items of this station, with no sort order.
        String select = StationItemProvider.buildIdSelection(station.getId());

        String[] PROJECTION = StationItem.PROJECTION;
        return new CursorLoader(getActivity(), StationItemContract.CONTENT_URI, PROJECTION,
                select, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Results that arrive after the fragment is detached are dropped.
        if (!isAdded()) {
            return;
        }
        if (loader.getId() == 6) {
            try {
                // On an empty cursor stationItems keeps its earlier value (null at first), so
                // updateStationItems does nothing.
                if (data.moveToFirst()) {
                    // Sized to the row count; each row becomes one StationItem.
                    stationItems = new ArrayList<StationItem>(data.getCount());
                    do {
                        StationItem item = new StationItem(data);
                        stationItems.add(item);
                    } while (data.moveToNext());
                }
                showStationItems();
                clearMarkers();
                updateStationItems();
            } catch (Exception e) {
                // A failure while reading rows or updating the map is logged, and the remaining
                // steps are skipped.
                Log.e(TAG, String.format("Onload error:%s", e));
            }
            // The loader owns the cursor: it closes it and may deliver it again, so it stays open.
        }
    }

    private void updateStationItems() {
        // stationItems is only assigned from a non-empty cursor, so a non-null list always has an
        // item 0.
        if (station != null && stationItems != null) {
            zoomToPlaces(stationItems, false);
            // After fitting all items, the camera centres on the first item at zoom 17, so the
            // final view is that item rather than the fitted bounds.
            moveCamera(stationItems.get(0).getPosition(), 17);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
