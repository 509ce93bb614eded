/*
 * Tests the favourites DAOs on the database that TransitApplication opens before each test. toggle
 * adds a row when it is absent and removes it when present. An entity built from a cursor row
 * carries its _id, so deleteById followed by insert brings the same row back. resetDatabase leaves
 * the tables empty. The DAOs are fetched from TransitApplication only after initDatabase and
 * initApp have both returned true.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import app.data.dao.TableDao;
import app.net.util.TransitApplication;

import com.melvaro.menetrend.core.sql.favourite.nearplace.FavouriteNearPlace;
import com.melvaro.menetrend.core.sql.favourite.nearplace.NearPlaceDao;
import com.melvaro.menetrend.core.sql.favourite.station.FavouriteStation;
import com.melvaro.menetrend.core.sql.favourite.station.FavouriteStationDao;
import com.melvaro.menetrend.core.sql.poitype.PoiType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourites DAOs on favourites.db, as SplashScreen's start joins them. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesDaoTest {

	@Before
	public void startApp() {
		// Either call returning false fails the test before any DAO is touched. The progress
		// listener does nothing.
		assertTrue(TransitApplication.initDatabase(RuntimeEnvironment.getApplication(), progress -> { }));
		assertTrue(TransitApplication.initApp());
	}

	/**
	 * Lists every row ordered by name and leaves the cursor on the first row, so an entity can be
	 * built from it at once. The caller closes the cursor.
	 */
	private static Cursor list(TableDao<?> dao) {
		Cursor c = dao.listAll(null, null, "name");
		c.moveToFirst();
		return c;
	}

	/**
	 * Counts all rows with no filter or order, and closes the cursor itself.
	 */
	private static int count(TableDao<?> dao) {
		Cursor c = dao.listAll(null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void idEntityReadsTheIdAndWritesItBack() {
		FavouriteStationDao stations = TransitApplication.getStationFavourites();
		stations.toggle(new FavouriteStation("Piac", 1), "Piac", 1);
		stations.toggle(new FavouriteStation("Liget", 1), "Liget", 1);
		// Ordered by name, "Liget" comes before "Piac", so the first row is Liget.
		Cursor c = list(stations);
		FavouriteStation liget = new FavouriteStation(c);
		assertEquals(c.getInt(c.getColumnIndex("_id")), (int) liget.getId());
		c.close();

		// deleted, then saved back (the undo of the favourites list): the row keeps its id
		assertEquals(1, stations.deleteById(liget));
		// The deleted entity still holds its id, and the re-listed first row must show that same
		// id.
		assertTrue(stations.insert(liget));
		c = list(stations);
		assertEquals(liget.getId(), new FavouriteStation(c).getId());
		c.close();
	}

	@Test
	public void daosListToggleAndDelete() {
		FavouriteStationDao stations = TransitApplication.getStationFavourites();
		assertTrue(stations.toggle(new FavouriteStation("Főtér", 2), "Főtér", 2));
		assertTrue(stations.existsStation("Főtér", 2));
		// A second toggle of the same station removes it and returns false, which leaves the table
		// empty.
		assertFalse(stations.toggle(new FavouriteStation("Főtér", 2), "Főtér", 2));
		assertEquals(0, count(stations));

		NearPlaceDao places = TransitApplication.getNearPlaceFavourites();
		FavouriteNearPlace office = new FavouriteNearPlace("Jegypénztár", PoiType.fromId(1));
		FavouriteNearPlace library = new FavouriteNearPlace("Könyvtár", PoiType.fromId(1));
		assertTrue(places.toggle(office, office.getName()));
		assertTrue(places.toggle(library, library.getName()));
		// Only "Jegypénztár" contains the pattern, so exactly one row matches.
		Cursor c = places.listAll("name like ?", new String[] {"%pénz%"}, "name");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(1, places.deleteById(new FavouriteNearPlace(c)));
		c.close();
		// The library is still stored, so toggling it removes it and returns false.
		assertFalse(places.toggle(library, library.getName()));
		assertEquals(0, count(places));

		// reset drops the tables and creates them again, empty
		stations.toggle(new FavouriteStation("Főtér", 2), "Főtér", 2);
		TransitApplication.resetDatabase();
		assertEquals(0, count(stations));
	}
}
