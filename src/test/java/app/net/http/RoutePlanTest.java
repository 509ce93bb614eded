package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.geocode.PlanState;
import planner.PlannerServer;

@RunWith(RobolectricTestRunner.class)
public class RoutePlanTest implements RoutePlan.RoutePlanCallback {

	private PlannerServer planner;
	private RoutePlan sent;
	private RoutePlan confirmed;
	private Integer failure;

	@Before
	public void startPlanner() throws Exception {
		planner = new PlannerServer(0);
		// The app has put its default by now.
		System.setProperty("req.uri", planner.getUri());
	}

	@After
	public void stopPlanner() throws Exception {
		planner.stop();
	}

	@Override
	public void onPlanConfirmed() {
		confirmed = sent;
	}

	@Override
	public void onPlanSelected(int index) {
		failure = index;
	}

	/** plans from stand 91 (Vasútállomás) to stand 11 (Egyetem) today at 07:00 */
	private RoutePlan plan(boolean tram) throws Exception {
		PlanState state = new PlanState();
		state.getStart().name = "A";
		state.getStart().location = location(47.5181, 21.6293);
		state.getEnd().name = "B";
		state.getEnd().location = location(47.5441, 21.6251);
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 7);
		day.set(Calendar.MINUTE, 0);
		state.date = day.getTime();
		state.tram = tram;
		sent = new RoutePlan(state, this);
		for (int i = 0; i < 1000 && confirmed == null && failure == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return sent;
	}

	private static Location location(double lat, double lon) {
		Location l = new Location("gprov");
		l.setLatitude(lat);
		l.setLongitude(lon);
		return l;
	}

	@Test
	public void tramRouteIsParsedIntoLegs() throws Exception {
		RoutePlan plan = plan(true);
		assertSame(plan, confirmed);
		assertEquals(3, plan.getRouteCount());
		RoutePlan.Route route = plan.getRoute(0);
		assertTrue(route.timeText, route.timeText.startsWith("07:00 - 07:10"));
		assertEquals(10, route.durationMinutes);
		assertEquals(3, route.legs.size());
		RoutePlan.RouteLeg ride = route.legs.get(1);
		assertEquals(RoutePlan.TransportMode.tram, ride.mode);
		assertEquals("1", ride.lineName);
		assertEquals("Vasútállomás", ride.fromName);
		assertEquals("Egyetem", ride.toName);
		List<String> stops = new ArrayList<String>();
		for (RoutePlan.LegStop stop : ride.stops) {
			stops.add(stop.label + " " + stop.detail);
		}
		assertEquals("[07:03 Városháza, 07:05 Főtér, 07:07 Színház]", stops.toString());
		assertTrue(plan.getRoute(1).timeText.startsWith("07:20"));
	}

	@Test
	public void planNothingServesGivesNoRoute() throws Exception {
		// The bus and trolley lines do not reach Egyetem.
		RoutePlan plan = plan(false);
		assertSame(plan, confirmed);
		assertEquals(0, plan.getRouteCount());
	}

	@Test
	public void failedRequestCallsOnPlanSelected() throws Exception {
		planner.stop();
		plan(true);
		assertEquals(Integer.valueOf(-1), failure);
		assertEquals(null, confirmed);
	}
}
