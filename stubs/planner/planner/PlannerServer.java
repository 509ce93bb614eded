/*
 * Stand-in for the route-planning server, written for this project: the real planner cannot be
 * had. It is no part of the app. A run (a test, the start) starts it on a loopback port and points
 * the "req.uri" property at getUri(). It loads the app's own timetable script into an in-memory
 * SQLite database and answers a plan (POST /plan, the parameters RoutePlan sends) with the routes
 * that the timetable gives on the requested day: walk to a stand near A, ride one trip of an
 * allowed vehicle type to a stand near B, walk to B. Any other request gets 404.
 */
package planner;

import com.melvaro.menetrend.core.util.sql.SqlScriptReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlannerServer {

    static final String SCRIPT = "src/main/res/raw/create_skeleton_db.sql";
    /** how far a stand may be from A or B */
    static final double REACH_M = 600;
    static final double WALK_M_PER_MIN = 80;
    static final String[] MODES = {null, "bus", "trolley", "tram"};

    private final HttpServer server;
    private final Connection db;

    /** port 0 takes a free port; getPort() tells which */
    public PlannerServer(int port) throws Exception {
        db = new org.sqlite.JDBC().connect("jdbc:sqlite::memory:", new Properties());
        try (InputStream in = new FileInputStream(SCRIPT); Statement st = db.createStatement()) {
            for (String sql : SqlScriptReader.parseStatements(in)) {
                st.execute(sql);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUri() {
        return "http://127.0.0.1:" + getPort() + "/plan";
    }

    public void stop() throws Exception {
        server.stop(0);
        db.close();
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        int code = 404;
        byte[] body = new byte[0];
        try {
            if ("POST".equals(ex.getRequestMethod()) && "/plan".equals(ex.getRequestURI().getPath())) {
                Map<String, String> p = new HashMap<>();
                for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    p.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
                // a POST that is no plan (another protocol sent to the same address) is not found
                if (p.containsKey("from_lat")) {
                    body = plan(p).toString().getBytes(StandardCharsets.UTF_8);
                    code = 200;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized JSONObject plan(Map<String, String> p) throws Exception {
        double[] a = {Double.parseDouble(p.get("from_lat")), Double.parseDouble(p.get("from_lon"))};
        double[] b = {Double.parseDouble(p.get("to_lat")), Double.parseDouble(p.get("to_lon"))};
        int time = minutes(p.get("time"));
        boolean arrive = "arrive".equals(p.get("time_mode"));
        List<JSONObject> routes = new ArrayList<>();
        if ("1".equals(p.get("walk_only"))) {
            int walk = walkMinutes(distance(a, b));
            int leave = arrive ? time - walk : time;
            JSONObject leg = walk(p.get("from_name"), a, p.get("to_name"), b, leave);
            routes.add(route(leg, null, null, p.get("from_name"), p.get("to_name"), p.get("to_name")));
        } else {
            // stands: id -> name, lat, lon
            Map<Integer, Object[]> stands = new HashMap<>();
            try (Statement st = db.createStatement();
                 ResultSet rs = st.executeQuery("SELECT _id, foldhely_nev, latitude, longitude FROM v_kocsiallasok")) {
                while (rs.next()) {
                    stands.put(rs.getInt(1), new Object[] {rs.getString(2), new double[] {rs.getDouble(3), rs.getDouble(4)}});
                }
            }
            // one row per stop of every trip that runs on the day with an allowed vehicle
            PreparedStatement ps = db.prepareStatement("SELECT j._id, j.vonal_nev, j.nyomvonal_nev, j.jarmu_tipus_id, j.indulas,"
                    + " m.id_kocsiallas, m.osszegzett_menetido FROM v_jaratok j JOIN v_menetido m ON m._id = j.id_menetido"
                    + " WHERE j.datum = ? AND (? = 0 OR j.alacsony_padlos = 1) AND j.jarmu_tipus_id IN (?, ?, ?)"
                    + " ORDER BY j._id, m.sorrend");
            ps.setString(1, p.get("date"));
            ps.setInt(2, "1".equals(p.get("low_floor")) ? 1 : 0);
            ps.setInt(3, "1".equals(p.get("bus")) ? 1 : 0);
            ps.setInt(4, "1".equals(p.get("trolley")) ? 2 : 0);
            ps.setInt(5, "1".equals(p.get("tram")) ? 3 : 0);
            Map<Integer, List<Object[]>> trips = new java.util.LinkedHashMap<>();
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    int at = minutes(rs.getString(5)) + rs.getInt(7);
                    trips.computeIfAbsent(rs.getInt(1), k -> new ArrayList<>()).add(new Object[] {
                            rs.getString(2), rs.getString(3), rs.getInt(4), rs.getInt(6), at});
                }
            }
            ps.close();
            for (List<Object[]> stops : trips.values()) {
                JSONObject best = null;
                int bestArrival = 0;
                for (int i = 0; i < stops.size(); i++) {
                    Object[] on = stands.get((Integer) stops.get(i)[3]);
                    double walkA = distance(a, (double[]) on[1]);
                    int leave = (Integer) stops.get(i)[4] - walkMinutes(walkA);
                    if (walkA > REACH_M || (!arrive && leave < time)) {
                        continue;
                    }
                    for (int j = i + 1; j < stops.size(); j++) {
                        Object[] off = stands.get((Integer) stops.get(j)[3]);
                        double walkB = distance((double[]) off[1], b);
                        int arrival = (Integer) stops.get(j)[4] + walkMinutes(walkB);
                        if (walkB > REACH_M || (arrive && arrival > time) || (best != null && arrival >= bestArrival)) {
                            continue;
                        }
                        best = ride(p, a, b, leave, stops.subList(i, j + 1), stands);
                        bestArrival = arrival;
                    }
                }
                if (best != null) {
                    routes.add(best);
                }
            }
            // earliest arrival first; arriving by a time keeps the three that arrive latest
            routes.sort(Comparator.comparing(r -> r.optString("arrive")));
            if (arrive && routes.size() > 3) {
                routes = routes.subList(routes.size() - 3, routes.size());
            }
        }
        return new JSONObject().put("routes", new JSONArray(routes.subList(0, Math.min(3, routes.size()))));
    }

    /** walk to the first stand, ride to the last, walk to B */
    private JSONObject ride(Map<String, String> p, double[] a, double[] b, int leave, List<Object[]> stops,
                            Map<Integer, Object[]> stands) throws Exception {
        Object[] first = stops.get(0);
        Object[] last = stops.get(stops.size() - 1);
        Object[] on = stands.get((Integer) first[3]);
        Object[] off = stands.get((Integer) last[3]);
        JSONArray path = new JSONArray();
        JSONArray passed = new JSONArray();
        double length = 0;
        for (int k = 0; k < stops.size(); k++) {
            Object[] stand = stands.get((Integer) stops.get(k)[3]);
            double[] at = (double[]) stand[1];
            path.put(new JSONArray().put(at[0]).put(at[1]));
            if (k > 0) {
                length += distance((double[]) stands.get((Integer) stops.get(k - 1)[3])[1], at);
            }
            if (k > 0 && k < stops.size() - 1) {
                passed.put(new JSONObject().put("time", clock((Integer) stops.get(k)[4])).put("name", stand[0])
                        .put("lat", at[0]).put("lon", at[1]));
            }
        }
        int depart = (Integer) first[4];
        int arrival = (Integer) last[4];
        JSONObject leg = new JSONObject().put("mode", MODES[(Integer) first[2]]).put("line", first[0]).put("route", first[1])
                .put("from", on[0]).put("to", off[0]).put("depart", clock(depart)).put("arrive", clock(arrival))
                .put("duration", arrival - depart).put("distance_m", Math.round(length))
                .put("stops", passed).put("path", path);
        return route(walk(p.get("from_name"), a, (String) on[0], (double[]) on[1], leave), leg,
                walk((String) off[0], (double[]) off[1], p.get("to_name"), b, arrival),
                (String) on[0], (String) off[0], p.get("to_name"));
    }

    private static JSONObject walk(String from, double[] a, String to, double[] b, int leave) throws Exception {
        double d = distance(a, b);
        return new JSONObject().put("mode", "walking").put("from", from).put("to", to)
                .put("depart", clock(leave)).put("arrive", clock(leave + walkMinutes(d)))
                .put("duration", walkMinutes(d)).put("distance_m", Math.round(d))
                .put("path", new JSONArray().put(new JSONArray().put(a[0]).put(a[1])).put(new JSONArray().put(b[0]).put(b[1])));
    }

    /** a route of a first walk, maybe a ride and a last walk */
    private static JSONObject route(JSONObject walkA, JSONObject ride, JSONObject walkB, String startStop, String endStop,
                                    String endTitle) throws Exception {
        JSONObject end = walkB == null ? walkA : walkB;
        JSONArray legs = new JSONArray().put(walkA);
        if (ride != null) {
            legs.put(ride).put(walkB);
        }
        return new JSONObject().put("depart", walkA.getString("depart")).put("arrive", end.getString("arrive"))
                .put("duration", minutes(end.getString("arrive")) - minutes(walkA.getString("depart")))
                .put("walk_m", walkA.getInt("distance_m") + (walkB == null ? 0 : walkB.getInt("distance_m")))
                .put("start_stop", startStop).put("end_stop", endStop).put("end_title", endTitle).put("legs", legs);
    }

    private static int minutes(String clock) {
        String[] hm = clock.split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    private static String clock(int minutes) {
        return String.format("%02d:%02d", Math.floorMod(minutes, 1440) / 60, Math.floorMod(minutes, 60));
    }

    private static int walkMinutes(double metres) {
        return (int) Math.ceil(metres / WALK_M_PER_MIN);
    }

    /** metres between two lat/lon points */
    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
