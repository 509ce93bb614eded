/*
 * Sets up the application process and its shared configuration. The static block runs once when
 * the class loads, before onCreate. It fills the JVM-wide system properties with service
 * endpoints, integer intervals and distances, the district centre and radius, a map from each
 * contract class name to its content provider authority, and values produced by XorCodec.decode.
 * onCreate stores the singleton and initializes AnalyticsManager. getTracker and trackScreen then
 * send analytics hits through the APP tracker, so they rely on onCreate having run first.
 */
package com.melvaro.dkv;

import app.net.util.TransitApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.melvaro.dkv.mapdetail.AnalyticsManager;
import com.melvaro.menetrend.core.sql.duct.DuctContract;
import com.melvaro.menetrend.core.sql.ductsign.DuctSignContract;
import com.melvaro.menetrend.core.sql.ductstation.DuctStationContract;
import com.melvaro.menetrend.core.sql.ducttime.DuctTimeContract;
import com.melvaro.menetrend.core.sql.favourite.line.LineContract;
import com.melvaro.menetrend.core.sql.favourite.navplan.NavPlanContract;
import com.melvaro.menetrend.core.sql.favourite.nearplace.NearPlaceContract;
import com.melvaro.menetrend.core.sql.favourite.station.FavouriteStationContract;
import com.melvaro.menetrend.core.sql.line.TimeTableContract;
import com.melvaro.menetrend.core.sql.linecoordinate.LineCoordinateContract;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlacesContract;
import com.melvaro.menetrend.core.sql.placetype.PlaceTypeContract;
import com.melvaro.menetrend.core.sql.poitype.PoiTypeContract;
import com.melvaro.menetrend.core.sql.route.RouteContract;
import com.melvaro.menetrend.core.sql.smartinfolocal.SmartinfoLocalContract;
import com.melvaro.menetrend.core.sql.station.StationContract;
import com.melvaro.menetrend.core.sql.stationitem.StationItemContract;
import com.melvaro.menetrend.core.util.XorCodec;

import java.util.Properties;

public class DKVApp extends TransitApplication
{
	/**
	 * Set exactly once in the static block from XorCodec.decode. The same reference is also
	 * published under "qrcode.identifier", so reading the field and reading the property give the
	 * same object.
	 */
	public static final String qrCodeIdentifier;

