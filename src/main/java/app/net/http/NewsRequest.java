/*
 * Builds a news query from the default-locale language and optional route, line and stop ids, and
 * sends it to the URL in the news.uri system property. Unlike the other requests here, nothing is
 * sent until execute is called.
 */
package app.net.http;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.util.TransitApplication;

public class NewsRequest extends HttpTask<JSONObject> {
 private static final String KEY_LANGUAGE = System.getProperties().getProperty("");
 private static final String KEY_ROUTE_ID= System.getProperties().getProperty("");
 private static final String KEY_LINE_ID = System.getProperties().getProperty("");
 private static final String KEY_STOP_ID = System.getProperties().getProperty("");
 public static final String KEY_NEWS_ITEMS = System.getProperties().getProperty("");

 /**
  * Read per instance, so a changed property applies to the next request.
  */
 private String newsUri = System.getProperty("news.uri");
 /**
  * Captured once, when the instance is constructed.
  */
 private String language = Locale.getDefault().getLanguage();

 private ParamBuilder params = new ParamBuilder();

 public NewsRequest(Integer routeId, Integer lineId, Integer stopId) {
  params.put(getAppVersion(), null);
  params.put("", TransitApplication.getVolanId());
  params.put(KEY_LANGUAGE, language);
  // Null ids are left out of the query entirely.
  if (routeId != null) params.put(KEY_ROUTE_ID, routeId);
  if (stopId != null) params.put(KEY_STOP_ID, stopId);
  if (lineId != null) params.put(KEY_LINE_ID, lineId);
 }

 @Override
 protected JSONObject parseResponse(final String response) throws JSONException {
  return new JSONObject(response);
 }

 @Override
 protected String getUrl() {
  return newsUri;
 }

 public void execute() {
  super.execute(params.getParams());
 }
}
