/*
 * Loads the host's station items, then updates the header and departures, starts a favourite
 * check, and applies a station constraint for them. It is submitted as a task from onCreate and
 * writes host.stationItems directly.
 */
package app.stationlist;

import android.os.SystemClock;

import app.news.Constraint;

import com.melvaro.menetrend.core.sql.stationitem.StationItem;
import com.melvaro.menetrend.core.sql.stationitem.StationItemProvider;

import java.util.ArrayList;

class StationItemsLoader implements Runnable {
    final DuctListFragment host;

    StationItemsLoader(final DuctListFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.stationMode) {
            // In station mode the list holds at most one item, which is null if the lookup finds
            // nothing.
            host.stationItems = new ArrayList<>();
            if (host.stationId != null) {
                host.stationItems.add(StationItemProvider.getStationItemById(host.getActivity(), host.stationId));
            }
        } else if (host.geoId != null) {
            host.stationItems = StationItemProvider.loadByFoldhelyId(host.getActivity(), host.geoId);
        }
        // A null list, an empty list or a null first item all end with the not-found toast.
        if (host.stationItems == null || host.stationItems.isEmpty() || host.stationItems.get(0) == null) {
            host.showToast();
            return;
        }
        host.updateHeader();
        host.refreshDucts();
        StationItem first = host.stationItems.get(0);
        new DuctListFragment.StationFavouriteTask(host, first.getFoldhelyName(), first.getStopNumber()).execute();
        // wait until the view has been bound, or the fragment is gone
        while (host.viewBinding == null && host.getActivity() != null) {
            SystemClock.sleep(100);
        }
        // The constraint uses the first item's stand id and name.
        host.applyConstraint(Constraint.ConstraintType.Station, first.getStandId(), first.getFoldhelyName());
    }
}
