/*
 * Shows one route (a duct) on a map. onCreate reads the duct and its stations from the arguments,
 * setControls binds the header and station list and starts loader 5, and onLoadFinished turns the
 * coordinate cursor into a polyline that drawRoute draws after zooming to the stations. Live
 * vehicle positions arrive through BusInfoPoller while the duct's date is today: each batch raises
 * a generation counter, updates or creates one MapMarkerItem per vehicle, then drops the markers
 * that the batch did not touch. The drawer's station list gets a fresh StationAdapter each time it
 * opens and receives the same poller results until it closes.
 */
package app.stop.view;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.net.http.BusInfoLoader;
import app.net.http.BusInfoPoller;
import app.net.http.BusInfoRequest;
import app.net.util.VehicleType;

import com.google.android.gms.maps.model.LatLng;
import com.melvaro.menetrend.core.sql.duct.Duct;
import com.melvaro.menetrend.core.sql.ductstation.DuctStation;
import com.melvaro.menetrend.core.sql.linecoordinate.LineCoordinate;
import com.melvaro.menetrend.core.sql.linecoordinate.LineCoordinateContract;
import com.melvaro.menetrend.core.sql.linecoordinate.LineCoordinateProvider;
import com.melvaro.menetrend.core.util.Utils;
import com.melvaro.menetrend.core.util.map.BaseMapFragment;
import com.melvaro.menetrend.core.util.map.PlaceItem;
import com.melvaro.menetrend.core.util.map.PlaceListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RouteMapFragment extends BaseMapFragment implements LoaderManager.LoaderCallbacks<Cursor>, DrawerLayout.DrawerListener, BusInfoPoller.BusInfoListener, PlaceListener.Callback {

    private static final String TAG = "RouteMapFragment";

    /**
     * Set from the "duct" argument in onCreate; many methods here dereference it without a null
     * check, so they rely on that argument being present.
     */
    private Duct duct;
    private List<DuctStation> stations = Collections.emptyList();
    protected List<LineCoordinate> coordinates = Collections.emptyList();
    /**
     * Replaced by a CopyOnWriteArrayList in onCreate once a duct is found; until then it is the
     * shared empty list.
     */
    private List<MapMarkerItem> markers = Collections.emptyList();
    protected VehicleType vehicleType;
    protected PlaceListener infoPanel;
    /**
     * Non-null only between onDrawerOpened and onDrawerClosed.
     */
    protected StationAdapter stationAdapter = null;
    /**
     * Raised once per non-empty vehicle batch in applyVehicles; each marker stores the generation
     * of the last batch that mentioned it.
     */
    protected int generation = 0;
    /**
     * Counts every vehicle update applied by applyVehicleUpdate, across all batches.
     */
    protected int eventCount = 0;


    /**
     * Zooms to the stations first, then draws a polyline only when there are at least two
     * coordinates, since a line needs two points. The color comes from getLineColor for the duct's
     * line name, and zIndex 50 puts the line above map overlays with a lower z.
     */
    private void drawRoute() {
        if (stations != null) {
            zoomToPlaces(stations, false);
        }

        if (coordinates != null && coordinates.size() > 1) {
            com.google.android.gms.maps.model.PolylineOptions polyLineOptions = new com.google.android.gms.maps.model.PolylineOptions();
            polyLineOptions.zIndex(50.0F);
            polyLineOptions.width(10f);
            polyLineOptions.color(getLineColor(duct.getLineName()));
            for (int i = 0; i < coordinates.size(); i++) {
                polyLineOptions.add(coordinates.get(i).getLatLng());
            }
            map.addPolyline(polyLineOptions);
        }
    }

    private void startRouteLoader() {
        // Id 5 ties this loader to the id check in onLoadFinished; initLoader reuses an existing
        // loader with that id instead of starting a new one.
        getLoaderManager().initLoader(5, null, this);
    }


    // markers not refreshed in the current generation belong to vehicles that are gone
    private void removeStaleMarkers() {
        // The CopyOnWriteArrayList iterator walks a snapshot, so removing entries inside the loop
        // does not disturb the iteration.
        for(MapMarkerItem x : markers) {
            if (x.getGeneration() < generation) {
                x.removeMarkers();
                markers.remove(x);
            }
        }
    }


    /**
     * Markers leave the map and the list, so a vehicle that comes back gets new markers.
     */
    private void hideAllMarkers() {
        for(MapMarkerItem x : markers) {
            x.removeMarkers();
            markers.remove(x);
        }
    }

    private void subscribeLiveUpdates() {
        // Live data is requested only for today's duct; for any other date the listener is never
        // registered.
        if (Utils.isSameDay(duct.getDate()))
            BusInfoPoller.getInstance().addListener(this, duct.getLineName(), duct.getDirection());
    }


    private void unsubscribeLiveUpdates() {
        // Called unconditionally, including when subscribeLiveUpdates skipped registration.
        BusInfoPoller.getInstance().removeListener(this);
    }

    /**
     * An angle of -1 means no heading and leaves the arrow marker as it was. Otherwise the first
     * marker is shown and rotated by (angle + 180) % 360, so 90 becomes 270 and 270 becomes 90.
     */
    private static void applyHeading(MapMarkerItem x, int angle) {
        if (angle == -1)
            return;
        com.google.android.gms.maps.model.Marker marker = x.getMarkers().getFirst();
        if (!marker.isVisible() && angle == -1)
            return;

        marker.setVisible(true);
        marker.setRotation((angle + 180) % 360);
    }

    /**
     * Both markers of a vehicle slide to the same position over the same duration. Only the last
     * argument to animateMarkerTo differs: true for the second marker, false for the first.
     */
    private void moveMarker(MapMarkerItem x, LatLng out, int durationMs) {
        com.google.android.gms.maps.model.Marker top = x.getMarkers().getSecond();
        com.google.android.gms.maps.model.Marker bottom = x.getMarkers().getFirst();

        animateMarkerTo(top, out, durationMs, true);
        animateMarkerTo(bottom, out, durationMs, false);
    }

    /**
     * Finds the vehicle's marker by duct id, or creates one and adds it to the map. A new marker
     * is flagged when the vehicle's duct id equals this route's duct id. Stamping the current
     * generation keeps it from being dropped by removeStaleMarkers at the end of this batch.
     */
    private void applyVehicleUpdate(BusInfoRequest.BusInfo vehicle) {
        MapMarkerItem x = findMarker(vehicle.getDuctId());
        eventCount++;
        if (x == null) {
            int id = vehicle.getDuctId();
            x = new MapMarkerItem(id, vehicleType, id == duct.getId(), vehicle.getLatLng());
            markers.add(x);
            x.addToMap(map);
        }
        x.setGeneration(generation);
        x.setPosition(vehicle.getLatLng());
        // Moves over 3000 ms or at once (0), depending on whether the top marker is visible.
        moveMarker(x, vehicle.getLatLng(), x.getMarkers().getSecond().isVisible() ? 3000 : 0);
        applyHeading(x, vehicle.getAngle());
    }

    /**
     * Linear search on getDuctId compared with the vehicle's duct id; null when none matches.
     */
    private MapMarkerItem findMarker(int vehicleId) {
        for(MapMarkerItem x : markers) {
            if (x.getDuctId() == vehicleId) {
                return x;
            }
        }
        return null;
    }

    /**
     * Called each time the drawer opens, so every opening gets a new adapter over the same
     * stations.
     */
    protected abstract StationAdapter createAdapter(List<DuctStation> stations, Duct duct);

    protected abstract void bindHeader(TextView title, View backgroundContainer, String lineName, VehicleType vehicleType);

    protected abstract int getLineColor(String lineName);

    protected abstract DrawerLayout getDrawer();

    protected abstract ListView getStationList();

    protected abstract View getDrawerContent();

    protected abstract TextView getTitleView();

    protected abstract View getMapContainer();

    protected abstract TextView getSubtitleView();

    protected abstract PlaceListener createInfoPanel(View view);

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Only results that pass isAdded() and come from loader id 5, started in startRouteLoader, are
        // used.
        if (!this.isAdded() || loader.getId() != 5) {
            return;
        }
        else {
            try {
                // The previous list is replaced, not appended to. If reading fails partway, the
                // rows read so far are kept and still drawn by drawRoute below.
                coordinates = new ArrayList<>(cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        coordinates.add(new LineCoordinate(cursor));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                Log.e(TAG, String.format("onLoadFinished error:%s", e));
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            drawRoute();
        }
    }


    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        // Only the fragment at the top of the back stack gets live updates; covering it with
        // another entry unsubscribes it.
        if (isCurrentEntry()) {
            subscribeLiveUpdates();
        }
        else {
            unsubscribeLiveUpdates();
        }
    }

    @Override
    public void onBusInfoReceived(BusInfoLoader busInfoLoader) {
        // Results that arrive before the map exists are dropped entirely, including the
        // station-list update.
        if (map == null)
            return;
        applyVehicles(busInfoLoader.getBusInfos());
        if (stationAdapter != null)
            stationAdapter.setStates(busInfoLoader);
    }

    @Override
    public abstract void onStationChosen(Integer stationId);

    @Override
    public void onMapLongClick(LatLng latLng) {}

    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        PlaceItem place = getPlaceForMarker(marker);
        // Only places whose type has a kind open the info panel.
        if (place != null && place.getPlaceType() != null && place.getPlaceType().getKind() != null) {
            infoPanel.onPlaceSelected(place);
            return true;
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The info panel is built from the fragment's view, so onMarkerClick relies on
        // onViewCreated having run first.
        infoPanel = createInfoPanel(view);
        getDrawer().setDrawerListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        markerUpdatesEnabled = false;
        bundle = getArguments();
        duct = bundle.getParcelable("duct");
        // requireNonNull makes a missing "station-list" argument fail at creation with a
        // NullPointerException; Arrays.asList wraps the array as a fixed-size list.
        stations = Arrays.asList((DuctStation[]) Objects.requireNonNull(bundle.getParcelableArray("station-list")));
        // Without a duct, vehicleType stays null and markers stays the empty list.
        if (duct == null) {
            return;
        }
        else {
            vehicleType = duct.getVehicleType();
            markers = new CopyOnWriteArrayList<>();
        }
    }

    @Override
    public void onDrawerOpened(View view) {
        ListView listOfStations = getStationList();
        stationAdapter = createAdapter(stations, duct);
        // Seeds the new adapter with the poller's last result, so the list shows vehicle state
        // before the next poll arrives.
        stationAdapter.setStates(BusInfoPoller.getInstance().getLastResult());
        listOfStations.setAdapter(stationAdapter);
    }

    @Override
    public void onDrawerClosed(View view) {
        // While null, onBusInfoReceived skips the station list.
        stationAdapter = null;
    }

    /**
     * Odd positions are ignored. For an even position, the station at that position is read from
     * the list and, if it is non-null, its stand id goes to onStationChosen. Example: position 2
     * proceeds, position 3 returns at once.
     */
    protected void onStationClicked(int pos) {
        if ((pos % 2) != 0)
            return;

        DuctStation station = (DuctStation) getStationList().getItemAtPosition(pos);
        if (station == null)
            return;

        onStationChosen(station.getStandId());
    }

    /**
     * A null or empty batch clears every marker without raising the generation. Otherwise the
     * generation goes up first, so every vehicle in the batch is stamped newer than older markers.
     * Example: at generation 4, a batch with vehicles A and B raises it to 5, and a marker for C
     * still at 4 is then removed.
     */
    protected void applyVehicles(List<BusInfoRequest.BusInfo> busInfoList) {
        if (busInfoList == null || busInfoList.isEmpty()) {
            hideAllMarkers();
        } else {
            generation++;
            for (BusInfoRequest.BusInfo vehicle : busInfoList) {
                applyVehicleUpdate(vehicle);
            }
            removeStaleMarkers();
        }
    }

    @Override
    public void onDrawerStateChanged(int state) {

    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {
    }

    @Override
    public void setControls(Set<BaseMapFragment.MapControl> controls) {
        // Zoom controls are taken out of the requested set before the base class applies it.
        controls.remove(BaseMapFragment.MapControl.ZoomControls);
        super.setControls(controls);
        setMapClickEnabled(true);
        // The header, the title and the list listener all read the duct, so this needs onCreate to
        // have found one.
        bindHeader(getSubtitleView(),  getMapContainer(), duct.getLineName(), duct.getVehicleType());
        getTitleView().setText(duct.getName());
        getStationList().setOnItemClickListener(new ItemClickForwarder(this));
        map.getUiSettings().setRotateGesturesEnabled(false);
        subscribeLiveUpdates();
        // The route is loaded once the map exists, so onLoadFinished can draw it.
        startRouteLoader();
    }

    public void openInfoDrawer() {
        getDrawer().openDrawer(getDrawerContent());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects the coordinates of the duct's line. The first sort column is prefixed with '0'+,
        // which makes SQLite sort it as a number; points within it are then ordered by the second
        // column.
        String selection = LineCoordinateProvider.buildSelection(duct.getLineId());
        try {
            return new CursorLoader(getActivity(), LineCoordinateContract.CONTENT_URI,
                    LineCoordinate.PROJECTION_COLUMNS, selection, null,
                    "'0'+szakasz_sorrend,szakasz_pont_sorrend");
        }
        catch (Exception ex){
            // On failure the error is logged and null is returned to the loader manager.
            Log.e(TAG, String.format("createLoader error:%s", ex));
        }

        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Live updates stop while paused; onResume subscribes again and re-checks the date.
        unsubscribeLiveUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribeLiveUpdates();
    }

}
