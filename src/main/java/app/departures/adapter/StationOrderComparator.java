/*
 * Orders stations by ascending stop number; the first ExpandableDepartureAdapter constructor sorts
 * stations with it, and so the groups, before building them.
 */
package app.departures.adapter;

import java.util.Comparator;

import com.melvaro.menetrend.core.sql.stationitem.StationItem;

class StationOrderComparator implements Comparator<StationItem> {
    final ExpandableDepartureAdapter owner;

    StationOrderComparator(ExpandableDepartureAdapter owner) {
        this.owner = owner;
    }

    @Override
    public int compare(StationItem lhs, StationItem rhs) {
        // Stop numbers 7 and 3 give 4, a positive result, so stop 3 sorts first.
        return lhs.getStopNumber() - rhs.getStopNumber();
    }
}
