/*
 * Opens the timetable database through TransitApplication before each test, then checks it. It
 * reads the calendar's validity range and queries the app's content providers through the
 * application's ContentResolver. Every listed provider must return at least one row when queried
 * with the projection its row class declares. The near-places filter built for an empty set of POI
 * types must match nothing. Each query goes to whichever provider is registered for its content
 * URI, so these tests exercise the provider layer as well as the tables.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import app.net.util.TransitApplication;

import com.melvaro.menetrend.core.sql.duct.Duct;
import com.melvaro.menetrend.core.sql.duct.DuctContract;
import com.melvaro.menetrend.core.sql.ductstation.DuctStation;
import com.melvaro.menetrend.core.sql.ductstation.DuctStationContract;
import com.melvaro.menetrend.core.sql.ducttime.DuctTime;
import com.melvaro.menetrend.core.sql.ducttime.DuctTimeContract;
import com.melvaro.menetrend.core.sql.line.TimeTable;
import com.melvaro.menetrend.core.sql.line.TimeTableContract;
import com.melvaro.menetrend.core.sql.linecoordinate.LineCoordinate;
import com.melvaro.menetrend.core.sql.linecoordinate.LineCoordinateContract;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlace;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlacesContract;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlacesProvider;
import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.placetype.PlaceTypeContract;
import com.melvaro.menetrend.core.sql.poitype.PoiType;
import com.melvaro.menetrend.core.sql.poitype.PoiTypeContract;
import com.melvaro.menetrend.core.sql.route.RouteContract;
import com.melvaro.menetrend.core.sql.route.RouteInfo;
import com.melvaro.menetrend.core.sql.station.Station;
import com.melvaro.menetrend.core.sql.smartinfolocal.SmartinfoArrival;
import com.melvaro.menetrend.core.sql.smartinfolocal.SmartinfoLocalContract;
import com.melvaro.menetrend.core.sql.station.StationContract;
import com.melvaro.menetrend.core.sql.stationitem.StationItem;
import com.melvaro.menetrend.core.sql.stationitem.StationItemContract;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own timetable database, built from create_skeleton_db, as the start opens it. */
@RunWith(RobolectricTestRunner.class)
public class TimetableDatabaseTest {

	@Before
	public void openDatabase() {
		// false when the calendar check of openAndRefresh finds no date for today or later
		assertTrue(TransitApplication.initDatabase(RuntimeEnvironment.getApplication(), progress -> { }));
	}

	@Test
	public void calendarIsValidForToday() {
		// Reads the range computed while the database opened in the @Before step. The bundled data
		// must cover today.
		assertTrue(TransitApplication.getValidityRange().valid);
	}

	@Test
	public void providersAnswerWithTheirProjections() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Each entry pairs a content URI with the column array of its row class. The loop casts
		// the two halves back to Uri and String[] and queries with no selection, arguments or sort
		// order.
		Object[][] providers = {
				{DuctContract.CONTENT_URI, Duct.PROJECTION},
				{DuctStationContract.CONTENT_URI, DuctStation.COLUMNS},
				{DuctTimeContract.CONTENT_URI, DuctTime.COLUMNS},
				{TimeTableContract.CONTENT_URI, TimeTable.PROJECTION},
				{LineCoordinateContract.CONTENT_URI, LineCoordinate.PROJECTION_COLUMNS},
				{RouteContract.CONTENT_URI, RouteInfo.PROJECTION},
				{StationContract.CONTENT_URI, Station.COLUMNS},
				{PlaceTypeContract.CONTENT_URI, PlaceType.PROJECTION},
				{PoiTypeContract.CONTENT_URI, PoiType.PROJECTION},
				{NearPlacesContract.CONTENT_URI, NearPlace.PROJECTION_COLUMNS},
				{StationItemContract.CONTENT_URI, StationItem.PROJECTION},
				{SmartinfoLocalContract.CONTENT_URI, SmartinfoArrival.COLUMNS},
		};
		for (Object[] provider : providers) {
			Cursor c = resolver.query((Uri) provider[0], (String[]) provider[1], null, null, null);
			// The URI's text is the assertion message, so a failure names the provider that came
			// back empty.
			assertTrue(provider[0].toString(), c.getCount() > 0);
			c.close();
		}
	}

	@Test
	public void nearPlacesOfNoChosenPoiTypeAreNone() {
		// buildPoiTypeFilter is given an empty set of chosen types and null as its second
		// argument. The selection it returns is passed with no selection arguments and sorted by
		// hely_nev.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(NearPlacesContract.CONTENT_URI,
				NearPlace.PROJECTION_COLUMNS, NearPlacesProvider.buildPoiTypeFilter(Collections.emptySet(), null), null, "hely_nev");
		// With no type chosen, the filter must exclude every place, so the cursor is empty rather
		// than holding the whole table.
		assertEquals(0, c.getCount());
		c.close();
	}
}
