/*
 * Holds one news entry: id, title, texts, publish and validity dates, an optional source and body,
 * and the constraints that tie it to lines or stations. It is built from a JSON record whose key
 * names and date pattern come from system properties. It can also be rebuilt from a Parcel, read
 * in the same field order that writeToParcel uses. The match methods let callers filter entries by
 * a constraint's id or name, and the getters format the publish date for display.
 */
package app.news;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class NewsItem implements Parcelable {

    private static final String TAG = "NewsItem";

    // date format and JSON keys are supplied through system properties
    private static final String datePattern = System.getProperty("nidf");
    private static final String idKey = System.getProperty("niin");
    private static final String titleKey = System.getProperty("nit");
    private static final String typeKey = System.getProperty("nity");
    private static final String startKey = System.getProperty("nist");
    private static final String endKey = System.getProperty("nite");
    private static final String modifiedKey = System.getProperty("nimt");
    private static final String validFromKey = System.getProperty("nivf");
    private static final String validToKey = System.getProperty("nivt");
    private static final String urlKey = System.getProperty("niu");
    private static final String constraintsKey = System.getProperty("nic");

    public enum NewsItemType {
        news, header
    }

    /**
     * Defaults to news; NewsListAdapter shows a header entry as its header row instead of date and
     * title.
     */
    private NewsItemType type = NewsItemType.news;
    private Integer id;
    private String title;
    private String lead;
    private String summary;
    private Date publishDate;
    private Date startDate;
    private Date endDate;
    private String source;

    private String content;
    /**
     * Becomes true only when a constructor read every field; it stays false after any failure.
     */
    private boolean valid;
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
    /**
     * dateFormat and calendar are static, so every instance shares them. getTime, getDate and
     * getYear each set calendar to their own publishDate before reading it.
     */
    private static Calendar calendar = Calendar.getInstance();
    public static final Parcelable.Creator<NewsItem> CREATOR = new NewsItemCreator();
    /**
     * Starts as an empty immutable list and is replaced only when constraints are read, so it is
     * never null.
     */
    private List<Constraint> constraints = Collections.emptyList();

    public NewsItem(int id, String title, String lead, String content, String summary, Date startDate, Date endDate, Date publishDate, String source, NewsItemType type) {
        this.id = id;
        this.title = title;
        this.lead = lead;
        this.content = content;
        this.summary = summary;
        this.startDate = startDate;
        this.endDate = endDate;
        this.publishDate = publishDate;
        this.source = source;
        constraints = Collections.emptyList();
        this.type = type;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with dates carried as strings
     * in the shared pattern. Any failure stops reading, marks the item invalid, and leaves the
     * remaining fields at their defaults.
     */
    public NewsItem(Parcel in) {
        try {
            id = in.readInt();
            title = in.readString();
            lead = in.readString();
            summary = in.readString();
            publishDate = dateFormat.parse(in.readString());
            startDate = dateFormat.parse(in.readString());
            endDate = dateFormat.parse(in.readString());
            source = in.readString();
            content = in.readString();
            int constraintNum = in.readInt();
            constraints = new ArrayList<>(constraintNum);
            for (int i = 0; i < constraintNum; i++) {
                // Each Constraint reads its own type, value and name from the same parcel.
                constraints.add(new Constraint(in));
            }
            type = NewsItemType.valueOf(in.readString());
            valid = true;
        } catch (Exception e) {
            valid = false;
        }
    }

    public NewsItem(JSONObject nr) {
        try {
            id = nr.getInt(idKey);
            title = nr.getString(titleKey);
            lead = nr.getString(startKey);
            summary = nr.getString(typeKey);
            publishDate = dateFormat.parse(nr.getString(modifiedKey));
            startDate = dateFormat.parse(nr.getString(validFromKey));
            endDate = dateFormat.parse(nr.getString(validToKey));
            // source and content default to an empty string when their keys are absent. The other
            // keys are required, and a missing one ends construction with valid still false.
            source = nr.has(urlKey) ? nr.getString(urlKey) : "";
            content = nr.has(endKey) ? nr.getString(endKey) : "";
            // Without a constraints array, the list stays empty.
            JSONArray constraintArr = nr.has(constraintsKey) ? nr.getJSONArray(constraintsKey) : null;
            if (constraintArr != null) {
                constraints = new ArrayList<>(constraintArr.length());
                for (int i = 0; i < constraintArr.length(); i++) {
                    // A constraint that fails to parse is still added, with null fields that the
                    // match methods skip.
                    constraints.add(new Constraint(constraintArr.getJSONObject(i)));
                }
            }
            valid = true;
        } catch (Exception e) {
            Log.e(TAG, String.format("JSOn error:%s", e.getMessage()));
        }
    }

    /**
     * Compares ids numerically, skipping constraints without a value, and a null value never
     * matches. For example, a Line constraint with value 7 matches (Line, 7) but not (Station, 7).
     */
    public boolean matchesId(Constraint.ConstraintType type, Integer value) {
        if (value == null) {
            return false;
        }
        for (Constraint cc : constraints) {
            if (cc.getValue() != null && cc.getType() == type && cc.getValue().compareTo(value) == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesConstraint(Constraint.ConstraintType type, Integer value, String name) {
        // True when either the id or the name matches under the same type, so a null id still
        // allows a name match.
        return matchesId(type, value) || matchesName(type, name);
    }

    public boolean matchesName(Constraint.ConstraintType type, String value) {
        if (value == null) {
            return false;
        }
        for (Constraint cc : constraints) {
            // Names must match exactly, case included, because compareTo is used.
            if (cc.getName() != null && cc.getType() == type && cc.getName().compareTo(value) == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getId() {
        return id;
    }

    public NewsItemType getType() {
        return type;
    }

    public String getTime() {
        // A publish time of 9:05 gives 09:05.
        calendar.setTime(publishDate);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return String.format("%02d:%02d", hour, minute);
    }

    public String getDate() {
        calendar.setTime(publishDate);
        // Calendar months start at 0, hence the +1; for example, month index 2 and day 7 give
        // 03.07.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return String.format("%02d.%02d", month, day);
    }

    public String getYear() {
        calendar.setTime(publishDate);
        int year = calendar.get(Calendar.YEAR);
        // The year is padded to width four and followed by a dot.
        return String.format("%4d.", year);
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public Date getStartDate() {
        return startDate;
    }

    @Override
    public void writeToParcel(Parcel p, int f) {
        // Dates must be non-null, since formatting a null Date throws. This layout and the Parcel
        // constructor's read order must change together.
        p.writeInt(id);
        p.writeString(title);
        p.writeString(lead);
        p.writeString(summary);
        p.writeString(dateFormat.format(publishDate));
        p.writeString(dateFormat.format(startDate));
        p.writeString(dateFormat.format(endDate));
        p.writeString(source);
        p.writeString(content);
        // The count comes first so the reader knows how many constraints follow.
        p.writeInt(constraints.size());
        for (Constraint cc : constraints) {
            cc.writeToParcel(p, f);
        }
        p.writeString(type.name());
    }
}
