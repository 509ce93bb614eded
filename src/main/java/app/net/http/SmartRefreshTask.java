/*
 * Fetches the departure list for one station. The constructor builds the request parameters and
 * starts the task at once. The inherited doInBackground sends the request, and parseResponse turns
 * the body into a JSONObject. onPostExecute then runs on the UI thread and converts each element
 * of the KEY_ITEMS array into a TripItem. Callers read the list through getItems, which stays null
 * until onPostExecute has assigned it. It is an empty list when the request produced no object.
 */
package app.net.http;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.departures.adapter.Departure;
import app.net.util.TransitApplication;
import app.net.util.VehicleType;
import com.melvaro.menetrend.core.util.Utils;
import com.melvaro.menetrend.core.util.XorCodec;

public class SmartRefreshTask extends HttpTask<JSONObject> {

    private static final String TAG = SmartRefreshTask.class.getName();

    /**
     * Refresh period in seconds, read once at class load through Utils.getSystemIntProperty from
     * the smart-refresh-interval-sec property.
     */
    private static final int REFRESH_INTERVAL_SEC = Utils.getSystemIntProperty("smart-refresh-interval-sec", 10, 100,
            30);

    /**
     * These JSON field names are decoded once at class load; TripItem reads each one from a single
     * element of the items array.
     */
    public static final String KEY_ITEMS = XorCodec.decode(new byte[]{});

    public static final String KEY_STOP_NAME = XorCodec.decode(new byte[]{});

    public static final String KEY_TITLE = XorCodec.decode(new byte[]{});

    public static final String KEY_DATE = XorCodec.decode(new byte[]{});

    public static final String KEY_ACTIVE = XorCodec.decode(new byte[]{});

    public static final String KEY_COUNT = XorCodec.decode(new byte[]{});

    public static final String KEY_PRIORITY = XorCodec.decode(new byte[]{});

    public static final String KEY_REPEAT = XorCodec.decode(new byte[]{});

    public static final String KEY_INTERVAL = XorCodec.decode(new byte[]{});

    public static final String KEY_ENABLED = XorCodec.decode(new byte[]{});

    public static final String KEY_NOTE = XorCodec.decode(new byte[]{});

    public static final String KEY_ORDER = XorCodec.decode(new byte[]{});

    public static final String KEY_VEHICLE = XorCodec.decode(new byte[]{});

    /**
     * Assigned only in onPostExecute on the UI thread; it stays null until then, and also when the
     * response has no KEY_ITEMS array.
     */
    private List<Departure> items;

    private Integer stationId;

    /**
     * Retrieves the departures at the given stand.
     */
    public SmartRefreshTask(Integer stationId) {
        this.stationId = stationId;
        ParamBuilder pb = new ParamBuilder();
        pb.put(getRouteIdKey(), Integer.toString(this.stationId));
        pb.put("", TransitApplication.getVolanId());
        execute(pb.getParams());
    }

    /**
     * @return time in seconds
     */
    public static int getRefreshInterval() {
        return REFRESH_INTERVAL_SEC;
    }

    @Override
    protected JSONObject parseResponse(String json) throws JSONException {
        // An empty or non-object body makes this throw JSONException, which doInBackground logs,
        // so onPostExecute then receives null.
        return new JSONObject(json);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        // A failed, cancelled or offline request still leaves callers a non-null, empty list.
        if (jsonObject == null) {
            items = new ArrayList<Departure>();
            return;
        }
        try {
            JSONArray jsonTrips = jsonObject.getJSONArray(KEY_ITEMS);
            // If an element fails to convert, the loop stops and items keeps only the trips added
            // before it.
            items = new ArrayList<Departure>(jsonTrips.length());
            for (int i = 0; i < jsonTrips.length(); i++) {
                // The element's position in the array becomes the TripItem id; the server's
                // ordering value goes to index instead.
                items.add(new TripItem(i, jsonTrips.getJSONObject(i)));
            }

        } catch (Exception e) {
            Log.e(TAG, String.format("Smart error:%s", e));
        }
    }

    public List<Departure> getItems() {
        return items;
    }

    /**
     * One departure built from one JSON element. Every field takes part in equals and hashCode,
     * and the getters return the stored values unchanged.
     */
    public static class TripItem implements Departure {

        /**
         * One formatter is shared by all instances; it is used only by the JSON constructor, which
         * runs from onPostExecute on the UI thread.
         */
        @SuppressLint("SimpleDateFormat")
        private static final SimpleDateFormat DATE_FORMAT
                = new SimpleDateFormat("");

        private Integer id;

        private String stopName;

        private Integer count;

        private String title;

        private Date date;

        private boolean active;

        private Integer priority;

        private int delay;

        private int repeat;

        private boolean enabled;

        private String note;

        private Integer index;

        private int sequence;

        private VehicleType vehicle;

