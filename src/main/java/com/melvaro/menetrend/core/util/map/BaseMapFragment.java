/*
 * Base for map screens built on a child SupportMapFragment, whose id subclasses return from
 * getMapViewId. onViewCreated requests the map. onMapReady stores it, wires the long-click,
 * marker-click and info-window listeners, releases mapReadyLatch and applies ENABLED_CONTROLS, and
 * the methods that use map need that step first. Markers added through addMarker are recorded in
 * markerPlaces so that a marker can be traced back to its PlaceItem, and clearMarkers empties both
 * together. The fragment registers with TransitApplication as a LocationObserver in onResume and
 * when it becomes the current back-stack entry. It unregisters in onPause and when it stops being
 * current.
 */
package com.melvaro.menetrend.core.util.map;

import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.melvaro.menetrend.core.util.BaseFragment;
import com.melvaro.menetrend.core.util.location.LocationObserver;

import app.net.util.TransitApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public abstract class BaseMapFragment extends BaseFragment
        implements com.google.android.gms.maps.OnMapReadyCallback, com.google.android.gms.maps.GoogleMap.OnMapClickListener,
        com.google.android.gms.maps.GoogleMap.OnMapLongClickListener, com.google.android.gms.maps.GoogleMap.OnMarkerClickListener, com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener,
        LocationObserver {

    /**
     * Shared by all instances and applied to each map in onMapReady, so changes affect only maps
     * that become ready afterwards.
     */
    public static final Set<MapControl> ENABLED_CONTROLS = new HashSet<>();
    private static final String CLASS_NAME = BaseMapFragment.class.getName();

    static {
        ENABLED_CONTROLS.add(MapControl.Compass);
        ENABLED_CONTROLS.add(MapControl.ZoomControls);
        ENABLED_CONTROLS.add(MapControl.MyLocation);
    }

    public com.google.android.gms.maps.GoogleMap map;
    public CurrentPlace currentPlace;
    public com.google.android.gms.maps.model.Marker selectedMarker;
    public com.google.android.gms.maps.model.Marker currentMarker;
    /**
     * Filled by addMarker and read by getPlaceForMarker.
     */
    protected Map<com.google.android.gms.maps.model.Marker, PlaceItem> markerPlaces = new HashMap<>();
    /**
     * Single-use latch, counted down once by onMapReady.
     */
    protected CountDownLatch mapReadyLatch = new CountDownLatch(1);
    public TemporaryPlace selectedPosition;
    /**
     * When false, onLocationUpdate leaves the current marker where it is.
     */
    protected boolean markerUpdatesEnabled = true;
    /**
     * When false, long presses select nothing.
     */
    protected boolean clickEnabled = true;
    protected boolean selectionEnabled = false;
    protected boolean placesEnabled = true;

    /**
     * Each coordinate is mixed linearly: fraction 0 gives a and 1 gives b. With a=(0,0), b=(10,20)
     * and 0.25, the result is (2.5,5).
     */
    public static LatLng interpolate(float fraction, LatLng a, LatLng b) {
        double lat = (b.latitude - a.latitude) * fraction + a.latitude;
        double lng = (b.longitude - a.longitude) * fraction + a.longitude;
        return new LatLng(lat, lng);
    }

    // Each side is found by doubling the step until the distance is passed, then halving towards it.
    public static LatLngBounds boundsAround(LatLng center, float height, float diameter) {

        // Each search stops once the measured distance is within 1% of its target, which is 990 to
        // 1010 m for a 1000 m target.
        float prec = 0.01f;

        // The targets are halved because each edge is measured out from the center.
        float halftop = height / 2.0f;
        float halfside = diameter / 2.0f;

        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();

        float[] result = new float[1];
        double offset, last;
        boolean overshot;

        //left and right
        last = 0;
        // Starts at 1 degree. With halfside 1000 m near latitude 46°, one degree of longitude
        // spans about 77 km, so the offset halves from 1 down to 1/128 (about 600 m) before it
        // starts growing again.
        offset = 1;
        overshot = false;
        do {
            Location.distanceBetween(center.latitude, center.longitude, center.latitude, center.longitude + offset, result);
            if (result[0] - halfside < 0) {
                // Below target, the offset doubles until the first overshoot; after that it steps
                // up by half its distance from last, the previous below-target offset.
                double newOffset = !overshot ? offset * 2 : offset + ((offset - last) / 2);
                last = offset;
                offset = newOffset;
            } else {
                // At or above target, the offset steps back halfway towards last (0 before any
                // below-target value).
                offset = offset - ((offset - last) / 2);
                overshot = true;
            }
        } while (Math.abs(result[0] - halfside) > halfside * prec);
        // One longitude offset is used both ways, so the box is symmetric east and west of the
        // center.
        boundsBuilder.include(new LatLng(center.latitude, center.longitude + offset));
        boundsBuilder.include(new LatLng(center.latitude, center.longitude - offset));

        //top
        last = 0;
        // The same search runs for the northern edge, along the center's meridian.
        offset = 1;
        overshot = false;
        do {
            Location.distanceBetween(center.latitude, center.longitude, center.latitude + offset, center.longitude, result);
            if (result[0] - halftop < 0) {
                double newOffset = !overshot ? offset * 2 : offset + ((offset - last) / 2);
                last = offset;
                offset = newOffset;
            } else {
                offset = offset - ((offset - last) / 2);
                overshot = true;
            }
        } while (Math.abs(result[0] - halftop) > halftop * prec);
        boundsBuilder.include(new LatLng(center.latitude + offset, center.longitude));

        //bot
        last = 0;
        // The southern edge gets its own search instead of mirroring the northern offset.
        offset = 1;
        overshot = false;
        do {
            Location.distanceBetween(center.latitude, center.longitude, center.latitude - offset, center.longitude, result);
            if (result[0] - halftop < 0) {
                double newOffset = !overshot ? offset * 2 : offset + ((offset - last) / 2);
                last = offset;
                offset = newOffset;
            } else {
                offset = offset - ((offset - last) / 2);
                overshot = true;
            }
        } while (Math.abs(result[0] - halftop) > halftop * prec);
        boundsBuilder.include(new LatLng(center.latitude - offset, center.longitude));

        // Built from the two east-west points and the north and south points.
        return boundsBuilder.build();
    }


    /**
     * Sets only latitude and longitude, under the same provider name that
     * LocationTracker.createLocation uses.
     */
    protected static Location toLocation(LatLng point) {
        Location location = new Location("gprov");
        location.setLatitude(point.latitude);
        location.setLongitude(point.longitude);
        return location;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so no location updates arrive between the two calls.
        TransitApplication.unregisterLocationListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TransitApplication.registerLocationListener(this);
    }

    /**
     * The map must be ready. The result is a box whose width and height equal the diameter: a 500
     * m radius gives a 1000 m by 1000 m box, ready for fitting the camera.
     */
    public LatLngBounds drawCircle(LatLng center, float rMeters, int strokeColor, int fillColor, float strokeWidth) {
        com.google.android.gms.maps.GoogleMap map = this.map;
        com.google.android.gms.maps.model.CircleOptions opt = new com.google.android.gms.maps.model.CircleOptions();
        opt.center(center);
        opt.radius(rMeters);
        opt.strokeWidth(strokeWidth);
        opt.strokeColor(strokeColor);
        opt.fillColor(fillColor);
        map.addCircle(opt);
        float mr = 2 * rMeters;
        return boundsAround(center, mr, mr);
    }

    public com.google.android.gms.maps.model.Marker addMarker(com.google.android.gms.maps.model.MarkerOptions opt, PlaceItem place) {

        com.google.android.gms.maps.model.Marker marker = map.addMarker(opt);
        // Markers added straight on map, such as circles' neighbours, are not in this lookup; only
        // this method fills it.
        markerPlaces.put(marker, place);
        return marker;
    }


    @Override
    public void onLocationUpdate(Location location) {
        // The location argument is not read; the new position comes from a fresh CurrentPlace.
        // Nothing moves until ensureCurrentMarker or resetCurrentPlace has created currentMarker.
        if (markerUpdatesEnabled && (currentMarker != null) && (currentPlace != null)) {
            currentPlace = new CurrentPlace();
            if (currentMarker == null) {
                currentMarker = addMarker(currentPlace.toMarkerOptions(), currentPlace);
            } else
                currentMarker.setPosition(new LatLng(currentPlace.getLatitude(), currentPlace.getLongitude()));
        }
    }

    // view created: hooks this fragment up as the map's ready callback
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subclass layout must hold a SupportMapFragment child with this id; if none is found,
        // calling getMapAsync on null throws NullPointerException.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(getMapViewId());
        mapFragment.getMapAsync(this);
    }

    /**
     * Id of the child SupportMapFragment in the subclass layout.
     */
    protected abstract int getMapViewId();

    // map ready
    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap map) {
        this.map = map;
        // Starts from an empty map each time the map becomes ready.
        this.map.clear();
        // The plain click listener is not set here; setMapClickEnabled attaches it.
        this.map.setOnMapLongClickListener(this);
        this.map.setOnMarkerClickListener(this);
        this.map.setOnInfoWindowClickListener(this);
        // Threads waiting in awaitMapReady are released here, before setControls runs.
        mapReadyLatch.countDown();
        setControls(ENABLED_CONTROLS);
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    /**
     * Animates rather than jumps, and resets bearing and tilt to 0.
     */
    public void moveCamera(LatLng position, int zoom) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(position)
                .zoom(zoom)
                .bearing(0)
                .tilt(0)
                .build();
        map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {

    }

    public void animateMarkerTo(final com.google.android.gms.maps.model.Marker marker, LatLng to, int duration, boolean makeVisible) {

        // Nothing happens without a map, a target or a marker.
        if (map == null || to == null || marker == null) return;

        // A zero duration moves the marker at once and starts no animator.
        if (duration == 0) {
            marker.setPosition(to);
            if (makeVisible)
                marker.setVisible(true);
            return;
        }

        final long start = SystemClock.uptimeMillis();
        com.google.android.gms.maps.Projection projection = map.getProjection();
        // Round-trips the position through screen pixels, which snaps the start point to the
        // current view's pixel grid.
        final LatLng fromPosition = projection.fromScreenLocation(projection.toScreenLocation(marker.getPosition()));

        // A null projection result leaves the marker where it is.
        if (fromPosition == null)
            return;

        final Interpolator interpolator = new LinearInterpolator();
        // Starts the frame loop; MarkerAnimator reposts itself until it finishes.
        handler.post(new MarkerAnimator(this, start, interpolator, duration, marker, fromPosition, to, makeVisible));
    }

    /**
     * Adds a marker for each place as a side effect, then fits the camera to all of them with 150
     * px padding; an empty list changes nothing.
     */
    public void zoomToPlaces(List<? extends PlaceItem> places, boolean includeCurrent) {

        if (places.size() == 0) return;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // CurrentPlace reads the position from TransitApplication at this moment.
        if (includeCurrent)
            builder.include(new CurrentPlace().toLatLng());

        for (PlaceItem poi : places) {
            com.google.android.gms.maps.model.Marker m = addMarker(poi.toMarkerOptions(), poi);
            builder.include(m.getPosition());
        }

        int padding = 150;
        com.google.android.gms.maps.CameraUpdate cu = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
        // Jumps first, then issues the same update again as an animation.
        map.moveCamera(cu);
        map.animateCamera(cu);
    }

    public void setControls( Set<MapControl> controls) {
        // 1 is GoogleMap.MAP_TYPE_NORMAL.
        map.setMapType(1);
        // Loops over every MapControl, so a control missing from controls is switched off rather
        // than left as it was.
        for (MapControl mapControl : MapControl.values()) {
            switch (mapControl) {
                case Compass:
                    map.getUiSettings().setCompassEnabled(controls.contains(MapControl.Compass));
                    break;
                case MyLocation:
                    map.getUiSettings().setMyLocationButtonEnabled(controls.contains(MapControl.MyLocation));
                    break;
                case ZoomControls:
                    map.getUiSettings().setZoomControlsEnabled(controls.contains(MapControl.ZoomControls));
                    break;
            }
        }
    }

    @Override
    public void onAvailabilityChanged(boolean available) {

    }

    // long press: marks the pressed point as the selected position
    @Override
    public void onMapLongClick(LatLng latLng) {
        if (!clickEnabled) return;
        selectedPosition = new TemporaryPlace(latLng);
        // Keeps a single selection marker: the old one is taken off the map before the new one is
        // added.
        if (selectedMarker != null) selectedMarker.remove();
        selectedMarker = addSelectionMarker(latLng);
    }

    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        // Returning true consumes the click, so the map's default of centering on the marker and
        // opening its info window does not happen.
        return true;
    }

    /**
     * Returns null for markers not added through addMarker, and for any marker after clearMarkers.
     */
    protected PlaceItem getPlaceForMarker(com.google.android.gms.maps.model.Marker marker) {
        return markerPlaces.get(marker);
    }

    public com.google.android.gms.maps.model.Marker addSelectionMarker(LatLng position) {

        // A TemporaryPlace at the position supplies the options, title and snippet.
        TemporaryPlace place = new TemporaryPlace(position);
        com.google.android.gms.maps.model.MarkerOptions opt = place.toMarkerOptions();
        opt.title(place.title());
        opt.snippet(place.snippet());
        com.google.android.gms.maps.model.Marker m = addMarker(opt, place);
        CameraPosition pos = map.getCameraPosition();
        float zoom = pos.zoom;
        // The cast cuts the zoom to an int, so 14.7 becomes 14 while the camera recenters on the
        // marker.
        moveCamera(place.toLatLng(), (int) zoom);
        return m;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that onLocationUpdate and ensureCurrentMarker find a place.
        currentPlace = new CurrentPlace();
    }

    protected void setMapClickEnabled(boolean enabled) {
        // Passing null removes the listener.
        map.setOnMapClickListener(enabled ? this : null);
    }

    /**
     * Takes a fresh position and adds a marker for it; onLocationUpdate then moves that marker.
     */
    public void resetCurrentPlace() {
        currentPlace = new CurrentPlace();
        currentMarker = addMarker(currentPlace.toMarkerOptions(), currentPlace);
    }

    public void clearMarkers() {
        // Both are cleared together so the lookup never keeps markers that are gone from the map.
        map.clear();
        markerPlaces.clear();
    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        // Location updates go only to the fragment at the top of the back stack.
        if (isCurrentEntry())
            TransitApplication.registerLocationListener(this);
        else
            TransitApplication.unregisterLocationListener(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * Adds the marker at most once; later positions come through onLocationUpdate.
     */
    protected void ensureCurrentMarker() {
        if (currentPlace == null) return;
        if (currentMarker == null)
            currentMarker = addMarker(currentPlace.toMarkerOptions(), currentPlace);
    }

    /**
     * Blocks until onMapReady. The map delivers onMapReady on the main thread, so calling this
     * there before the map is ready waits forever.
     */
    public void awaitMapReady() throws InterruptedException {
        mapReadyLatch.await();
    }

    public void zoomIn() {
        CameraPosition pos = map.getCameraPosition();
        float zoom = pos.zoom;
        // Steps exactly one level, and only while more than one below the maximum. With a maximum
        // of 21, a zoom of 19.5 becomes 20.5, but 20.2 stays.
        if (zoom < map.getMaxZoomLevel() - 1) {
            com.google.android.gms.maps.CameraUpdate cu = com.google.android.gms.maps.CameraUpdateFactory.zoomTo(zoom + 1);
            map.animateCamera(cu);
        }
    }

    public void zoomOut() {
        CameraPosition pos = map.getCameraPosition();
        float zoom = pos.zoom;
        // With a minimum of 2, a zoom of 3.5 becomes 2.5, but 2.8 stays.
        if (zoom > map.getMinZoomLevel() + 1) {
            com.google.android.gms.maps.CameraUpdate cu = com.google.android.gms.maps.CameraUpdateFactory.zoomTo(zoom - 1);
            map.animateCamera(cu);
        }
    }

    /**
     * Each value is handled by one case in setControls.
     */
    public enum MapControl {Compass, ZoomControls, MyLocation}
}
