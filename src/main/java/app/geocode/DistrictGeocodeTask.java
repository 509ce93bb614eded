/*
 * Geocodes a place name within one district whose center and radius come from system properties.
 * doInBackground checks connectivity, asks boundsAround for a box that encloses the district
 * circle, and queries the Geocoder inside that box. It then keeps only the results within the
 * radius and wraps each one as an AddressItem. Being offline, or any exception, yields an empty
 * list. onPostExecute runs on the main thread and passes the list to the listener's onGeocoded.
 */
package app.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import app.net.util.TransitApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DistrictGeocodeTask extends GeocodeTask<String> {

  private static final String TAG = DistrictGeocodeTask.class.getName();

  public DistrictGeocodeTask(Context context, GeocodeListener listener, int maxResults) {
    super(context, listener, maxResults);
  }

  // Finds by bisection the degree offsets whose distances from the center match half the given sizes.
  public static LatLngBounds boundsAround(LatLng center, float latitudinalMeters, float longitudinalMeters) {
    // Each search below matches one rim distance against half of the requested size, so the full
    // sizes span both sides of the center.
    float latitudinalHalf = latitudinalMeters / 2;
    float longitudinalHalf = longitudinalMeters / 2;

    LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();

    float distanceToEastRim;
    float distanceToNorthRim;
    float distanceToSouthRim;
    float[] distanceResults = new float[1];

    // lngLowerDelta is the largest offset known to fall short. lngDelta starts at one degree and
    // doubles while it falls short, until it first overshoots. After that, each step moves halfway
    // toward or away from the lower bound.
    double lngLowerDelta = 0;
    double lngDelta = 1;
    boolean eastNarrowing = false;
    do {
      Location.distanceBetween(
          center.latitude,
          center.longitude,
          center.latitude,
          center.longitude + lngDelta,
          distanceResults);
      distanceToEastRim = distanceResults[0] - longitudinalHalf;
      if (distanceToEastRim < 0) { // go upper half
        // Worked example near the equator with a 2000 m half width: 1° is about 111 km, so the
        // offset halves from 1 through 0.5 and 0.25 until it falls short. From there it climbs by
        // half the gap above lngLowerDelta.
        double nextDelta = !eastNarrowing ? lngDelta * 2 : lngDelta + (lngDelta - lngLowerDelta) / 2;
        lngLowerDelta = lngDelta;
        lngDelta = nextDelta;
      }
      else { // go lower half
        lngDelta -= (lngDelta - lngLowerDelta) / 2;
        eastNarrowing = true;
      }
    } while(Math.abs(distanceToEastRim) > (longitudinalHalf * 0.01f));
    // At a fixed latitude, a longitude offset covers the same distance east and west, so one
    // search gives both rims.
    boundsBuilder.include(new LatLng(center.latitude, center.longitude + lngDelta));
    boundsBuilder.include(new LatLng(center.latitude, center.longitude - lngDelta));

    // North and south get separate searches because distanceBetween measures on the WGS84
    // ellipsoid. There, a degree of latitude spans a slightly different distance northward than
    // southward.
    double latNorthLowerDelta = 0;
    double latNorthDelta = 1;
    boolean northNarrowing = false;
    do {
      Location.distanceBetween(
          center.latitude,
          center.longitude,
          center.latitude + latNorthDelta,
          center.longitude,
          distanceResults);
      distanceToNorthRim = distanceResults[0] - latitudinalHalf;
      if (distanceToNorthRim < 0) { // go upper half
        double nextDelta = !northNarrowing ? latNorthDelta * 2 : latNorthDelta + (latNorthDelta - latNorthLowerDelta) / 2;
        latNorthLowerDelta = latNorthDelta;
        latNorthDelta = nextDelta;
      }
      else { // go lower half
        latNorthDelta -= (latNorthDelta - latNorthLowerDelta) / 2;
        northNarrowing = true;
      }
    } while(Math.abs(distanceToNorthRim) > (latitudinalHalf * 0.01f));
    boundsBuilder.include(new LatLng(center.latitude + latNorthDelta, center.longitude));

    double latSouthLowerDelta = 0;
    double latSouthDelta = 1;
    boolean southNarrowing = false;
    do {
      Location.distanceBetween(
          center.latitude,
          center.longitude,
          center.latitude - latSouthDelta,
          center.longitude,
          distanceResults);
      distanceToSouthRim = distanceResults[0] - latitudinalHalf;
      if (distanceToSouthRim < 0) { // go upper half
        double nextDelta = !southNarrowing ? latSouthDelta * 2 : (latSouthDelta - latSouthLowerDelta) / 2 + latSouthDelta;
        latSouthLowerDelta = latSouthDelta;
        latSouthDelta = nextDelta;
      }
      else { // go lower half
        latSouthDelta -= (latSouthDelta - latSouthLowerDelta) / 2;
        southNarrowing = true;
      }
    } while(Math.abs(distanceToSouthRim) > (latitudinalHalf * 0.01f));
    boundsBuilder.include(new LatLng(center.latitude - latSouthDelta, center.longitude));

    // The builder returns the smallest box holding the four rim points, so southwest is (center
    // minus south offset, center minus longitude offset).
    return boundsBuilder.build();
  }

  /**
   * The distance is truncated to whole meters before the comparison, so a point 4000.9 m away
   * counts as inside a 4000 m radius.
   */
  private static boolean isWithinRadius(int radiusM, double cLat, double cLng, double pLat, double pLng) {
    Location cl = new Location("gprov");
    cl.setLatitude(cLat);
    cl.setLongitude(cLng);
    Location pl = new Location("gprov");
    pl.setLatitude(pLat);
    pl.setLongitude(pLng);
    int distance = (int)cl.distanceTo(pl);
    return distance <= radiusM;
  }

  @Override
  protected List<GeocodeItem> doInBackground(String... params) {
    // Offline, the geocoder is never called, and onPostExecute still delivers the empty list.
    if (!TransitApplication.isOnline()) {
      return Collections.emptyList();
    }

    // The properties must hold Float objects, and the radius must hold an Integer. These reads sit
    // outside the try block, so a failed cast or unboxing is not caught below.
    LatLng districtCenterPoint =
        new LatLng(
            (Float) System.getProperties().get("district-center-latitude"),
            (Float) System.getProperties().get("district-center-longitude"));
    int districtRadiusM = (Integer) System.getProperties().get("district-radius-m");
    // Twice the radius is passed as the full width, so a 4000 m radius gives a box reaching about
    // 4000 m from the center on each side.
    LatLngBounds bounds = DistrictGeocodeTask.boundsAround(districtCenterPoint, 2 * districtRadiusM, 2 * districtRadiusM); // meters

    try {
      // The bounds argument order is lower-left latitude and longitude, then upper-right latitude
      // and longitude. At most maxResults addresses come back.
      List<Address> rawAddresses = geocoder.getFromLocationName(params[0],
          maxResults,
          bounds.southwest.latitude,
          bounds.southwest.longitude,
          bounds.northeast.latitude,
          bounds.northeast.longitude);
      List<GeocodeItem> addresses = new ArrayList<GeocodeItem>(rawAddresses.size());
      // The box is a square around the circle, so its corners can return addresses farther than
      // the radius. These are dropped here, which can leave fewer than maxResults items.
      for (Address addr : rawAddresses) {
        if (isWithinRadius(districtRadiusM, districtCenterPoint.latitude, districtCenterPoint.longitude, addr.getLatitude(), addr.getLongitude())) { // fix to the district only
          addresses.add(new AddressItem(addr));
        }
      }
      return addresses;
    } catch (Exception e) {
      Log.e(TAG, String.format("Address loading error:%s", e));
      return Collections.emptyList();
    }
  }

  @Override
  protected void onPostExecute(List<GeocodeItem> addresses) {
    // Without a listener, the results are discarded.
    if (listener != null) {
      listener.onGeocoded(addresses);
    }
  }

}
