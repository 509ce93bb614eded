/*
 * Base for the bus-position requests: parses the HTTP response text into a JSONObject and keeps
 * the BusInfo list that subclasses fill in onPostExecute. BusInfo reads one vehicle's fields from
 * a JSON object whose key names come from system properties read at class initialization. Lookups
 * by duct id scan that list.
 */
package app.net.http;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import app.net.util.VehicleType;

import org.json.JSONException;
import org.json.JSONObject;

public class BusInfoRequest extends HttpTask<JSONObject> {
 private static final String KEY_DUCT_ID = System.getProperty("abrdi");
 private static final String KEY_LINE_ID = System.getProperty("abrli");
 private static final String KEY_LATITUDE =System.getProperty("abrla");
 private static final String KEY_LONGITUDE = System.getProperty("abrlo");
 private static final String KEY_STATION_ID = System.getProperty("abrsi");
 private static final String KEY_IN_STATION = System.getProperty("abrisol");
 private static final String KEY_FLAG = System.getProperties().getProperty("");
 private static final String KEY_VEHICLE_TYPE = System.getProperty("abrvt");
 private static final String KEY_EXTRA_FLAG = System.getProperties().getProperty("");
 private static final String KEY_ANGLE = System.getProperty("abra");


 /**
  * Null until a subclass handles a response.
  */
 protected List<BusInfo> busInfos;


 public BusInfo findByDuctId(int ductId) {
  // Returns null both before any response and when nothing matches; if ids repeat, the first match
  // wins.
  if (null == busInfos) return null;
  for (BusInfo info : busInfos) if (info.getDuctId() == ductId) return info;
  return null;
 }

 @Override
 protected JSONObject parseResponse(final String response) throws JSONException {
  return new JSONObject(response);
 }

 public List<BusInfo> getBusInfos() {
  return busInfos;
 }

 public static class BusInfo {
  private Integer index;
  private int ductId;
  private int lineId;
  private Double latitude;
  private Double longitude;
  private int stationId;
  private boolean inStation;
  private int zone;
  private boolean extraFlag;
  private VehicleType vehicleType;

  private int angle = -1;


  public BusInfo(int index, JSONObject json) throws JSONException {
   this.index = index;
   // Duct id, line id, coordinates, station id, in-station value and zone are required: getInt and
   // getDouble throw JSONException when a key is absent, which ends parsing of the whole array in
   // the loaders.
   ductId = json.getInt(KEY_DUCT_ID);
   lineId = json.getInt(KEY_LINE_ID);
   latitude = json.getDouble(KEY_LATITUDE);
   longitude = json.getDouble(KEY_LONGITUDE);
   stationId = json.getInt(KEY_STATION_ID);
   // Any nonzero value counts as in-station.
   inStation = (json.getInt(KEY_IN_STATION) != 0);
   zone = json.getInt(KEY_FLAG);
   // The extra flag, vehicle type and angle are optional and default to false, VehicleType.Bus and
   // -1.
   extraFlag = json.has(KEY_EXTRA_FLAG) && json.getInt(KEY_EXTRA_FLAG) != 0;
   vehicleType = json.has(KEY_VEHICLE_TYPE) ? VehicleType.fromId(json.getInt(KEY_VEHICLE_TYPE)) : VehicleType.Bus;
   angle = json.has(KEY_ANGLE) ? json.getInt(KEY_ANGLE) : -1;

  }

  public int getAngle() {
   return angle;
  }

  public int getDuctId() {
   return ductId;
  }

  public LatLng getLatLng() {
   // Builds a new LatLng on each call from the stored coordinates.
   return new LatLng(latitude, longitude);
  }

  public int getStationId() {
   return stationId;
  }

  public boolean isInStation() {
   return inStation;
  }

  public boolean isExtraFlag() {
   return extraFlag;
  }

  @Override
  public String toString() {
   return new StringBuffer("BInfo").append(", ductId:")
    .append(ductId).append(", ")
    .append("lineId:").
     append(lineId).append(", ").append("lat:").append(latitude)
    .append(", long:").append(longitude).
     append(", stationId:").append(stationId).append(", ").append("inStation:")
    .append(inStation).append(", ").append("vehicletype:").append(vehicleType.name()).
     append(", angle").append(angle).toString();
  }
 }
}
