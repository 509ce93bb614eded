/*
 * Shows one duct's stations in a list under a header filled from the inherited duct: the route
 * name on its vehicle colour, the duct name, the zero-padded start time and the full date. Taps on
 * the list go through DuctStationItemClickListener to openStationDetail. The map button goes
 * through DuctStationMapClickListener to openMap, which passes the duct and the adapter's current
 * stations to DuctStationMapFragment. The map button is disabled while the connection type is
 * offline, both when the view is built and on each later connection change.
 */
package com.melvaro.dkv.ductstation;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.net.util.TransitApplication;
import app.news.NewsViewBinding;
import app.stop.view.RouteStationAdapter;
import app.stop.view.StationListFragment;

import com.melvaro.dkv.R;
import com.melvaro.dkv.news.NewsPanel;
import com.melvaro.dkv.station.VirtualStationFragment;
import com.melvaro.menetrend.core.sql.ductstation.DuctStation;
import com.melvaro.menetrend.core.util.ConnectionType;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Lists the stations of one duct with a header (route, name, start time, date) and a map button
 * that is enabled only while online.
 */
public class DuctStationFragment extends StationListFragment {
    private ListView dutyList;
    private ImageView directionImage;
    private ImageView mapButton;
    private NewsPanel stationNewsHelper;
    private TextView nameText;
    private TextView detailText;
    private TextView startTimeText;
    private TextView dateText;
    /**
     * Full date style in the device's default locale, fixed when the fragment instance is created.
     */
    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning false marks the query as not handled, so searching has no effect on this
        // screen.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    protected void initViews(){
        nameText.setBackgroundColor(duct.getVehicleType().getColor());
        nameText.setText(duct.getRouteName());
        detailText.setText(duct.getName());
        // Hour and minute are zero-padded, so a start at 7 and 5 reads "07:05".
        startTimeText.setText(String.format("%02d:%02d", duct.getStartHour(), duct.getStartMinute()));
        dateText.setText(dateFormat.format(duct.getDate()));
    }

    @Override
    public NewsViewBinding createViewBinding() {
        return stationNewsHelper;
    }

    public void openMap() {
        Bundle bundle = new Bundle();
        // The receiving map fragment gets the duct under "duct" and the stations under
        // "station-list".
        bundle.putParcelable("duct", duct);
        List<DuctStation> stations = adapter.getStations();
        // The bundle only takes an array of parcelables, so the adapter's list is copied into a
        // DuctStation array of the same size.
        bundle.putParcelableArray("station-list", stations.toArray(new DuctStation[stations.size()]));
        DuctStationMapFragment fragment = new DuctStationMapFragment();
        showFragment(fragment, bundle);
    }

    @Override
    protected RouteStationAdapter createAdapter(Cursor cursor) {
        return new DuctStationListAdapter(getActivity(), cursor, duct);
    }

    @Override
    public void onConnectionChanged(ConnectionType type) {
        super.onConnectionChanged(type);
        // A connection change can arrive before createView has found the button, so nothing is
        // updated then.
        if (mapButton == null) {
            return;
        }
        // Every connection type except offline enables the button, and the icon is switched to
        // match.
        mapButton.setEnabled(type != ConnectionType.offline);
        mapButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), type == ConnectionType.offline ? R.drawable.map_inaktiv : R.drawable.map));
    }

    @Override
    protected ImageView getBannerImage() {
        return directionImage;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, which is why the InflateParams lint warning is suppressed.
        View v = inflater.inflate(R.layout.duct_station_fragment, null);
        stationNewsHelper = new NewsPanel(getActivity(), v);
        dutyList = (ListView)v.findViewById(R.id.dsd_duct_list);
        // Item taps are routed through this listener to openStationDetail, not through this
        // class's own onItemClick.
        dutyList.setOnItemClickListener(new DuctStationItemClickListener(this));
        directionImage = (ImageView)v.findViewById(R.id.li_direction);

        nameText = (TextView)v.findViewById(R.id.li_name);
        detailText = (TextView)v.findViewById(R.id.li_detail);
        startTimeText = (TextView)v.findViewById(R.id.did_start_time);
        dateText = (TextView)v.findViewById(R.id.did_duct_date);

        mapButton = (ImageView)v.findViewById(R.id.did_map);
        // A view created offline starts with the button disabled; onConnectionChanged enables it.
        mapButton.setOnClickListener(new DuctStationMapClickListener(this));
        if (!TransitApplication.isOnline()) {
            mapButton.setEnabled(false);
            mapButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.map_inaktiv));
        }
        return v;
    }

    /**
     * Opens the station screen with the "stationId" of the tapped row, cast to DuctStation from
     * the adapter item.
     */
    protected void openStationDetail(int position) {
        DuctStation station = (DuctStation) adapter.getItem(position);
        Bundle options = new Bundle();
        options.putInt("stationId", station.getStationIdentifier());
        VirtualStationFragment fragment = new VirtualStationFragment();
        showFragment(fragment, options);
    }

    @Override
    protected ListView getListView() {
        return dutyList;
    }

    @Override
    public void onItemClick(AdapterView p, View view, int position, long id) {/*NOP*/}

    @Override
    protected String getBackStackName() {
        return DuctStationFragment.class.getSimpleName();
    }

    @Override
    protected void refreshContent() {
        // The toolbar shows the fixed title with the duct vehicle type's icon.
        updateToolbar(getResources().getString(R.string.dsf_title), duct.getVehicleType().getActionBarIcon(), false);
    }
}
