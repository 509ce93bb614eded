/*
 * Checks that place and POI types are loaded from the timetable script's database and that their
 * lookups work. Before each test the database is initialised as at start-up, then the POI types
 * and then the place types are loaded. The tests read the full arrays and look up single types by
 * id, kind or a set of kinds. ids() turns any group of entities into an ordered list of ids, so
 * order is checked along with content.
 */
package com.melvaro.menetrend.core.sql.placetype;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melvaro.menetrend.core.sql.placetype.PlaceType.PlaceKind;
import com.melvaro.menetrend.core.sql.poitype.PoiType;
import com.melvaro.menetrend.core.sql.poitype.PoiType.PoiKind;
import com.melvaro.menetrend.core.util.data.IdEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.net.util.TransitApplication;

/**
 * The place and POI types of the timetable script, read through their providers as at start-up.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceAndPoiTypeTest {

	@Before
	public void openDatabaseAndLoadTypes() {
		Application app = RuntimeEnvironment.getApplication();
		// The start path: the timetable database from the script, then the type tables.
		assertTrue(TransitApplication.initDatabase(app, progress -> { }));
		PoiType.init(app);
		PlaceType.init(app);
	}

	/**
	 * Keeps the iteration order of the input, so equality checks order as well as membership.
	 */
	private static List<Integer> ids(Iterable<? extends IdEntity> types) {
		List<Integer> ids = new ArrayList<>();
		for (IdEntity type : types) {
			ids.add(type.getId());
		}
		return ids;
	}

	@Test
	public void placeTypesComeFromTheScript() {
		PlaceType[] all = PlaceType.getAll();
		assertEquals(Arrays.asList(1, 2, 3), ids(Arrays.asList(all)));
		// getAll and getAllTypes must give the same ids in the same order.
		assertEquals(ids(Arrays.asList(all)), ids(PlaceType.getAllTypes()));
		assertEquals(PlaceKind.station, all[0].getKind());
		assertEquals("Megálló", all[1].getDisplayName());
		assertEquals(PlaceKind.poi, all[2].getKind());
		// The station type has no parent type, while the stop type has both list and map icons.
		assertNull(all[0].getParentType());
		assertNotNull(all[1].getIcon());
		assertNotNull(all[1].getMarkerIcon());
	}

	@Test
	public void placeTypeLookups() {
		assertEquals(PlaceKind.stop, PlaceType.fromId(2).getKind());
		// Id 0 and an unknown id both give null rather than throwing.
		assertNull(PlaceType.fromId(0));
		assertNull(PlaceType.fromId(99));
		// assertSame checks that lookup by kind returns the same instance as lookup by id.
		assertSame(PlaceType.fromId(2), PlaceType.fromKind(PlaceKind.stop));
		assertSame(PlaceType.fromId(1), PlaceType.of(PlaceKind.station));
		assertSame(PlaceType.fromId(3), PlaceKind.poi.toPlaceType());
		// The kinds are passed as poi, station, yet the result is ids 1, 3, so the result follows
		// id order and not argument order.
		assertEquals(Arrays.asList(1, 3), ids(PlaceType.fromKinds(new PlaceKind[] {PlaceKind.poi, PlaceKind.station})));
	}

	@Test
	public void poiTypesComeFromTheScript() {
		PoiType[] all = PoiType.getAll();
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), ids(Arrays.asList(all)));
		assertEquals(ids(Arrays.asList(all)), ids(PoiType.getAllTypes()));
		assertEquals("Ügyfélszolgálat", PoiType.fromId(4).getName());
		assertNotNull(PoiType.fromId(7).getIcon());
		assertNotNull(PoiType.fromId(7).getMarkerIcon());
	}

	@Test
	public void poiTypeLookups() {
		// 0 is what a place with no POI type carries.
		assertNull(PoiType.fromId(0));
		assertNull(PoiType.fromId(42));
		PoiKind[] sales = {PoiKind.SalesPoint, PoiKind.SalesPointLeaseOnly, PoiKind.SalesPointTicketOnly, PoiKind.Host};
		// The four sales kinds select exactly ids 1 to 4.
		assertEquals(Arrays.asList(1, 2, 3, 4), ids(PoiType.fromKinds(sales)));
		// ofKinds returns an array holding the one type of kind Host, id 4.
		assertArrayEquals(new PoiType[] {PoiType.fromId(4)}, PoiType.ofKinds(new PoiKind[] {PoiKind.Host}));
		// Other POIs have no kind, so no kind selects them.
		assertEquals(Arrays.asList(2), ids(PoiType.fromKinds(new PoiKind[] {PoiKind.SalesPointLeaseOnly})));
	}
}
