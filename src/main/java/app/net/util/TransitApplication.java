/*
 * Keeps process-wide state in static fields and exposes it through static accessors: databases,
 * favourites DAOs, the news cache, network state, the location tracker and one background
 * executor. onCreate sets up the main-thread handler, the application context, the network state
 * and the location tracker. initDatabase, which PermissionActivity's task runs off the main
 * thread, opens the timetable database; initApp then builds the favourites database, the DAOs and
 * the cached settings. Many accessors read fields set by one of these steps without checking them,
 * so that order is needed. Network changes are pushed to the registered ConnectionListener
 * objects.
 */
package app.net.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.melvaro.dkv.R;
import app.db.FavouritesHelper;
import app.db.TimetableDatabase;
import app.news.NewsRepository;

import com.melvaro.menetrend.core.sql.favourite.line.FavouriteLineDao;
import com.melvaro.menetrend.core.sql.favourite.navplan.FavouriteNavPlanDao;
import com.melvaro.menetrend.core.sql.favourite.nearplace.NearPlaceDao;
import com.melvaro.menetrend.core.sql.favourite.station.FavouriteStationDao;
import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;
import com.melvaro.menetrend.core.util.ConnectionListener;
import com.melvaro.menetrend.core.util.ConnectionType;
import com.melvaro.menetrend.core.util.NetworkChangeReceiver;
import com.melvaro.menetrend.core.util.location.LocationObserver;
import com.melvaro.menetrend.core.util.location.LocationTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@SuppressLint("SimpleDateFormat")
public abstract class TransitApplication extends Application {

    /**
     * Byte arrays that the static block below turns into System property keys and values.
     */
    public static final byte[] keyOne = {1, 1, 1, 1, 1, 1, 1, 1};
    public static final byte[] valueOne = {2, 2, 2, 2, 2, 2, 2, 2};
    public static final byte[] keyTwo = {3, 3, 3, 3, 3, 3};
    public static final byte[] valueTwo = {4, 4, 4, 4, 4, 4};
    public static final byte[] valueThree = {5, 5, 5, 5, 5, 5};
    protected static final String TAG = TransitApplication.class.getName();
    protected static Handler mainHandler;
    protected static TimetableDatabase dbHelper;
    protected static SQLiteDatabase writableDatabase;
    protected static FavouritesHelper favouritesHelper;
    protected static SQLiteDatabase favouriteDatabase;
    /**
     * Validity period of the loaded timetable, read in initDatabase.
     */
    static TimetableDatabase.ValidityRange validityRange;
    /**
     * Search radius, 200 by default; initApp loads it from preferences and then keeps it in step
     * with "pref_seek_radius".
     */
    static int seekRadius;
    static FavouriteStationDao stationFavourites;
    static FavouriteLineDao lineFavourites;
    static NearPlaceDao nearPlaceFavourites;
    static FavouriteNavPlanDao navPlanFavourites;
    static boolean debuggable;
    private static Context appContext;
    private static ConnectionType networkType;
    private static NewsRepository newsCache;
    private static LocationTracker locationProvider;
    /**
     * One worker thread, so submitted tasks run one at a time in submission order.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Filled lazily by getVolanId from the "volanId" System property.
     */
    private static Integer cachedVolanId = null;
    /**
     * Receivers of network-type changes; addNetworkListener keeps each listener at most once.
     */
    private static List<ConnectionListener> listeners = new ArrayList<ConnectionListener>();

    static {
        // Adds three System property entries built from the byte arrays; valueTwo serves both as
        // the second value and as the third key.
        Properties properties = System.getProperties();
        properties.put(new String(keyOne), new String(valueOne));
        properties.put(new String(keyTwo), new String(valueTwo));
        properties.put(new String(valueTwo), new String(valueThree));
    }

    public static Future<?> submitTask(Runnable task) {
        return executor.submit(task);
    }

    public static void resetDatabase() {
        // favouritesHelper exists only after initApp has run.
        favouritesHelper.dropAllTables();
    }

    public static void setSeekRadius(int seekRadius) {
        // Changes only the value held in memory; the stored preference is not written.
        TransitApplication.seekRadius = seekRadius;
    }

    public static void showErrorAndExit(final Activity activity, int messageId) {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        alt_bld.setMessage(activity.getResources().getString(messageId));
        alt_bld.setPositiveButton(activity.getResources().getString(R.string.ok),
                (d, w) -> {
                    d.dismiss();
                    activity.finish();
                    System.exit(0);
                });
        // Posting to the main-thread handler lets background code call this method; the button
        // then finishes the activity and ends the process.
        mainHandler.post(alt_bld::show);
    }

    public static void updateNetworkState(Context context) {
        // Reads through appContext, so onCreate must already have set it. Wi-Fi is checked first,
        // so with both networks up the type is wifi, and connecting counts as connected.
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo network = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (network != null && network.isConnectedOrConnecting()) {
            networkType = ConnectionType.wifi;
        } else {
            network = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (network != null && network.isConnectedOrConnecting()) {
                networkType = ConnectionType.mobile;
            } else {
                networkType = ConnectionType.offline;
            }
        }

        // Listeners are told on every call, even when the type has not changed.
        notifyNetworkChanged(networkType);
    }

