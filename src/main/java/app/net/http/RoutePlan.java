/*
 * Sends one route-planning query and turns the JSON answer into Route objects. The constructor
 * flattens a PlanState into a URL-encoded form body and starts the AsyncTask at once.
 * doInBackground posts the body, reads the whole reply and parses every route. onPostExecute then
 * reports success or failure to the callback on the main thread. The routes list and status are
 * written on the worker thread and are read through getRouteCount and getRoute once the callback
 * has run.
 */
package app.net.http;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.geocode.PlanState;
import com.google.android.gms.maps.model.LatLng;

/**
 * Route planner request. Posts the plan to the server named by the "req.uri" property and parses
 * the routes of its answer. The callback runs on the main thread, after the constructor has
 * returned.
 */
public class RoutePlan extends AsyncTask<String, Void, Boolean> {

    static final String TAG = RoutePlan.class.getName();

    public interface RoutePlanCallback {
        /** the answer arrived; it may hold no route */
        void onPlanConfirmed();

        /** the request failed; the argument is the HTTP status, or -1 without one */
        void onPlanFailed(int status);
    }

    public enum TransportMode {
        bus, trolley, tram, walking;

        /** colour of the mode, put by SplashScreen as "bus-color" ... "walking-color" */
        public int getColor() {
            // Unboxes the system property; if it was never put, the cast yields null and unboxing
            // throws NullPointerException.
            return (Integer) System.getProperties().get(name() + "-color");
        }
    }

    /** a stop passed on a leg */
    public static class LegStop {
        /** time at the stop */
        public String label;
        /** name of the stop */
        public String detail;
        /**
         * Set only by parseRoute, from the stop's lat and lon.
         */
        private LatLng position;

        public LatLng getPosition() {
            return position;
        }
    }

    public static class RouteLeg {
        public TransportMode mode;
        public String lineName;
        /** text of the leg's marker on the map */
        public String label;
        public String fromName;
        public String toName;
        public String routeDetail;
        /** minutes */
        public int duration;
        public String distanceText;
        /** stops between boarding and alighting */
        public List<LegStop> stops = new ArrayList<LegStop>();
        /**
         * parseRoute adds exactly one point list per leg, so this list has one element.
         */
        public List<List<LatLng>> paths = new ArrayList<List<LatLng>>();
        /**
         * Last point of the leg's path, as a Location.
         */
        public Location endLocation;
    }

    /** one itinerary */
    public static class Route {
        /** "05:03 - 05:20 ", the duration follows */
        public String timeText;
        public int durationMinutes;
        public String walkingDistance;
        public List<RouteLeg> legs = new ArrayList<RouteLeg>();
        public PlanState.PlanPoint startStop = new PlanState.PlanPoint();
        public PlanState.PlanPoint endStop = new PlanState.PlanPoint();
        public String endTitle;
    }

    private final RoutePlanCallback callback;
    private final List<Route> routes = new ArrayList<Route>();
    /**
     * Stays -1 when the request fails before a response code arrives, for example on a connect
     * timeout or a bad URL.
     */
    private int status = -1;