	static
	{
		// System.getProperties returns the single process-wide Properties object, so every put
		// below is visible to any code that later reads system properties. Many values are
		// Integer, Float or other non-String objects. Properties.getProperty returns null for a
		// non-String value, so readers must call get and cast, for example (Integer)
		// get("volanId") gives 51.
		Properties properties = System.getProperties();
		// All three endpoint keys hold the same URI. Giving them different values here is enough
		// to split database, request and news traffic.
		properties.put("db.uri", "https://app.transit.example/api.php");
		properties.put("req.uri", "https://app.transit.example/api.php");
		properties.put("news.uri", "https://app.transit.example/api.php");

		// Autoboxed to Integer, like the other bare numeric literals in this block. A reader that
		// casts it to String gets a ClassCastException.
		properties.put("db.create.mode", 1);

		properties.put("volanId", 51);
		properties.put("news.read.interval.sec", 60);
		properties.put("news.change.interval.sec", 5);
		properties.put("binf.request.interval.sec", 10);
		properties.put("binfj.request.interval.sec", 10);
		properties.put("smart-refresh-interval-sec", 30);

		// Stored as Integer 50. Only the key name ties this number to a distance.
		properties.put("nearplaces-refresh.distance", 50);
		properties.put("smart-refresh-interval-sec", 30);

		properties.put("callbus-uri", "http://ondemand.transit.example");

		// beállítás a lekérdezéshez, középpont, sugar 15000 meter
		properties.put("district-center-latitude", 47.531506f);
		// The f suffix makes these coordinates Float, not Double. A reader that casts to Double
		// fails at runtime even though the numbers look the same.
		properties.put("district-center-longitude", 21.62683f);
		// Stored as Integer 15000, next to the Float centre coordinates. Readers need a different
		// cast for the radius.
		properties.put("district-radius-m", 15000);

		/**** referenciák ****/
		properties.put(DuctContract.class.getName(), "com.melvaro.menetrend.dkv.sql.duct.contentprovider");
		properties.put(DuctSignContract.class.getName(), "com.melvaro.menetrend.dkv.sql.ductsign.contentprovider");
		properties.put(DuctStationContract.class.getName(), "com.melvaro.menetrend.dkv.sql.ductstation.contentprovider");
		properties.put(DuctTimeContract.class.getName(), "com.melvaro.menetrend.dkv.sql.ducttime.contentprovider");
		properties.put(LineContract.class.getName(), "com.melvaro.menetrend.dkv.sql.favourite.line.contentprovider");
		properties.put(NavPlanContract.class.getName(), "com.melvaro.menetrend.dkv.sql.favourite.navplan.contentprovider");
		properties.put(NearPlaceContract.class.getName(), "com.melvaro.menetrend.dkv.sql.favourite.nearplace.contentprovider");
		properties.put(FavouriteStationContract.class.getName(), "com.melvaro.menetrend.dkv.sql.favourite.station.contentprovider");
		properties.put(TimeTableContract.class.getName(), "com.melvaro.menetrend.dkv.sql.line.contentprovider");
		properties.put(LineCoordinateContract.class.getName(), "com.melvaro.menetrend.dkv.sql.linecoordinate.contentprovider");
		properties.put(NearPlacesContract.class.getName(), "com.melvaro.menetrend.dkv.sql.nearplaces.contentprovider");
		properties.put(PlaceTypeContract.class.getName(), "com.melvaro.menetrend.dkv.sql.placetype.contentprovider");
		properties.put(PoiTypeContract.class.getName(), "com.melvaro.menetrend.dkv.sql.poitype.contentprovider");
		properties.put(RouteContract.class.getName(), "com.melvaro.menetrend.dkv.sql.route.contentprovider");
		properties.put(SmartinfoLocalContract.class.getName(), "com.melvaro.menetrend.dkv.sql.smartinfolocal.contentprovider");
		properties.put(StationContract.class.getName(), "com.melvaro.menetrend.dkv.sql.station.contentprovider");
		properties.put(StationItemContract.class.getName(), "com.melvaro.menetrend.dkv.sql.stationitem.contentprovider");

		properties.put("", "");
		// decode runs while the class is initializing. An exception thrown here, or in any later
		// decode call in this block, surfaces as ExceptionInInitializerError, and the class
		// becomes unusable for the rest of the process.
		qrCodeIdentifier = XorCodec.decode(new byte[] {});
		properties.put("qrcode.identifier", qrCodeIdentifier);
		properties.put("", "");
		properties.put("kbinf", "");
		properties.put("", "");
		properties.put("", "");
		properties.put("", "");
		properties.put("", "");
		properties.put("", "");
		properties.put("", "");
		properties.put("", "");
		properties.put("", "");
		properties.put("", "");
		properties.put("", "");

		// Each value in this run is decoded once at class load and stored as the decoded object.
		// Later reads from the properties return that same result and never decode again.
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("nidf", XorCodec.decode(new byte[] {}));
		properties.put("niin", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("nity", XorCodec.decode(new byte[] {}));
		properties.put("nist", XorCodec.decode(new byte[] {}));
		properties.put("nite", XorCodec.decode(new byte[] {}));
		properties.put("nimt", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("ncli", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("ncsi", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));

		// Like the keys above, each of these named keys maps to a single decode result, which is
		// fixed for the life of the process.
		properties.put("abrdi", XorCodec.decode(new byte[] {}));
		properties.put("abrli", XorCodec.decode(new byte[] {}));
		properties.put("abrla", XorCodec.decode(new byte[] {}));
		properties.put("abrlo", XorCodec.decode(new byte[] {}));
		properties.put("abrsi", XorCodec.decode(new byte[] {}));
		properties.put("abrisol", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("abrvt", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("abra", XorCodec.decode(new byte[] {}));

		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));
		properties.put("", XorCodec.decode(new byte[] {}));

		properties.put("", "");
		properties.put("", "");
		properties.put("", "");
		properties.put("", "");

		properties.put("br_biol", XorCodec.decode(new byte[] {}));
	}

	/**
	 * Synchronized on DKVApp.class. It hands back the APP tracker from AnalyticsManager, which
	 * onCreate initializes. Called before onCreate, it depends on whatever state AnalyticsManager
	 * holds at that moment.
	 */
	public synchronized static Tracker getTracker()
	{
		return AnalyticsManager.getInstance().getTracker(AnalyticsManager.AnalyticsTarget.APP);
	}

	/**
	 * Null until onCreate assigns it, so getInstance returns null for any caller that runs before
	 * the application is created.
	 */
	private static DKVApp instance;

	public synchronized static DKVApp getInstance()
	{
		return instance;
	}

	/**
	 * Null or empty names send nothing. For example, "" fails isEmpty and returns at once.
	 * Otherwise the name is set on the shared tracker, which keeps it for later hits from that
	 * tracker, and one screen-view hit is sent.
	 */
	public void trackScreen(String screenName)
	{
		if (screenName != null && !screenName.isEmpty())
		{
			Tracker tracker = getTracker();
			tracker.setScreenName(screenName);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
			// Pushes the queued hits out at once instead of waiting for the next scheduled
			// dispatch.
			GoogleAnalytics.getInstance(this).dispatchLocalHits();
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Assigned before analytics setup, so getInstance already returns this object while
		// AnalyticsManager.initialize runs.
		instance = this;
		AnalyticsManager.initialize(instance);
		// The returned tracker is discarded. The call only requests the APP tracker once during
		// startup.
		AnalyticsManager.getInstance().getTracker(AnalyticsManager.AnalyticsTarget.APP);
	}
}