        /**
         * Fixed sample values; count and index copy id, so all three are 1, and date is the time
         * of construction.
         */
        public TripItem() {
            this.id = 1;
            this.stopName = "";
            this.count = id;
            this.title = "From - to";
            this.date = new Date();
            this.active = false;
            this.priority = 2;
            this.delay = 5;
            this.repeat = 1;
            this.enabled = true;
            this.note = "1.megallo";
            this.index = count;
            this.sequence = 0;
            vehicle = VehicleType.Bus;
        }

        /**
         * getString and getInt throw JSONException for a missing or non-convertible key, and parse
         * throws ParseException for a bad date. KEY_VEHICLE is the only optional field, and Bus is
         * used when it is absent.
         */
        public TripItem(Integer id, JSONObject itemJson) throws ParseException, JSONException {
            super();
            this.id = id;
            this.stopName = itemJson.getString(KEY_STOP_NAME);
            this.count = itemJson.getInt(KEY_COUNT);
            this.title = itemJson.getString(KEY_TITLE);
            this.date = DATE_FORMAT.parse(itemJson.getString(KEY_DATE));
            // Both flags are sent as integers: 0 means false and any other value means true.
            this.active = itemJson.getInt(KEY_ACTIVE) != 0;
            this.priority = itemJson.getInt(KEY_PRIORITY);
            // The delay comes from the KEY_INTERVAL field, not from a field of its own name.
            this.delay = itemJson.getInt(KEY_INTERVAL);
            this.repeat = itemJson.getInt(KEY_REPEAT);
            this.enabled = itemJson.getInt(KEY_ENABLED) != 0;
            this.note = itemJson.getString(KEY_NOTE);
            this.index = itemJson.getInt(KEY_ORDER);
            this.vehicle = (itemJson.has(KEY_VEHICLE) ? VehicleType.fromId(itemJson.getInt(KEY_VEHICLE))
                    : VehicleType.Bus);
            this.sequence = 0;
        }

        @Override
        public Integer getIndex() {
            return index;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (TripItem.class != obj.getClass()) {
                return false;
            }
            TripItem other = (TripItem) obj;
            if (date == null) {
                if (other.date != null) {
                    return false;
                }
            } else if (!date.equals(other.date)) {
                return false;
            }
            if (delay != other.delay) {
                return false;
            }
            if (repeat != other.repeat) {
                return false;
            }
            if (priority == null) {
                if (other.priority != null) {
                    return false;
                }
            } else if (!priority.equals(other.priority)) {
                return false;
            }
            if (id == null) {
                if (other.id != null) {
                    return false;
                }
            } else if (!id.equals(other.id)) {
                return false;
            }
            if (enabled != other.enabled) {
                return false;
            }
            if (stopName == null) {
                if (other.stopName != null) {
                    return false;
                }
            } else if (!stopName.equals(other.stopName)) {
                return false;
            }
            if (active != other.active) {
                return false;
            }
            if (sequence != other.sequence) {
                return false;
            }
            if (count == null) {
                if (other.count != null) {
                    return false;
                }
            } else if (!count.equals(other.count)) {
                return false;
            }
            if (title == null) {
                if (other.title != null) {
                    return false;
                }
            } else if (!title.equals(other.title)) {
                return false;
            }
            if (index == null) {
                if (other.index != null) {
                    return false;
                }
            } else if (!index.equals(other.index)) {
                return false;
            }
            if (note == null) {
                if (other.note != null) {
                    return false;
                }
            } else if (!note.equals(other.note)) {
                return false;
            }
            return vehicle == other.vehicle;
        }

        @Override
        public Integer getId() {
            return id;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((date == null) ? 0 : date.hashCode());
            result = prime * result + delay;
            result = prime * result + repeat;
            result = prime * result + ((priority == null) ? 0 : priority.hashCode());
            result = prime * result + ((id == null) ? 0 : id.hashCode());
            result = prime * result + (enabled ? 1231 : 1237);
            result = prime * result + ((stopName == null) ? 0 : stopName.hashCode());
            result = prime * result + (active ? 1231 : 1237);
            result = prime * result + sequence;
            result = prime * result + ((count == null) ? 0 : count.hashCode());
            result = prime * result + ((title == null) ? 0 : title.hashCode());
            result = prime * result + ((index == null) ? 0 : index.hashCode());
            result = prime * result + ((note == null) ? 0 : note.hashCode());
            result = prime * result + ((vehicle == null) ? 0 : vehicle.hashCode());
            return result;
        }

        @Override
        public int getDelay() {
            return delay;
        }

        @Override
        public VehicleType getVehicleType() {
            return vehicle;
        }

        @Override
        public Integer getPriority() {
            return priority;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public Date getDate() {
            return date;
        }

        @Override
        public String getStopName() {
            return stopName;
        }
    }
}
