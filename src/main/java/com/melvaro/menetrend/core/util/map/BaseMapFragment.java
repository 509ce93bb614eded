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

/**
 * Base for fragments that hold a map. It listens for location while shown and keeps a place for
 * every marker it adds. awaitMapReady lets other threads wait for the map.
 */
public abstract class BaseMapFragment extends BaseFragment
        implements com.google.android.gms.maps.e, com.google.android.gms.maps.c_2.e,
        com.google.android.gms.maps.c_2.c_3, com.google.android.gms.maps.c_2.d, com.google.android.gms.maps.c_2.b_2,
        LocationObserver {

    /**
     * Shared by every instance, so a change here affects every map fragment set up afterwards.
     */
    public static final Set<MapControl> ENABLED_CONTROLS = new HashSet<>();
    private static final String CLASS_NAME = BaseMapFragment.class.getName();

    static {
        ENABLED_CONTROLS.add(MapControl.Compass);
        ENABLED_CONTROLS.add(MapControl.ZoomControls);
        ENABLED_CONTROLS.add(MapControl.MyLocation);
    }

    public com.google.android.gms.maps.c_2 map;
    public CurrentPlace currentPlace;
    public com.google.android.gms.maps.model.g selectedMarker;
    public com.google.android.gms.maps.model.g currentMarker;
    protected Map<com.google.android.gms.maps.model.g, PlaceItem> markerPlaces = new HashMap<>();
    /**
     * Counted down once, in the map-ready callback.
     */
    protected CountDownLatch mapReadyLatch = new CountDownLatch(1);
    public TemporaryPlace selectedPosition;
    protected boolean markerUpdatesEnabled = true;
    protected boolean clickEnabled = true;
    protected boolean selectionEnabled = false;

    /**
     * Each coordinate moves linearly: going from 46.0 to 46.4 at fraction 0.25 gives 46.1.
     */
    public static LatLng interpolate(float fraction, LatLng a, LatLng b) {
        double lat = (b.a - a.a) * fraction + a.a;
        double lng = (b.b - a.b) * fraction + a.b;
        return new LatLng(lat, lng);
    }

    // Each side is found by doubling the step until the distance is passed, then halving towards it.
    public static LatLngBounds boundsAround(LatLng center, float height, float diameter) {

        // The search stops within 1% of the target, so a 500 m half side ends within 5 m. The
        // first step is 1 degree.
        float prec = 0.01f;

        float halftop = height / 2.0f;
        float halfside = diameter / 2.0f;

        LatLngBounds.a_2 boundsBuilder = LatLngBounds.b();

        float[] result = new float[1];
        double incergo, last;
        boolean overshot;

        //left and right
        last = 0;
        incergo = 1;
        overshot = false;
        do {
            // distanceBetween writes the distance in meters into result[0].
            Location.distanceBetween(center.a, center.b, center.a, center.b + incergo, result);
            if (result[0] - halfside < 0) {
                double newincergo = !overshot ? incergo * 2 : incergo + ((incergo - last) / 2);
                last = incergo;
                incergo = newincergo;
            } else {
                double newIncergo = incergo - ((incergo - last) / 2);
                incergo = newIncergo;
                overshot = true;
            }
        } while (Math.abs(result[0] - halfside) > halfside * prec);
        // Only the east offset is searched; the west point mirrors it.
        boundsBuilder.a(new LatLng(center.a, center.b + incergo));
        boundsBuilder.a(new LatLng(center.a, center.b - incergo));

        //top
        last = 0;
        // Up and down are searched separately, each from a fresh 1 degree step.
        incergo = 1;
        overshot = false;
        do {
            Location.distanceBetween(center.a, center.b, center.a + incergo, center.b, result);
            if (result[0] - halftop < 0) {
                double newincergo = !overshot ? incergo * 2 : incergo + ((incergo - last) / 2);
                last = incergo;
                incergo = newincergo;
            } else {
                double newIncergo = incergo - ((incergo - last) / 2);
                incergo = newIncergo;
                overshot = true;
            }
        } while (Math.abs(result[0] - halftop) > halftop * prec);
        boundsBuilder.a(new LatLng(center.a + incergo, center.b));

        //bot
        last = 0;
        incergo = 1;
        overshot = false;
        do {
            Location.distanceBetween(center.a, center.b, center.a - incergo, center.b, result);
            if (result[0] - halftop < 0) {
                double newincergo = !overshot ? incergo * 2 : incergo + ((incergo - last) / 2);
                last = incergo;
                incergo = newincergo;
            } else {
                double newIncergo = incergo - ((incergo - last) / 2);
                incergo = newIncergo;
                overshot = true;
            }
        } while (Math.abs(result[0] - halftop) > halftop * prec);
        boundsBuilder.a(new LatLng(center.a - incergo, center.b));

        return boundsBuilder.a();
    }


    protected static Location toLocation(LatLng point) {
        Location location = new Location("gprov");
        location.setLatitude(point.a);
        location.setLongitude(point.b);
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
     * The returned bounds span twice the radius each way, so a 300 m circle gives a box about 600
     * m across.
     */
    public LatLngBounds drawCircle(LatLng center, float rMeters, int strokeColor, int fillColor, float strokeWidth) {
        com.google.android.gms.maps.c_2 map = this.map;
        com.google.android.gms.maps.model.f opt = new com.google.android.gms.maps.model.f();
        opt.a(center);
        opt.a((double) rMeters);
        opt.a(strokeWidth);
        opt.b(strokeColor);
        opt.a(fillColor);
        map.a(opt);
        float mr = 2 * rMeters;
        LatLngBounds bounds = boundsAround(center, mr, mr);
        return bounds;
    }

    /**
     * Every marker added here stays mapped to its place until clearMarkers.
     */
    public com.google.android.gms.maps.model.g addMarker(com.google.android.gms.maps.model.h opt, PlaceItem place) {

        com.google.android.gms.maps.model.g marker = map.a(opt);
        markerPlaces.put(marker, place);
        return marker;
    }


    @Override
    public void onLocationUpdate(Location location) {
        // new CurrentPlace() reads TransitApplication.getLocation(), not the location argument.
        if (markerUpdatesEnabled && (currentMarker != null) && (currentPlace != null)) {
            currentPlace = new CurrentPlace();
            if (currentMarker == null) {
                currentMarker = addMarker(currentPlace.toMarkerOptions(), currentPlace);
            } else
                currentMarker.a(new LatLng(currentPlace.getLatitude(), currentPlace.getLongitude()));
        }
    }

    // view created: hooks this fragment up as the map's ready callback
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getMapViewId must name a SupportMapFragment, or this cast throws ClassCastException.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(getMapViewId());
        mapFragment.a((com.google.android.gms.maps.e) this);
    }

    protected abstract int getMapViewId();

    // map ready
    @Override
    public void a(com.google.android.gms.maps.c_2 map) {
        // The field is set before the countdown, so threads released by awaitMapReady see it.
        this.map = map;
        this.map.a();
        this.map.a((com.google.android.gms.maps.c_2.c_3) this);
        this.map.a((com.google.android.gms.maps.c_2.d) this);
        this.map.a((com.google.android.gms.maps.c_2.b_2) this);
        mapReadyLatch.countDown();
        // setControls reads map, so this call must stay after the assignment.
        setControls(ENABLED_CONTROLS);
    }

    @Override
    public void a(LatLng latLng) {
    }

    public void moveCamera(LatLng position, int zoom) {
        CameraPosition cameraPosition = new CameraPosition.a_2()
                .a(position)
                .c(zoom)
                .a(0)
                .b(0)
                .a();
        map.a(com.google.android.gms.maps.b_2.a(cameraPosition));
    }

    @Override
    public void a(com.google.android.gms.maps.model.g marker) {

    }

    public void animateMarkerTo(final com.google.android.gms.maps.model.g marker, LatLng to, int duration, boolean makeVisible) {

        // A missing map, target or marker makes this a no-op.
        if (map == null || to == null || marker == null) return;

        // Zero duration jumps straight to the target and applies makeVisible at once. It also
        // keeps MarkerAnimator from dividing by zero.
        if (duration == 0) {
            marker.a(to);
            if (makeVisible)
                marker.a(true);
            return;
        }

        final long start = SystemClock.uptimeMillis();
        com.google.android.gms.maps.g projection = map.e();
        final LatLng fromPosition = projection.a(projection.a(marker.a()));

        // If no start position can be found, nothing moves.
        if (fromPosition == null)
            return;

        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new MarkerAnimator(this, start, interpolator, duration, marker, fromPosition, to, makeVisible));
    }

    public void zoomToPlaces(List<? extends PlaceItem> places, boolean includeCurrent) {

        // An empty list returns before any marker is added or the camera moves.
        if (places.size() == 0) return;

        LatLngBounds.a_2 builder = new LatLngBounds.a_2();

        if (includeCurrent)
            builder.a(new CurrentPlace().toLatLng());

        for (PlaceItem poi : places) {
            // Every place gets a new marker as a side effect.
            com.google.android.gms.maps.model.g m = addMarker(poi.toMarkerOptions(), poi);
            builder.a(m.a());
        }

        int padding = 150;
        com.google.android.gms.maps.a_2 cu = com.google.android.gms.maps.b_2.a(builder.a(), padding);
        map.b(cu);
        map.a(cu);
    }

    /**
     * Every control is set explicitly, so one left out of the set is turned off rather than kept
     * as it was.
     */
    public void setControls( Set<MapControl> controls) {
        map.a(1);
        for (MapControl mapControl : MapControl.values()) {
            switch (mapControl) {
                case Compass:
                    map.f().a(controls.contains(MapControl.Compass));
                    break;
                case MyLocation:
                    map.f().b(controls.contains(MapControl.MyLocation));
                    break;
                case ZoomControls:
                    map.f().d(controls.contains(MapControl.ZoomControls));
                    break;
            }
        }
    }

    @Override
    public void onAvailabilityChanged(boolean available) {

    }

    // long press: marks the pressed point as the selected position
    @Override
    public void b(LatLng latLng) {
        // With clicks disabled the press is ignored and selectedPosition stays as it was.
        if (!clickEnabled) return;
        selectedPosition = new TemporaryPlace(latLng);
        if (selectedMarker != null) selectedMarker.c();
        selectedMarker = addSelectionMarker(latLng);
    }

    @Override
    public boolean b(com.google.android.gms.maps.model.g marker) {
        return true;
    }

    protected PlaceItem getPlaceForMarker(com.google.android.gms.maps.model.g marker) {
        return markerPlaces.get(marker);
    }

    public com.google.android.gms.maps.model.g addSelectionMarker(LatLng position) {

        TemporaryPlace place = new TemporaryPlace(position);
        com.google.android.gms.maps.model.h opt = place.toMarkerOptions();
        opt.b(place.getTitle());
        opt.a(place.getSubtitle());
        com.google.android.gms.maps.model.g m = addMarker(opt, place);
        // The current zoom is kept but truncated to an int: 14.7 becomes 14.
        CameraPosition pos = map.b();
        float zoom = pos.b;
        moveCamera(place.toLatLng(), (int) zoom);
        return m;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that onLocationUpdate and ensureSelectedMarker find a place.
        currentPlace = new CurrentPlace();
    }

    protected void setLocationSourceEnabled(boolean enabled) {
        map.a(enabled ? (com.google.android.gms.maps.c_2.e) this : (com.google.android.gms.maps.c_2.e) null);
    }

    /**
     * Adds a new marker on every call.
     */
    public void resetCurrentPlace() {
        currentPlace = new CurrentPlace();
        currentMarker = addMarker(currentPlace.toMarkerOptions(), currentPlace);
    }

    public void clearMarkers() {
        map.a();
        // After this, getPlaceForMarker returns null for markers added earlier.
        markerPlaces.clear();
    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        // Only the current back-stack entry receives location updates.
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

    protected void ensureSelectedMarker() {
        // Does nothing until currentPlace exists, and creates the marker at most once.
        if (currentPlace == null) return;
        if (currentMarker == null)
            currentMarker = addMarker(currentPlace.toMarkerOptions(), currentPlace);
    }

    public void awaitMapReady() throws InterruptedException {
        // Blocks until the map-ready callback has run. The thread that callback runs on would wait
        // here forever.
        mapReadyLatch.await();
    }

    public void zoomIn() {
        CameraPosition pos = map.b();
        float zoom = pos.b;
        // Steps exactly one level, and only while more than one below map.c(). With c() = 21, a
        // zoom of 19.5 becomes 20.5, but 20.2 stays.
        if (zoom < map.c() - 1) {
            com.google.android.gms.maps.a_2 cu = com.google.android.gms.maps.b_2.a(zoom + 1);
            map.a(cu);
        }
    }

    public void zoomOut() {
        CameraPosition pos = map.b();
        float zoom = pos.b;
        // With d() = 2, a zoom of 3.5 becomes 2.5, but 2.8 stays.
        if (zoom > map.d() + 1) {
            com.google.android.gms.maps.a_2 cu = com.google.android.gms.maps.b_2.a(zoom - 1);
            map.a(cu);
        }
    }

    public enum MapControl {Compass, ZoomControls, MyLocation}
}