    /**
     * Must run on the main thread, since AsyncTask.execute requires it. Both plan points must have
     * a location, or the getLatitude calls throw NullPointerException. A null name is sent as the
     * text "null", because param uses String.valueOf.
     */
    public RoutePlan(PlanState plan, RoutePlanCallback callback) {
        this.callback = callback;
        StringBuilder q = new StringBuilder();
        param(q, "from_name", plan.getStart().name);
        param(q, "from_lat", plan.getStart().location.getLatitude());
        param(q, "from_lon", plan.getStart().location.getLongitude());
        param(q, "to_name", plan.getEnd().name);
        param(q, "to_lat", plan.getEnd().location.getLatitude());
        param(q, "to_lon", plan.getEnd().location.getLongitude());
        // Date and time are formatted separately from the same Date in the device's default time
        // zone, with Locale.US so the digits stay ASCII.
        param(q, "date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(plan.date));
        param(q, "time", new SimpleDateFormat("HH:mm", Locale.US).format(plan.date));
        // Enums go out by constant name, for example time_mode=depart and preference=leastWalking.
        param(q, "time_mode", plan.timeMode);
        param(q, "preference", plan.preference);
        // Each flag is sent as 1 or 0.
        param(q, "bus", plan.bus ? 1 : 0);
        param(q, "trolley", plan.trolley ? 1 : 0);
        param(q, "tram", plan.tram ? 1 : 0);
        param(q, "walk_only", plan.walkOnly ? 1 : 0);
        param(q, "low_floor", plan.lowFlow ? 1 : 0);
        // If the req.uri property is missing, execute passes a null URL, which throws in
        // doInBackground and is reported as -1.
        execute(System.getProperty("req.uri"), q.toString());
    }

    /**
     * Appends key=value, with '&' before every pair but the first. The value is stringified and
     * then URL-encoded as UTF-8, so a from_name of Main St becomes from_name=Main+St.
     */
    private static void param(StringBuilder q, String key, Object value) {
        q.append(q.length() == 0 ? "" : "&").append(key).append('=')
                .append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
    }

    public int getRouteCount() {
        return routes.size();
    }

    /** null for an index with no route */
    public Route getRoute(int index) {
        return index >= 0 && index < routes.size() ? routes.get(index) : null;
    }

    @Override
    protected Boolean doInBackground(String... request) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request[0]).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Gives up after 5 s connecting or 20 s waiting for data; either case throws and ends
            // in the catch below.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(request[1].getBytes(StandardCharsets.UTF_8));
            out.close();
            // getResponseCode sends the request and blocks for the reply; any status other than
            // 200 fails with that status kept.
            status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies until read signals the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            // The answer must be an object with a routes array; a missing key or bad JSON throws
            // and fails the request.
            JSONArray list = new JSONObject(body.toString("UTF-8")).getJSONArray("routes");
            for (int i = 0; i < list.length(); i++) {
                routes.add(parseRoute(list.getJSONObject(i)));
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Route plan error", e);
            // Any error, including one while parsing a single route, empties routes so no partial
            // result is exposed. status keeps its last value, so a parse failure after an OK reply
            // is reported as 200.
            routes.clear();
            return false;
        }
    }

    /**
     * Maps one route object. Any missing required key, unknown mode or empty path throws and so
     * fails the whole plan.
     */
    private static Route parseRoute(JSONObject o) throws Exception {
        Route route = new Route();
        route.timeText = o.getString("depart") + " - " + o.getString("arrive") + " ";
        route.durationMinutes = o.getInt("duration");
        // A walk_m of 350 becomes "350 m".
        route.walkingDistance = o.getInt("walk_m") + " m";
        route.startStop.name = o.getString("start_stop");
        route.endStop.name = o.getString("end_stop");
        route.endTitle = o.getString("end_title");
        JSONArray legs = o.getJSONArray("legs");
        for (int i = 0; i < legs.length(); i++) {
            JSONObject l = legs.getJSONObject(i);
            RouteLeg leg = new RouteLeg();
            // mode must be exactly bus, trolley, tram or walking, else valueOf throws
            // IllegalArgumentException.
            leg.mode = TransportMode.valueOf(l.getString("mode"));
            // line and route are optional; optString fills in an empty string when either is
            // absent.
            leg.lineName = l.optString("line");
            leg.label = leg.lineName;
            leg.routeDetail = leg.lineName + " " + l.optString("route");
            leg.fromName = l.getString("from");
            leg.toName = l.getString("to");
            leg.duration = l.getInt("duration");
            leg.distanceText = l.getInt("distance_m") + " m";
            // stops is optional; without it the leg has no stops.
            JSONArray stops = l.optJSONArray("stops");
            for (int k = 0; stops != null && k < stops.length(); k++) {
                JSONObject s = stops.getJSONObject(k);
                LegStop stop = new LegStop();
                stop.label = s.getString("time");
                stop.detail = s.getString("name");
                stop.position = new LatLng(s.getDouble("lat"), s.getDouble("lon"));
                leg.stops.add(stop);
            }
            // path is required: an array of [lat, lon] pairs.
            JSONArray points = l.getJSONArray("path");
            List<LatLng> path = new ArrayList<LatLng>();
            for (int k = 0; k < points.length(); k++) {
                path.add(new LatLng(points.getJSONArray(k).getDouble(0), points.getJSONArray(k).getDouble(1)));
            }
            leg.paths.add(path);
            // The leg ends at its last path point; an empty path makes get(-1) throw.
            LatLng end = path.get(path.size() - 1);
            leg.endLocation = new Location("gprov");
            leg.endLocation.setLatitude(end.latitude);
            leg.endLocation.setLongitude(end.longitude);
            route.legs.add(leg);
        }
        return route;
    }

    @Override
    protected void onPostExecute(Boolean answered) {
        // answered is false for a non-200 status or any exception in the background work.
        if (answered) {
            callback.onPlanConfirmed();
        } else {
            callback.onPlanFailed(status);
        }
    }
}
