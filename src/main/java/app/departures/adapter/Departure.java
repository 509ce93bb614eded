/*
 * Read-only departure record; the adapters bucket and sort by getDelay and bind the remaining
 * fields to rows.
 */
package app.departures.adapter;

import app.net.util.VehicleType;

import java.util.Date;

public interface Departure {
    Integer getIndex();
    Integer getId();
    int getDelay();
    Date getDate();
    String getStopName();
    String getTitle();
    VehicleType getVehicleType();
    Integer getPriority();
}
