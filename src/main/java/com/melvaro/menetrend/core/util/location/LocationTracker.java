/*
 * Tracks the device position through Android's LocationManager and passes changes on to registered
 * LocationObserver instances. The constructor reads the district center and radius from System
 * properties and builds a fallback location at the center. It then calls updateProviders, which
 * registers this object for updates from the best enabled coarse and fine providers and seeds
 * lastLocation from their last known fixes. onLocationChanged drops moves of 5 m or less and
 * notifies observers of the rest, while provider enable and disable calls recompute availability
 * and report it. getLocation gives the last fix only while it lies inside a box around the center,
 * and the center otherwise.
 */
package com.melvaro.menetrend.core.util.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationTracker implements LocationListener, Runnable {

    private static final String TAG = "LocationTracker";
    /**
     * Eleven vertices, each built with createLocation from latitude then longitude.
     */
    public static final Location[] DISTRICT_POLYGON = new Location[] {
            createLocation(46.363021, 25.792496),
            createLocation(46.363454, 25.791133),
            createLocation(46.363717, 25.790350),
            createLocation(46.364535, 25.790243),
            createLocation(46.365061, 25.790903),
            createLocation(46.365161, 25.792024),
            createLocation(46.364880, 25.792968),
            createLocation(46.364576, 25.793832),
            createLocation(46.364091, 25.794068),
            createLocation(46.363469, 25.794175),
            createLocation(46.362906, 25.793531)
    };
    protected Context context;
    protected LocationManager locationManager;
    /**
     * Resolved by updateProviders only while still null, then kept; stays null when no enabled
     * provider matched the criteria at that time.
     */
    LocationProvider coarseProvider;
    LocationProvider fineProvider;
    // angle coordinates
    private double centerLatitude, centerLongitude;
    private float radiusMeters;
    /**
     * Half-widths in degrees of the box that isInDistrict tests against.
     */
    private double latitudeTolerance, longitudeTolerance;
    /**
     * lastLocation is the newest accepted fix; defaultLocation is the district center and serves
     * as the fallback.
     */
    private Location lastLocation, defaultLocation;
    /**
     * Set when the matching provider is found, and updated by provider enable and disable calls.
     */
    private boolean coarseEnabled, fineEnabled;
    /**
     * Feeds only the log lines in the add and remove methods.
     */
    private int listenerCount = 0;
    private Handler handler = new Handler();

    /**
     * Observers are notified in insertion order.
     */
    private List<LocationObserver> listeners  = new ArrayList<>();

    public LocationTracker(Context context) {
        this.context = context;
        // The three properties must be set beforehand as Float, Float and Integer: an absent one
        // makes unboxing throw NullPointerException, and another type throws ClassCastException.
        centerLatitude = (Float) System.getProperties().get("district-center-latitude");
        centerLongitude = (Float) System.getProperties().get("district-center-longitude");
        radiusMeters = (Integer) System.getProperties().get("district-radius-m");
        // A degree of latitude is about 111,111 m, so a 2000 m radius gives about 0.018 degrees.
        // A degree of longitude is that times cos(latitude). The district test is a box, not a circle.
        latitudeTolerance = radiusMeters / 111111.0f;
        // At a center latitude of 46°, cos is about 0.695, so a 2000 m radius gives 2000 / 77,200
        // ≈ 0.026 degrees.
        longitudeTolerance= (float) (radiusMeters / (111111.0 * Math.cos(Math.toRadians(centerLatitude))));
        defaultLocation = new Location("gprov");
        defaultLocation.setLatitude(centerLatitude);
        defaultLocation.setLongitude(centerLongitude);
        // Seeded with the center so that getLocation and isInDistrict have a value before any fix
        // arrives; updateProviders may overwrite it.
        lastLocation = defaultLocation;
        // Construction already registers for updates, so location permission must be granted
        // before this object is created.
        updateProviders();
    }

    public static Location createLocation(double latitude, double longitude) {
        Location location = new Location("gprov");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static Criteria coarseCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy( Criteria.ACCURACY_COARSE );
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    private static Criteria fineCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy( Criteria.ACCURACY_FINE );
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    /**
     * Requests updates at most every 5000 ms or 5 m from each provider found, and marks it
     * enabled. A repeated call reuses the stored providers rather than choosing again.
     * requestLocationUpdates throws SecurityException if location permission is missing.
     */
    public void updateProviders() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if ( coarseProvider == null ) {
            // Passing true limits the choice to providers that are currently enabled.
            String coarse = locationManager.getBestProvider(coarseCriteria(), true);
            if ( coarse != null && !coarse.isEmpty() ) coarseProvider = locationManager.getProvider(coarse);
        }
        if ( fineProvider == null ) {
            String fine = locationManager.getBestProvider(fineCriteria(), true);
            if ( fine != null && !fine.isEmpty() ) fineProvider = locationManager.getProvider(fine);
        }
        if ( coarseProvider != null ) {
            locationManager.requestLocationUpdates(coarseProvider.getName(), 5000l, 5f, this);
            lastLocation = locationManager.getLastKnownLocation(coarseProvider.getName());
            coarseEnabled = true;
        } else
            coarseEnabled = false;
        if ( fineProvider != null ) {
            locationManager.requestLocationUpdates(fineProvider.getName(), 5000l, 5f, this);
            // Runs after the coarse lookup, so the fine provider's last known fix wins when both
            // providers exist; either call may return null.
            lastLocation = locationManager.getLastKnownLocation(fineProvider.getName());
            fineEnabled = true;
        } else
            fineEnabled = false;

        // getLastKnownLocation returns null when a provider has no fix yet, so the center fills
        // the gap.
        if ( lastLocation == null ) lastLocation = defaultLocation;

        Log.d(TAG, String.format("findProvider, coarse:%s, fine:%s", coarseProvider!=null ? "On" : "Off", fineProvider==null ? "Off" : "On"));
    }

    /**
     * A second add of the same observer is ignored, so each observer gets each event only once.
     */
    public void addLocationListener(LocationObserver l) {
        if ( !listeners.contains(l) ) {
            Log.d(TAG, String.format("addLocationListeners(), listeners:%d", ++listenerCount) );
            listeners.add(l);
        }
    }

    protected void notifyStatusChanged(boolean enabled) {
        Log.d(TAG, String.format("NotifyStatusChanged:%s", enabled ? "On" : "Off"));
        for ( LocationObserver observer: listeners ) observer.onAvailabilityChanged(enabled);
    }

    public Location getDefaultLocation() {
        return defaultLocation;
    }

    public void removeLocationListener(LocationObserver l) {
        listeners.remove(l);
        Log.d(TAG, String.format("removeLocationListeners(), listeners:%d", --listenerCount) );
    }

    /**
     * Example: with a latitude tolerance of 0.018° and a fix 0.02° north of the center, the box
     * test fails and the center is returned.
     */
    public Location getLocation() {
        return isInDistrict() ? lastLocation : defaultLocation;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Bounds are inclusive, so a fix exactly on an edge counts as inside.
     */
    public boolean isInDistrict() {
        return lastLocation != null &&
                lastLocation.getLatitude() >= centerLatitude - latitudeTolerance && lastLocation.getLatitude() <= centerLatitude + latitudeTolerance &&
                lastLocation.getLongitude() >= centerLongitude - longitudeTolerance && lastLocation.getLongitude() <= centerLongitude + longitudeTolerance;
    }

    public boolean hasEnabledProvider() {
        return coarseEnabled || fineEnabled;
    }

    protected void notifyLocationChanged() {
        for ( LocationObserver observer : listeners )
            observer.onLocationUpdate(lastLocation);
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix within 5 m of the previous one is dropped without notifying, and the older fix
        // stays. Fixes 3 m apart keep the first; fixes 8 m apart replace it and notify.
        if ( lastLocation == null )
            lastLocation = location;
        else if ( lastLocation.distanceTo(location) <= 5.0 )
            return;
        lastLocation = location;
        notifyLocationChanged();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        // Providers are matched by name. Another provider's name changes neither flag, but
        // observers are still sent the combined state.
        if ( coarseProvider != null && coarseProvider.getName().compareTo(provider) == 0 )
            coarseEnabled = true;
        if ( fineProvider != null && fineProvider.getName().compareTo(provider) == 0 )
            fineEnabled = true;
        notifyStatusChanged(fineEnabled || coarseEnabled);
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Same name matching as onProviderEnabled; observers learn false only when neither
        // provider is still enabled.
        if ( coarseProvider != null && coarseProvider.getName().compareTo(provider) == 0 )
            coarseEnabled = false;
        if ( fineProvider != null && fineProvider.getName().compareTo(provider) == 0 )
            fineEnabled = false;
        notifyStatusChanged(fineEnabled || coarseEnabled);
    }

    @Override
    public void run() {

    }
}
