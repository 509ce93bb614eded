/*
 * Reverse-geocodes one Location off the main thread and reports the result through
 * onReverseGeocoded. It returns at most one item: the first Address from the Geocoder, labeled
 * from that address but placed at the queried coordinates. Being offline, finding no match, or any
 * exception produces an empty list.
 */
package app.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.util.Log;

import app.net.util.TransitApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReverseGeocodeTask extends GeocodeTask<Location> {

  private static final String TAG = "ReverseGeocodeTask";

  public ReverseGeocodeTask(Context context, GeocodeListener listener, int maxResults) {
    super(context, listener, maxResults);
  }

  @Override
  protected List<GeocodeItem> doInBackground(Location...params) {
    if (!TransitApplication.isOnline()) {
      return Collections.emptyList();
    }
    try {
      // Only the first parameter is read; calling with no arguments throws and ends in the
      // empty-list catch.
      double lat = params[0].getLatitude();
      double lng = params[0].getLongitude();
      // Up to maxResults addresses may be returned, but only the first is used.
      List<Address> rawAddresses = geocoder.getFromLocation(lat, lng, maxResults);
      if (rawAddresses != null && !rawAddresses.isEmpty()) {
        List<GeocodeItem> addresses = new ArrayList<GeocodeItem>(1);
        addresses.add(new AddressItem(rawAddresses.get(0), lat, lng));
        return addresses;
      }
      return Collections.emptyList();
    } catch (Exception e) {
      Log.e(TAG, String.format("Address loading error:%s", e));
      return Collections.emptyList();
    }
  }

  @Override
  protected void onPostExecute(List<GeocodeItem> addresses) {
    // Without a listener, the result is dropped.
    if (listener != null) {
      listener.onReverseGeocoded(addresses);
    }
  }

}
