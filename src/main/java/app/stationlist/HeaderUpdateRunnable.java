/*
 * Fills the header from the host's first station item: the name always, and the formatted stop
 * number only in station mode, otherwise blank.
 */
package app.stationlist;

import com.melvaro.menetrend.core.sql.stationitem.StationItem;

class HeaderUpdateRunnable implements Runnable {
    final DuctListFragment host;

    HeaderUpdateRunnable(final DuctListFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        StationItem item = host.stationItems.get(0);
        host.getStationNameView().setText(item.getFoldhelyName());
        if (host.stationMode) {
            host.getStopNumberView().setText(host.formatStopNumber(item.getStopNumber()));
        } else {
            host.getStopNumberView().setText("");
        }
    }
}
