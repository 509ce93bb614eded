/*
 * Tests the local timetable query of scheduled arrivals at stands, for a single stand and for all
 * stands of a stop. Before each test the update request address points at a loopback port with no
 * listener, the database is opened from the script, and 08:00:00 today is fixed as the query time.
 * rows() turns each cursor row into "line trip stand HH:mm waiting-minutes" and closes the cursor.
 * The single-stand test checks the count, the first and last rows and the time order; the
 * multi-stand test checks that the combined query equals the per-stand results put one after the
 * other in stand number order.
 */
package com.melvaro.menetrend.core.sql.smartinfolocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.util.TransitApplication;
import com.melvaro.dkv.DKVApp;
import com.melvaro.menetrend.core.sql.stationitem.StationItemProvider;

@RunWith(RobolectricTestRunner.class)
public class SmartInfoLocalProviderTest {

	private Application app;
	private Date eightOClock;

	@Before
	public void openTimetable() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Robolectric's application is a DKVApp, including its test subclass, since instanceof
		// holds for subclasses.
		assertTrue(app instanceof DKVApp);
		// no update server answers: the database check at the open fails and keeps the script's data
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Port 0 lets the system choose a free loopback port; the socket is closed when the
			// try block ends, so the address then points at a port where nothing listens.
			System.getProperties().put("req.uri", "http://127.0.0.1:" + socket.getLocalPort() + "/api.php");
		}
		assertTrue(TransitApplication.initDatabase(app, step -> { }));
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 8);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		// Waiting minutes are counted from this time, so 08:05 gives 5.
		eightOClock = c.getTime();
	}

	private static List<String> rows(Cursor cursor) {
		// line, trip, stand, scheduled arrival, waiting minutes
		List<String> rows = new ArrayList<>();
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (String column : new String[] { "vonal_nev", "jarat_id", "kocsiallas_id", "menetrendi_erkezes", "menetrendi_varakozas_perc" })
				row.append(row.length() == 0 ? "" : " ").append(cursor.getString(cursor.getColumnIndexOrThrow(column)));
			// Turns the arrival's "yyyy-MM-dd HH:mm:00" into " HH:mm"; replaceFirst changes only
			// the first such datetime in the row.
			rows.add(row.toString().replaceFirst(" \\d{4}-\\d\\d-\\d\\d (\\d\\d:\\d\\d):00", " $1"));
		}
		// The helper consumes and closes the cursor, so each cursor can be passed to it only once.
		cursor.close();
		return rows;
	}

	@Test
	public void arrivalsAtOneStandFromTheGivenTimeInTimeOrder() throws Exception {
		// stand 21: tram 1 five minutes after its start (route 11 every 20 min, route 13 at 23:00, 23:20),
		// trolley 3 four minutes after its start (route 31 every 30 min)
		List<String> rows = rows(SmartInfoLocalProvider.queryByStopAndOperator(app, 21, TransitApplication.getVolanId(), eightOClock));
		// 45 route-11 arrivals, 30 route-31 arrivals and 2 route-13 arrivals from 08:00 on.
		assertEquals(45 + 30 + 2, rows.size());
		assertEquals("1 11009 21 08:05 5", rows.get(0));
		assertEquals("3 31006 21 08:19 19", rows.get(1));
		assertEquals("1 11010 21 08:25 25", rows.get(2));
		// The last arrival, 23:25, is 15 h 25 min after 08:00, which gives 925 waiting minutes.
		assertEquals("1 13001 21 23:25 925", rows.get(rows.size() - 1));
		for (int i = 1; i < rows.size(); i++) {
			String[] before = rows.get(i - 1).split(" "), row = rows.get(i).split(" ");
			assertEquals("21", row[2]);
			// A plain string comparison is enough because the times are zero-padded HH:mm.
			assertTrue(rows.get(i), before[3].compareTo(row[3]) <= 0);
		}
	}

	@Test
	public void arrivalsAtTheStandsOfAStopByStandNumberThenTime() throws Exception {
		// Főtér (stop 2) has stands 21 (number 1) and 22 (number 2)
		List<String> both = rows(SmartInfoLocalProvider.queryByStopsAndOperator(app, StationItemProvider.loadByFoldhelyId(app, 2),
				TransitApplication.getVolanId(), eightOClock));
		List<String> expected = rows(SmartInfoLocalProvider.queryByStopAndOperator(app, 21, 51, eightOClock));
		List<String> second = rows(SmartInfoLocalProvider.queryByStopAndOperator(app, 22, 51, eightOClock));
		assertEquals("3 32005 22 08:06 6", second.get(0));
		assertEquals("1 12009 22 08:15 15", second.get(1));
		assertEquals("10 101005 22 08:24 24", second.get(2));
		// Stand 21's rows followed by stand 22's: the combined query must order by stand number
		// first and by time within each stand.
		expected.addAll(second);
		assertEquals(expected, both);
	}
}
