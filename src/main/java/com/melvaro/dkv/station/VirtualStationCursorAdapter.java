/*
 * Fills the rows of an arrivals list from a cursor: newView inflates an empty virtual_station_item
 * row, and bindView builds a SmartinfoArrival from the cursor's current position and writes the
 * line badge, route name and HH:mm arrival time into that row.
 */
package com.melvaro.dkv.station;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.stationlist.CursorDuctAdapter;

import com.melvaro.dkv.R;
import com.melvaro.menetrend.core.sql.smartinfolocal.SmartinfoArrival;

import java.util.Calendar;

public class VirtualStationCursorAdapter extends CursorDuctAdapter {

    private static final String TAG = "VirtualStationCursorAdapter";

    /**
     * One Calendar is shared by every adapter instance and reset by setTime on each bind, so binds
     * must not run on several threads at once; Calendar is not thread-safe.
     */
    private static final Calendar calendar = Calendar.getInstance();

    public VirtualStationCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            SmartinfoArrival arrival = new SmartinfoArrival(cursor);
            calendar.setTime(arrival.getArriveTime());

            TextView numberView = (TextView) view.findViewById(R.id.vsi_line_number);
            numberView.setText(arrival.getLineName());
            numberView.setBackgroundColor(arrival.getVehicleType().getColor());

            TextView nameView = (TextView) view.findViewById(R.id.vsi_name);
            nameView.setText(arrival.getRouteName());

            TextView timeView = (TextView) view.findViewById(R.id.vsi_time);
            // Zero-padded 24-hour time, so an arrival at 7:05 in the evening shows as 19:05 and
            // one at 7:05 in the morning as 07:05.
            timeView.setText(String.format("%02d:%02d",
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE)));
        } catch (Exception e) {
            // Any exception while reading the row or binding it is only logged, so fields not yet
            // set keep what the view held before, such as a recycled row's old text.
            Log.e(TAG, String.format("bindView error:%s", e));
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the list adds the returned row to parent itself.
        return inflater.inflate(R.layout.virtual_station_item, parent, false);
    }

}
