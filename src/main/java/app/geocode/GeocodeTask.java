/*
 * Shared base for background geocoding tasks. The constructor stores the listener and result limit
 * and builds a Geocoder for the default locale, which subclasses query in doInBackground. Results
 * travel as GeocodeItem values, each pairing a display label with a Location, and AddressItem
 * builds both from an Address. GeocodeListener has separate callbacks for forward and reverse
 * results, and each subclass chooses which one to invoke.
 */
package app.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.util.List;
import java.util.Locale;

public abstract class GeocodeTask<T> extends AsyncTask<T, Void, List<GeocodeTask.GeocodeItem>> {

  protected Geocoder geocoder;
  protected GeocodeListener listener;
  protected int maxResults;

  public GeocodeTask(Context context, GeocodeListener listener, int maxResults) {
    this.listener = listener;
    this.maxResults = maxResults;
    this.geocoder = new Geocoder(context, Locale.getDefault());
  }

  public interface GeocodeListener {
    void onGeocoded(List<GeocodeItem> addresses);
    void onReverseGeocoded(List<GeocodeItem> addresses);
  }

  public interface GeocodeItem {
    String toString();
    Location getLocation();
  }

  /**
   * AddressItem is an inner class, so creating one needs an enclosing task instance, as the
   * subclasses have inside doInBackground.
   */
  public class AddressItem implements GeocodeItem {
    private String label;
    private Location location;

    public AddressItem(Address address) {
      // The label joins locality, then a comma and the thoroughfare, then a space and the number.
      // For example, Springfield, Main St and 12 give "Springfield,Main St 12"; with no locality,
      // the result is ",Main St 12".
      StringBuffer sb = new StringBuffer(address.getLocality() != null ? address.getLocality() : "");
      if (address.getThoroughfare() != null && !address.getThoroughfare().isEmpty()) {
        sb.append(',');
        sb.append(address.getThoroughfare());
      }
      if (address.getSubThoroughfare() != null && !address.getSubThoroughfare().isEmpty()) {
        sb.append(' ');
        sb.append(address.getSubThoroughfare());
      }
      label = sb.toString();
      // "gprov" only names the provider of this Location; the coordinates are copied from the
      // address.
      this.location = new Location("gprov");
      this.location.setLatitude(address.getLatitude());
      this.location.setLongitude(address.getLongitude());
    }

    /**
     * The label comes from the address, but the location uses the given coordinates instead of the
     * address's own.
     */
    public AddressItem(Address address, double latitude, double longitude) {
      StringBuffer sb = new StringBuffer(address.getLocality() != null ? address.getLocality() : "");
      if (address.getThoroughfare() != null && !address.getThoroughfare().isEmpty()) {
        sb.append(',');
        sb.append(address.getThoroughfare());
      }
      if (address.getSubThoroughfare() != null && !address.getSubThoroughfare().isEmpty()) {
        sb.append(' ');
        sb.append(address.getSubThoroughfare());
      }
      label = sb.toString();
      this.location = new Location("gprov");
      this.location.setLatitude(latitude);
      this.location.setLongitude(longitude);
    }

    @Override
    public Location getLocation() {
      return location;
    }

    @Override
    public String toString() {
      return label;
    }

  }

}
