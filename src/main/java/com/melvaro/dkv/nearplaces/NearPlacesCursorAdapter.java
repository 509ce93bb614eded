/*
 * Binds rows of a near-places cursor to list items. newView inflates the layout resource given at
 * construction, and bindView builds a NearPlace from the cursor's current row and the current
 * location, then shows its icon and its name with number.
 */
package com.melvaro.dkv.nearplaces;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvaro.dkv.R;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlace;

import app.net.util.TransitApplication;

public class NearPlacesCursorAdapter extends CursorAdapter {

    private LayoutInflater inflater;
    private int layoutResId;

    public NearPlacesCursorAdapter(Context context, Cursor c, int layoutResId) {
        super(context, c, 0);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A new NearPlace is built on every bind using the location read at bind time, so a
        // rebound row uses the latest location.
        NearPlace np = new NearPlace(cursor, TransitApplication.getLocation());
        ((ImageView)view.findViewById(R.id.np_icon)).setImageDrawable(np.getIcon());
        ((TextView)view.findViewById(R.id.np_detail)).setText(np.getNameWithNumber(context.getString(R.string.station_formatted)));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutResId, parent, false);
    }

}
