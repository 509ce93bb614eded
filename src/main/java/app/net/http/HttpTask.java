/*
 * Runs one HTTP request off the UI thread and returns the parsed result. doInBackground turns the
 * first parameter map into an ampersand-joined key=value string, sends it as a POST body or a GET
 * query through openPostConnection or openGetConnection, reads the whole response as one string
 * and passes it to parseResponse. Subclasses choose the method, URL, timeouts and retry policy by
 * overriding the protected getters. The static fields are read once, at class load, and are shared
 * by every task. ParamBuilder builds the one-element map array that execute takes.
 */
package app.net.http;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;

import app.net.util.TransitApplication;

public class HttpTask<T> extends AsyncTask<Map<String, Object>, Void, T> {

    static final String TAG = HttpTask.class.getName();

    /**
     * Each static value below is read from the system properties once, when the class loads, and
     * is shared by all tasks; getProperty returns null for an unset key, so these getters can
     * return null.
     */
    private static String ROUTE_ID_KEY = System.getProperties().getProperty("");

    private static String sessionId = System.getProperties().getProperty("");

    private static String INFO = System.getProperty("kbinf");

    private static String requestUrl = System.getProperty("req.uri");

    private static String userToken = System.getProperties().getProperty("");

    private static String deviceId = System.getProperties().getProperty("");

    private static String appVersion = System.getProperties().getProperty("");

    private static String platform = System.getProperties().getProperty("");

    private static String locale = System.getProperties().getProperty("");

    public static String getSessionId() {
        return sessionId;
    }

    public static String getInfoKey() {
        return INFO;
    }

    public static String getPlatform() {
        return platform;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getLocale() {
        return locale;
    }

    public static String getRouteIdKey() {
        return ROUTE_ID_KEY;
    }

    /**
     * @param params request params
     * @return Null if cancelled
     */
    @Override
    protected T doInBackground(Map<String, Object>... params) {
        HttpURLConnection httpConn;
        if (isCancelled()) {
            return null;
        }
        // Only the first map is used; a null array, offline state, or a null or empty map returns
        // null before any connection is opened.
        if (params == null || !TransitApplication.isOnline()) {
            return null;
        }
        Map<String, Object> map = params[0];
        if (map == null || map.size() == 0) {
            return null;
        }

        // Pairs are joined in the map's iteration order and appended unencoded; a null value is
        // sent as 1, so entries a=x and b=null give a=x&b=1 or b=1&a=x.
        StringBuffer query = new StringBuffer();
        Set<Entry<String, Object>> entries = map.entrySet();
        for (Entry<String, Object> entry : entries) {
            query.append(entry.getKey());
            if (entry.getValue() != null) {
                query.append('=').append(entry.getValue());
            } else {
                query.append("=1");
            }
            query.append('&');
        }
        // Removes the trailing '&'; the map is known to be non-empty here, so there is always one
        // to remove.
        query.setLength(query.length() - 1);

        if (isCancelled()) {
            return null;
        }

        try {
            // compareTo is exact and case-sensitive, so only the literal POST sends the query as a
            // body; any other method puts it in the URL.
            httpConn = getMethod().compareTo("POST") == 0 ? openPostConnection(query) : openGetConnection(query
                    .toString());

            if (isCancelled()) {
                return null;
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));

            try {
                StringBuilder sb = new StringBuilder();
                // Tries up to getRetryCount() times to get a first line, sleeping getRetryDelay()
                // ms after each empty attempt; once a line arrives the rest is read in one pass.
                // With the defaults of 5 and 1000 ms, an empty body takes about 5 s and yields an
                // empty string.
                int ctr = getRetryCount();
                int i = 0;
                while (i < ctr) {
                    String s = br.readLine();
                    if (s != null) {
                        sb.append(s);
                        while ((s = br.readLine()) != null) {
                            if (isCancelled()) {
                                return null;
                            }
                            sb.append(s);
                        }
                        break;
                    }
                    SystemClock.sleep(getRetryDelay());
                    i++;
                }
                String result = sb.toString();
                return parseResponse(result);
            } finally {
                br.close();
            }
        } catch (Exception e) {
            // Failures from connecting, reading or parseResponse all end here and make the task
            // return null.
            Log.e(TAG, "Connect error", e);
        }
        return null;
    }

    protected HttpURLConnection openPostConnection(StringBuffer query) throws IOException {
        URL url = new URL(getUrl());
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setUseCaches(false);
        httpConn.setRequestMethod(getMethod());
        // Defaults give a connect timeout of 5 × 1000 = 5000 ms and a read timeout of 4000 × 5 =
        // 20000 ms.
        httpConn.setConnectTimeout(getRetryCount() * getRetryDelay());
        httpConn.setReadTimeout(getReadTimeout() * getRetryCount());

        httpConn.connect();
        DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
        try {
            // writeBytes writes only the low eight bits of each char of the query.
            dos.writeBytes(query.toString());
            dos.flush();
        } finally {
            dos.close();
        }
        return httpConn;
    }

    protected int getRetryCount() {
        return 5;
    }

    protected int getRetryDelay() {
        return 1000;
    }

    protected HttpURLConnection openGetConnection(String query) throws IOException {
        StringBuffer buf = new StringBuffer(getUrl());
        buf.append('?').append(query);
        URL url = new URL(buf.toString());
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setUseCaches(false);
        httpConn.setRequestMethod(getMethod());
        httpConn.setConnectTimeout(getRetryCount() * getRetryDelay());
        httpConn.setReadTimeout(getReadTimeout() * getRetryCount());

        httpConn.connect();
        return httpConn;
    }

    protected String getMethod() {
        return "POST";
    }

    protected String getUrl() {
        return requestUrl;
    }

    /**
     * The default returns null, so doInBackground returns null unless a subclass overrides this
     * method.
     */
    protected T parseResponse(String json) throws JSONException {
        return null;
    }

    /**
     * Request read timeout
     *
     * @return time in milliseconds
     */
    protected int getReadTimeout() {
        return 4000;
    }

    /**
     * Builder helper
     */
    public static class ParamBuilder {

        /**
         * A one-element array, so getParams can go straight to execute's varargs, where
         * doInBackground reads index 0.
         */
        private Map<String, Object>[] params = new HashMap[1];

        public ParamBuilder() {
            params[0] = new HashMap<String, Object>();
        }

        public ParamBuilder put(String key, Object value) {
            params[0].put(key, value);
            return this;
        }

        public Map<String, Object>[] getParams() {
            return params;
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            Map<String, Object> myMap = params[0];
            for (Entry<String, Object> entry : myMap.entrySet()) {
                // Unlike doInBackground, this prints a null value as null rather than 1.
                sb.append(entry.getKey()).append('=').append(entry.getValue());
                sb.append('&');
            }
            // remove last &
            sb.setLength(sb.length() - 1);
            return sb.toString();
        }
    }

}
