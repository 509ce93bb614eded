/*
 * Sends a bus-position request for one line and direction as soon as an instance is created, then
 * parses the response into the inherited BusInfo list. The key of the response array comes from
 * the br_biol system property, read once at class initialization.
 */
package app.net.http;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.util.Direction;
import app.net.util.TransitApplication;

public class BusInfoLoader extends BusInfoRequest {
 private static final String LOG_TAG = "";

 private static final String KEY_BUS_INFOS= System.getProperty("br_biol");
 private static String KEY_DIRECTION = System.getProperties().getProperty("");
 private static String KEY_SESSION = System.getProperties().getProperty("");


 public BusInfoLoader(String lineId, Direction direction) {
  ParamBuilder pBuilder = new ParamBuilder();
  pBuilder.put(getInfoKey(), lineId);
  pBuilder.put("", TransitApplication.getVolanId());
  pBuilder.put(KEY_DIRECTION, direction.getDisplayDirection());
  pBuilder.put(KEY_SESSION, direction.getDisplayDirection());
  // The request starts inside the constructor, so a subclass's own fields are not yet assigned
  // when it is sent.
  execute(pBuilder.getParams());
 }

 protected void onPostExecute(JSONObject result) {
  if (result == null) {
   busInfos = new ArrayList<BusInfo>(); return;
  }
  try {
   JSONArray jBInfos = result.getJSONArray(KEY_BUS_INFOS);
   busInfos = new ArrayList<BusInfo>(jBInfos.length());
   // Each entry's position in the array becomes its index.
   for (int i = 0; i < jBInfos.length(); i++) busInfos.add(new BusInfo(i, jBInfos.getJSONObject(i)));
  }
  catch (Exception e) {
   Log.e(LOG_TAG, String.format("onpostexecute error:%s", e));
  }
 }
}