    public static void registerLocationListener(LocationObserver listener) {
        // Before onCreate has created the tracker, the listener is dropped without notice.
        if (locationProvider != null) {
            locationProvider.addLocationListener(listener);
        }
    }

    private static void notifyNetworkChanged(ConnectionType connectionType) {
        for (ConnectionListener listener : listeners) {
            listener.onConnectionChanged(connectionType);
        }
    }

    public static void addNetworkListener(ConnectionListener listener) {
        // A repeated registration is ignored; contains compares with equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static boolean initDatabase(Context context, final TimetableDatabase.ProgressListener progressListener) {
        dbHelper = TimetableDatabase.openAndRefresh(context, progressListener);

        // A null helper means the database could not be opened or refreshed, and the caller gets
        // false.
        if (dbHelper == null) {
            return false;
        }

        writableDatabase = dbHelper.getWritableDatabase();
        // Uses cachedVolanId directly, so getVolanId must already have found a value; otherwise
        // toString throws.
        validityRange = TimetableDatabase.getValidity(writableDatabase, cachedVolanId.toString());
        return true;
    }

    public static void startLocationUpdates() {
        // Requires the tracker that onCreate creates.
        locationProvider.updateProviders();
    }

    public static void unregisterLocationListener(LocationObserver listener) {
        if (locationProvider != null) {
            locationProvider.removeLocationListener(listener);
        }
    }

    public static void removeNetworkListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    public static ConnectionType getNetworkType() {
        return networkType;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Location getLocation() {
        return locationProvider.getLastLocation();
    }

    public static SQLiteDatabase getDatabase() {
        return writableDatabase;
    }

    public static TimetableDatabase.ValidityRange getValidityRange() {
        return validityRange;
    }

    public static TimetableDatabase.VersionInfo getDbVersions() {
        // Queries the open timetable database on each call instead of caching the result.
        return TimetableDatabase.getVersions(writableDatabase);
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static Location getCachedLocation() {
        return locationProvider.getLocation();
    }

    public static SQLiteDatabase getFavouriteDatabase() {
        return favouriteDatabase;
    }

    public static FavouriteLineDao getLineFavourites() {
        return lineFavourites;
    }

    public static FavouriteNavPlanDao getNavPlanFavourites() {
        return navPlanFavourites;
    }

    public static NearPlaceDao getNearPlaceFavourites() {
        return nearPlaceFavourites;
    }

    public static FavouriteStationDao getStationFavourites() {
        return stationFavourites;
    }

    public static LocationTracker getLocationProvider() {
        return locationProvider;
    }

    public static NewsRepository getCache() {
        return newsCache;
    }

    public static int getSeekRadius() {
        return seekRadius;
    }

    public static Integer getVolanId() {
        // A missing property leaves the cache null, so the lookup is repeated on the next call.
        if (cachedVolanId == null) {
            cachedVolanId = (Integer) System.getProperties().get("volanId");
        }

        return cachedVolanId;
    }

    public static boolean initApp() {
        // Requires initDatabase to have succeeded first.
        if (writableDatabase == null) {
            return false;
        }

        newsCache = new NewsRepository();

        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
            // A stored value of another type makes getInt throw, and the catch falls back to 200.
            seekRadius = prefs.getInt("pref_seek_radius", 200);
        } catch (Exception e) {
            seekRadius = 200;
        }

        // Pushes the state found in onCreate to the listeners registered since then.
        notifyNetworkChanged(networkType);

        favouritesHelper = new FavouritesHelper(getAppContext());
        favouriteDatabase = favouritesHelper.getWritableDatabase();

        // Each DAO works on its own table name in the shared favourites database.
        lineFavourites = new FavouriteLineDao(favouriteDatabase, "line");
        stationFavourites = new FavouriteStationDao(favouriteDatabase, "station");
        nearPlaceFavourites = new NearPlaceDao(favouriteDatabase, "nearplace");
        navPlanFavourites = new FavouriteNavPlanDao(favouriteDatabase, "navplan");

        PoiType.init(appContext);
        PlaceType.init(appContext);

        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        // The listener refreshes seekRadius whenever that one key changes and ignores every other
        // key.
        defaultPrefs.registerOnSharedPreferenceChangeListener((prefs, key) -> {
            if ("pref_seek_radius".compareTo(key) == 0) {
                seekRadius = prefs.getInt(key, 200);
            }
        });

        return dbHelper != null;
    }

    public static boolean isOnline() {
        // Wi-Fi and mobile both count as online.
        return networkType != ConnectionType.offline;
    }

    public static boolean isLocationAvailable() {
        return locationProvider.isInDistrict();
    }

    public static boolean isTracking() {
        // False before onCreate has run, as well as when no location provider is enabled.
        return locationProvider != null && locationProvider.hasEnabledProvider();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created here on the main thread, so runnables posted to it run on the UI thread.
        mainHandler = new Handler();
        appContext = getApplicationContext();
        updateNetworkState(appContext);
        // Connectivity broadcasts reach only receivers registered at run time.
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Taken from the debuggable flag of the installed application's info.
        debuggable = ((getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        locationProvider = new LocationTracker(getAppContext());
    }
}
