/*
 * Turns a duct's ordered stations into list rows that show scheduled times and live progress. The
 * constructor reads the stations from a cursor, giving each a time by adding its minutes
 * cumulatively to the duct's start time, and for today's duct finds the last station whose time
 * has passed. updateOnlineData stores the latest late-info result, derives ProgressState (last
 * reported station, live flag, delay) and redraws. getView then colors stations up to the reported
 * one, shows the delay on later ones and draws the vehicle icon on the row that has an item state.
 * Subclasses supply the row views, icons, colors and delay text.
 */
package app.stop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvaro.dkv.R;
import app.net.http.LateInfoRequest;
import app.net.util.VehicleType;

import com.melvaro.menetrend.core.sql.duct.Duct;
import com.melvaro.menetrend.core.sql.ductstation.DuctStation;
import com.melvaro.menetrend.core.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class RouteStationAdapter extends BaseAdapter {

    protected  Context context;
    protected  LayoutInflater inflater;

    public enum  LineSegment {normal, upperHalf, bottomHalf};

    public interface PositionListener {
        void onPositionChanged(int position);
    }
    /**
     * Shared by every adapter instance; formats station times as 24-hour hour:minute.
     */
    @SuppressLint("SimpleDateFormat")
    protected static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Shared scratch calendar that loadStations resets to today at the duct's start time before it
     * adds minutes.
     */
    protected static Calendar calendar = Calendar.getInstance();

    /**
     * duct is set once in the constructor; the other fields are filled by updateState.
     */
    protected ProgressState state = new ProgressState();
    protected List<DuctStation> stations = Collections.emptyList();
    /**
     * Null until the first updateOnlineData call; while it is null, getView renders plain
     * timetable rows.
     */
    protected LateInfoRequest.LateInfo liveStatus;
    private PositionListener positionListener;

    private Date reachedTime;
    /**
     * Index of the last station already reached; stays 0 when none has been reached or the duct is
     * not today's.
     */
    private int currentIndex = 0;

    /**
     * Last position that had an item state; -1 means none so far.
     */
    private int lastPosition = -1;


    /**
     * live mirrors the late-info flag, previousStation is the station matching the reported
     * station id, delay is the reported delay, and duct is the route shown.
     */
    protected class ProgressState {
        boolean live;
        DuctStation previousStation;
        long delay;
        Duct duct;

        public ProgressState() {}
    }

    /**
     * Per-row vehicle state built by getItemState; a null result there means the row has no
     * vehicle.
     */
    protected class ItemState {
        int stationId;
        boolean current;
    }


    public class ViewHolder {
        public ImageView iconView;
        public ImageView halfIcon;
        public ImageView statusIcon;
        public TextView delayText;
        public TextView nameText;
        public TextView timeText;
    }

    public RouteStationAdapter(Context context, Cursor cursor, Duct duct) {
        super();
        this.context = context;
        this.inflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.state.duct = duct;
        // loadStations reads the duct's start hour and minute, so duct must be non-null here.
        this.stations = loadStations(cursor, duct);

        // stations scheduled up to one minute ago count as already reached
        reachedTime = new Date(new Date().getTime() - 1 * 60 * 1000);
        if (Utils.isSameDay(duct.getDate())) {
           computeCurrentIndex();
        }
    }

    /**
     * Linear search by station identifier. Stations without an identifier are skipped instead of
     * unboxed, and null means no match.
     */
    private DuctStation findStationById(int id) {
        for(DuctStation st : this.stations) {
            if (st.getStationIdentifier() != null) {
                if (st.getStationIdentifier() == id) {
                    return st;
                }
            }
        }
        return null;
    }

    /**
     * Each station's time is cumulative: the start time plus getDuringTime of that row and every
     * earlier row. Example: start 08:00 with during times 0, 3 and 5 gives 08:00, 08:03 and 08:08.
     * The date part is today, and seconds and milliseconds keep the current clock values.
     */
    private static List<DuctStation> loadStations(Cursor cursor, Duct duct) {
        List<DuctStation> stations = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            calendar.setTime(new Date());
            calendar.set(Calendar.HOUR_OF_DAY, duct.getStartHour());
            calendar.set(Calendar.MINUTE, duct.getStartMinute());
            do {
                DuctStation st = new DuctStation(cursor);
                calendar.add(Calendar.MINUTE, st.getDuringTime());
                st.setDate(calendar.getTime());
                stations.add(st);
            } while (cursor.moveToNext());
        }
        return stations;
    }



    /**
     * With no late info, the previous station and delay are cleared, but live keeps its old value.
     * Otherwise previousStation becomes the matching station, or null if none matches. The delay
     * is overwritten only when that station exists, live is set and its sequence is above 1; in
     * every other case the earlier delay stays.
     */
    private void updateState(LateInfoRequest onlineRequest) {
        if (state.duct == null)
            return;
        LateInfoRequest.LateInfo lastInfo = onlineRequest.getLateInfo();
        if (lastInfo == null) {
            state.previousStation = null;
            state.delay = 0;
        }
        else {
            state.previousStation = findStationById(lastInfo.getStationId());
            state.live = lastInfo.isLate();
            if (state.previousStation != null && state.live && state.previousStation.getSequence() > 1) {
                state.delay = onlineRequest.getLateInfo().getDelay();
            }
        }
    }

    /**
     * Relies on ascending station times: it stops at the first future station. Example: times
     * 08:00, 08:03, 08:08 and reachedTime at 08:04 give index 1.
     */
    private void computeCurrentIndex() {
        int i = 0;
        for(DuctStation st : stations) {
            // Uses <=, so a station timed exactly at reachedTime counts as reached.
            if (st.getDate().getTime() <= reachedTime.getTime()) {
                currentIndex = i;
                i++;
            }
            else {
                return;
            }
        }
    }

    protected abstract int getNormalTextColor();

    protected abstract Drawable getIcon(VehicleType line);

    protected abstract Drawable getIcon(VehicleType line, LineSegment segment);

    protected abstract View createItemView(ViewGroup parent, ViewHolder holder);

    /**
     * The reported previous station takes precedence; otherwise the row matches when its
     * identifier equals liveStatus's station id. getView calls this only after checking that
     * liveStatus is non-null.
     */
    protected ItemState getItemState(DuctStation station) {
        ItemState itemState = new ItemState();
        if (state.previousStation != null && state.previousStation.getStationIdentifier().equals(station.getStationIdentifier())) {
            itemState.stationId = state.duct.getId();
            itemState.current = state.live;
        } else {
            if (Integer.valueOf(liveStatus.getStationId()).equals(station.getStationIdentifier())) {
                itemState.stationId = liveStatus.getDelay();
                itemState.current = liveStatus.isLate();
            } else {
                return null;
            }
        }
        return itemState;
    }

    protected abstract String formatDelay(long delay);

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    /**
     * Synchronized like getView, so the state is not rebuilt while a row is being rendered;
     * notifyDataSetChanged then redraws the visible rows.
     */
    public synchronized void updateOnlineData(LateInfoRequest lateInfoRequest) {
        this.liveStatus = lateInfoRequest.getLateInfo();
        updateState(lateInfoRequest);
        notifyDataSetChanged();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns null for the first station, otherwise the station just before it in list order.
     */
    protected DuctStation getPreviousStation(DuctStation station) {
        DuctStation previous = null;
        int index = stations.indexOf(station);
        if (index != 0) {
            previous = stations.get(index - 1);
        }
        return previous;
    }

    protected abstract int getLateTextColor();

    /**
     * True only when no vehicle is live and the station before this row has the same stand id as
     * the last reported station, that is, for the row right after the reported stop. getView then
     * draws the upper-half segment on that row.
     */
    protected boolean isSameLineAsPrevious(DuctStation station) {
        if (state == null || state.live || state.previousStation == null) {
            return false;
        }
        DuctStation previousStation = getPreviousStation(station);
        if (previousStation != null) {
            return state.previousStation.getStandId().intValue() == previousStation.getStandId().intValue();
        }
        return false;
    }
    public List<DuctStation> getStations() {
        return stations;
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int i) {
        return stations.get(i);
    }

    @Override
    public long getItemId(int i) {
        return stations.get(i).getId();
    }

    @Override
    public synchronized View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row reuses the ViewHolder stored in its tag; a new row gets its holder filled
        // by createItemView.
        if (view == null) {
            holder = new ViewHolder();
            view = createItemView(viewGroup, holder);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        DuctStation station = (DuctStation) getItem(position);
        holder = (ViewHolder) view.getTag();
        // Rows are numbered from 1 and padded to two characters, so position 0 shows " 1. - "
        // followed by the name.
        holder.nameText.setText(String.format("%2d. - %s", position + 1, station.getStationName()));
        holder.timeText.setText(timeFormat.format(station.getDate()));

        int lateColor = getLateTextColor();
        int color     = getNormalTextColor();

        // Both overlays are hidden first, because a recycled row may still show them from another
        // station.
        holder.halfIcon.setVisibility(View.INVISIBLE);
        holder.statusIcon.setVisibility(View.INVISIBLE);

        if (liveStatus == null) {
            holder.iconView.setImageDrawable(getIcon(state.duct.getVehicleType()));
            holder.delayText.setVisibility(View.GONE);
            holder.nameText.setTextColor(color);
            holder.timeText.setVisibility(View.VISIBLE);
            return view;
        }

        // A station counts as passed when its sequence is at most the reported station's; passed
        // rows use the late color and get no delay text.
        boolean lateStation = state.previousStation != null && state.previousStation.getSequence() >= station.getSequence();
        holder.nameText.setTextColor(lateStation ? lateColor : color);

        ItemState itemState = getItemState(station);
        if (!lateStation) {
            holder.delayText.setText(String.format(formatDelay(state.delay)));
            // Zero delay uses the no-late color, a negative delay the early color, and a positive
            // delay the late color.
            holder.delayText.setTextColor(context.getResources().getColor(state.delay == 0 ? R.color.no_late_color : (state.delay < 0 ? R.color.early_color : R.color.late_color)));
        }
        // The delay shows only on stations not yet passed, and only once the vehicle has been
        // reported beyond the first station (sequence above 1).
        holder.delayText.setVisibility(!lateStation && state.previousStation != null && state.previousStation.getSequence() > 1 ? View.VISIBLE : View.GONE);

        if (itemState == null) {
            holder.iconView.setImageDrawable(getIcon(state.duct.getVehicleType()));
            holder.halfIcon.setVisibility(View.INVISIBLE);
            holder.statusIcon.setVisibility(View.INVISIBLE);
            // Passed stations hide their time; later ones keep it visible.
            holder.timeText.setVisibility(!lateStation ? View.VISIBLE : View.INVISIBLE);
            if (isSameLineAsPrevious(station)) {
                holder.statusIcon.setImageDrawable((getIcon(state.duct.getVehicleType(), LineSegment.upperHalf)));
                holder.statusIcon.setVisibility(View.VISIBLE);
            }
            return view;
        }

        // notify the listener only for the first station that has a vehicle state
        boolean pass = lastPosition == -1;
        lastPosition = position;
        if (positionListener != null && pass) {
            positionListener.onPositionChanged(position);
        }

        // A live vehicle gets the full icon. Otherwise the plain icon is drawn with a bottom-half
        // segment. In both cases this row hides its time and delay.
        if (state.live) {
            holder.iconView.setImageDrawable(getIcon(state.duct.getVehicleType(), LineSegment.normal));
            holder.iconView.setVisibility(View.VISIBLE);
            holder.halfIcon.setVisibility(View.INVISIBLE);
            holder.statusIcon.setVisibility(View.INVISIBLE);
        }
        else {
            holder.iconView.setImageDrawable(getIcon(state.duct.getVehicleType()));
            holder.iconView.setVisibility(View.VISIBLE);
            holder.halfIcon.setImageDrawable((getIcon(state.duct.getVehicleType(), LineSegment.bottomHalf)));
            holder.halfIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setVisibility(View.INVISIBLE);
        }
        holder.timeText.setVisibility(View.INVISIBLE);
        holder.delayText.setVisibility(View.INVISIBLE);
        return view;
    }
}
