/*
 * Turns a JSON response into the BusInfo list inherited from BusInfoRequest, and exposes a polling
 * interval computed once, at class initialization, from the binfj.request.interval.sec property.
 */
package app.net.http;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.melvaro.menetrend.core.util.Utils;
import com.melvaro.menetrend.core.util.XorCodec;

public class BusInfoListLoader extends BusInfoRequest {
  public static final String KEY_BUS_INFOS= XorCodec.decode(new byte[]{});
  private static final String LOG_TAG = BusInfoListLoader.class.getName();
  private static int requestIntervalSec = Utils.getSystemIntProperty("binfj.request.interval.sec", 10, 100, 20);

  public static int getRequestIntervalSec() {
   return requestIntervalSec;
  }

  @Override
  protected void onPostExecute(JSONObject result) {
   if (result == null) {
    // A null response yields an empty list, not null.
    busInfos = new ArrayList<BusInfo>(); return;
   }
   try {
    JSONArray jBInfos = result.getJSONArray(KEY_BUS_INFOS);
    // The list is assigned before the loop, so a failure on element i keeps entries 0 to i-1,
    // while a missing array leaves busInfos as it was.
    busInfos = new ArrayList<BusInfo>(jBInfos.length());
    for (int i = 0; i < jBInfos.length(); i++) busInfos.add(new BusInfo(i, jBInfos.getJSONObject(i)));
   }
   catch (Exception e) {
    Log.e(LOG_TAG, String.format("onpostexecute error:%s", e));
   }
  }


 }
