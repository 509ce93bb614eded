/*
 * Asks the server for delay data about one vehicle by duct id, starting the request in the
 * constructor. The response becomes a LateInfo built from the first entry of its array. The entry
 * is rejected when its requested duct id differs from the one asked for. getLateInfo returns null
 * until a usable response arrives, and becomes null when parsing fails.
 */
package app.net.http;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.util.TransitApplication;

public class LateInfoRequest extends HttpTask<JSONObject> {
 private static final String LOG_TAG = "";
 private LateInfo lateInfo;
 private int ductId;

 public LateInfoRequest(int ductId) {
  // Assigned before execute, because onPostExecute checks the response against it.
  this.ductId = ductId;
  ParamBuilder builder = new ParamBuilder();
  builder.put(getSessionId(), ductId);
  builder.put("", TransitApplication.getVolanId());
  execute(builder.getParams());
 }


 @Override
 protected JSONObject parseResponse(final String response) throws JSONException {
  try {
   return new JSONObject(response);
  }
  catch (JSONException e) {
   Log.e(LOG_TAG, String.format("convertresult error:%s", e));
   // Rethrown after logging, so parseResponse still fails for its caller.
   throw e;
  }
 }

 @Override
 protected void onPostExecute(JSONObject result) {
  // A null result leaves lateInfo at its previous value.
  if (result == null) return;
  try {
   lateInfo = new LateInfo(result, ductId);
  }
  catch (JSONException e) {
   lateInfo = null;
   Log.e(LOG_TAG, String.format("BLate json processing error:%s", e));
  }
 }

 public LateInfo getLateInfo() {
  return lateInfo;
 }


 public static class LateInfo {
  private static final String KEY_LATE_INFOS= System.getProperties().getProperty("");
  private static final String KEY_REQUEST_DUCT_ID = System.getProperties().getProperty("");
  private static final String KEY_STOP_NAME = System.getProperties().getProperty("");
  private static final String KEY_LATITUDE = System.getProperties().getProperty("");
  private static final String KEY_LONGITUDE = System.getProperties().getProperty("");
  private static final String KEY_STATION_ID = System.getProperties().getProperty("");
  private static final String KEY_LATE_FLAG = System.getProperties().getProperty("");
  private static final String KEY_LINE_ID = System.getProperties().getProperty("");
  private static final String KEY_PLATFORM = System.getProperties().getProperty("");
  private static final String KEY_DUCT_ID = System.getProperties().getProperty("");

  private String stopName;
  private int delay;
  private double latitude;
  private double longitude;
  private int stationId;
  private boolean lateFlag;
  private int lineId;
  private int platform;
  private int ductId;

  public LateInfo(JSONObject json, int ductId) throws JSONException {
   JSONArray jLates = json.getJSONArray(KEY_LATE_INFOS);
   // With an empty array no field is set, so the object keeps Java defaults: a null stop name and
   // zero ids.
   if (jLates.length() > 0) {
    JSONObject jLate = jLates.getJSONObject(0);
    final int i = jLate.getInt(KEY_REQUEST_DUCT_ID);
    // Example: asking for 123 and receiving 456 throws with the message ductid:123 is not in
    // result:456, and onPostExecute then sets lateInfo to null.
    if (i != ductId) throw new JSONException(String.format("ductid:%d is not in result:%d", ductId, i));
    stopName = jLate.getString(KEY_STOP_NAME);
    latitude = jLate.getDouble(KEY_LATITUDE);
    longitude = jLate.getDouble(KEY_LONGITUDE);
    stationId = jLate.getInt(KEY_STATION_ID);
    // True only when the field equals 8; any other value gives false.
    lateFlag = (jLate.getInt(KEY_LATE_FLAG) == 8);
    lineId = jLate.getInt(KEY_LINE_ID);
    platform = jLate.getInt(KEY_PLATFORM);
    this.ductId = jLate.getInt(KEY_DUCT_ID);

   }
  }

  public int getDelay() {
   return delay;
  }

  public int getDuctId() {
   return ductId;
  }

  public int getStationId() {
   return stationId;
  }

  public boolean isLate() {
   return lateFlag;
  }
 }
}
