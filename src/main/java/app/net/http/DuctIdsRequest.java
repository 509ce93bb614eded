/*
 * Requests the list of duct ids from the server when constructed and keeps the ids from the
 * response once it is handled. getDuctIds returns null until then, an empty list for a null
 * response, and otherwise the ids in response order.
 */
package app.net.http;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.util.TransitApplication;
import com.melvaro.menetrend.core.util.XorCodec;

public class DuctIdsRequest extends HttpTask<JSONObject> {
  private static final String LOG_TAG = "";
  private static final String KEY_DUCT_ID = XorCodec.decode(new byte[] {});
  private static final String KEY_DUCT_IDS= System.getProperties().getProperty("");
  private static final String KEY_EXTRA = System.getProperties().getProperty("");

  /**
   * Volatile because onPostExecute writes it and other threads may read it through getDuctIds.
   */
  private volatile List<Integer> ductIds = null;

  public DuctIdsRequest() {
   ParamBuilder builder = new ParamBuilder();
   builder.put(getPlatform(), Integer.toString(1));
   builder.put("", TransitApplication.getVolanId());
   execute(builder.getParams());
  }

  @Override
  protected JSONObject parseResponse(final String response) throws JSONException {
   return new JSONObject(response);
  }

  @Override
  protected void onPostExecute(JSONObject result) {
   try {
    if (result == null) {
     // Collections.emptyList is immutable, so callers must not add to the returned list.
     ductIds = Collections.emptyList();
     return;
    }
    JSONArray jDucts = result.getJSONArray(KEY_DUCT_IDS);
    ductIds = new ArrayList<Integer>(jDucts.length());
    for (int i = 0; i < jDucts.length(); i++) {
     JSONObject jDuct = jDucts.getJSONObject(i);
     ductIds.add(jDuct.getInt(KEY_DUCT_ID));
    }
   }
   catch (Exception e) {
    Log.e(LOG_TAG, String.format("onPostExecute error:%s", e));
   }
  }

  public List<Integer> getDuctIds() {
   return ductIds;
  }
 }
