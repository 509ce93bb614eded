/*
 * Round-trips objects the screens pass each other through an Android Parcel under Robolectric and
 * checks that each one comes back equal to what went in. roundTrip writes the item, rewinds the
 * parcel and rebuilds the object with the given creator. The tests feed it a plan built from a
 * PlanState, a Station read from a one-row cursor, and a favourite stand whose second argument is
 * null.
 */
package com.melvaro.dkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.MatrixCursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.geocode.PlanState;

import com.melvaro.menetrend.core.sql.favourite.navplan.FavouriteNavPlan;
import com.melvaro.menetrend.core.sql.favourite.station.FavouriteStation;
import com.melvaro.menetrend.core.sql.station.Station;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the screens hand each other in a Bundle comes back whole. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

	@SuppressWarnings("unchecked")
	private static <T> T roundTrip(Parcelable item, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		item.writeToParcel(parcel, 0);
		// Writing leaves the position at the end of the data; rewinding to 0 makes
		// createFromParcel read from the first written value.
		parcel.setDataPosition(0);
		T back = creator.createFromParcel(parcel);
		parcel.recycle();
		return back;
	}

	@Test
	public void anUnsavedPlanKeepsItsEmptyId() {
		PlanState state = new PlanState();
		state.getStart().name = "A";
		state.getStart().location = AppRun.location(47.5181, 21.6293);
		state.getEnd().name = "B";
		state.getEnd().location = AppRun.location(47.5441, 21.6251);
		state.lowFlow = true;
		FavouriteNavPlan plan = new FavouriteNavPlan(state);
		FavouriteNavPlan back = roundTrip(plan, FavouriteNavPlan.CREATOR);
		// The plan was only constructed and never stored, so its id is null, and the round trip
		// must keep it null.
		assertNull(back.getId());
		assertEquals(plan, back);
	}

	@Test
	public void aStationAndAFavouriteStandWithoutNumberComeBackWhole() {
		MatrixCursor row = new MatrixCursor(Station.COLUMNS);
		// The values follow the order of Station.COLUMNS, and the cursor is moved onto this row
		// before the Station constructor reads it.
		row.addRow(new Object[] { 2, "Főtér", 47.5318, 21.6268, 3, 51, "Fő tér" });
		row.moveToFirst();
		Station station = new Station(row);
		assertEquals(station, roundTrip(station, Station.CREATOR));
		FavouriteStation stand = new FavouriteStation("Főtér", null);
		assertEquals(stand, roundTrip(stand, FavouriteStation.CREATOR));
	}
}
