/*
 * Asks the update server, blocking the calling thread, whether a newer app version exists for the
 * given app, OS and device codes. The constructor only gathers parameters. checkForUpdate encodes
 * them as a form body, sends it, waits for the reply and parses it into an UpdateResult; for a new
 * version it also reads the version, download URL and archive password. The getters read those
 * fields afterwards and stay null until a successful check.
 */
package app.net.http;

import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

import app.net.util.TransitApplication;
import com.melvaro.menetrend.core.util.XorCodec;

public class UpdateChecker {
 private static final String LOG_TAG = "";
 private static final String KEY_RESULT = XorCodec.decode(new byte[] {});
 private static final String KEY_VERSION = XorCodec.decode(new byte[] {});
 private static final String KEY_MESSAGE = XorCodec.decode(new byte[] {});
 private static final String KEY_DOWNLOAD_URL = XorCodec.decode(new byte[] {});
 private static final String KEY_DATA = XorCodec.decode(new byte[] {});
 private static final String KEY_ARCHIVE_PASSWORD = XorCodec.decode(new byte[] {});
 private static final String REQUEST_METHOD = XorCodec.decode(new byte[] {});


 private volatile boolean cancelled = false;
 private Map<String, Object> params;
 private String version;
 private String message;
 private String downloadUrl;
 private String archivePassword;
 private UpdateResult result;

 public UpdateChecker(int appCode, int osVersionCode, int deviceTypeCode) {
  HttpTask.ParamBuilder builder = new HttpTask.ParamBuilder();
  builder.put(HttpTask.getDeviceId(), null);
  builder.put(System.getProperties().getProperty(""), appCode);
  builder.put(System.getProperties().getProperty(""), osVersionCode);
  builder.put(System.getProperties().getProperty(""), deviceTypeCode);
  // Only the first map from ParamBuilder is used.
  params = builder.getParams()[0];
 }

 public boolean checkForUpdate() {
  if (!TransitApplication.isOnline()) return false;
  StringBuffer buf = new StringBuffer();
  for (Map.Entry<String, Object> entry : params.entrySet()) {
   buf.append(entry.getKey());
   // A null value is sent as 1: entries a=5 and b=null become a=5&b=1&, in map iteration order.
   if (entry.getValue() != null) buf.append('=').append(entry.getValue());
   else buf.append("=1");
   buf.append('&');
  }
  // Drops the trailing ampersand.
  buf.setLength(buf.length() - 1);
  String uri = System.getProperty("req.uri");
  try {
   HttpURLConnection con = (HttpURLConnection) new URL(uri).openConnection();
   con.setReadTimeout(100000);
   con.setConnectTimeout(10000);
   con.setDoOutput(true);
   con.setDoInput(true);
   con.setUseCaches(false);
   con.setRequestMethod(REQUEST_METHOD);
   con.connect();
   DataOutputStream out = new DataOutputStream(con.getOutputStream());
   try {
    out.writeBytes(buf.toString());
    out.flush();
   }
   finally {
    out.close();
   }
   BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
   try {
    StringBuilder result = new StringBuilder();
    // Tries up to ten times to read a first line, sleeping one second after each empty read; once
    // a line arrives, the rest is read in full. Lines are joined without separators. If nothing
    // arrives, the empty text fails JSON parsing and the method returns false.
    for (int i = 0; i < 10; i++) {
     String line = in.readLine();
     if (line == null) {
      SystemClock.sleep(1000);
      continue;
     }
     result.append(line);
     while ((line = in.readLine()) != null) {
      result.append(line);

     }
     break;
    }
    JSONObject json = new JSONObject(result.toString());
    json = json.getJSONObject(KEY_DATA);
    int r;
    // rendben maps to newVersion, nincs to noNewVersion, and any other value to error.
    switch (json.getString(KEY_RESULT)) {
     case "rendben":
      r = 0; break;
     case "nincs":
      r = 1; break;
     default:
      r = 2;
    }
    this.result = r == 0 ? UpdateResult.newVersion : r == 1 ? UpdateResult.noNewVersion : UpdateResult.error;
    // The message is required for every result; version, URL and password are read only for a new
    // version.
    message = json.getString(KEY_MESSAGE);
    if (this.result == UpdateResult.newVersion) {
     version = json.getString(KEY_VERSION);
      downloadUrl = json.getString(KEY_DOWNLOAD_URL);
      archivePassword = json.getString(KEY_ARCHIVE_PASSWORD);
    }
    // True means a reply was parsed, including an error result; getResult gives the outcome.
    return true;
   }
   finally {
    in.close();
   }
  }
  catch (Exception e) {
   Log.e(LOG_TAG, "Connect error", e);
   return false;
  }
 }

 public String getDownloadUrl() {
  return downloadUrl;
 }

 public String getArchivePassword() {
  return archivePassword;
 }

 public String getVersion() {
  return version;
 }

 public UpdateResult getResult() {
  return result;
 }

 public static enum UpdateResult {
  newVersion, noNewVersion, error
 }
}
