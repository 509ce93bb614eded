/*
 * Station search screen built on a search fragment base class. The toolbar search view sends its
 * query text to this fragment, and results fill a cursor adapter that shows the "nev" column in
 * each row's st_detail view. A chosen station opens either the station map, receiving the whole
 * parcelable station, or the virtual station screen, receiving only its id under "geoId". The list
 * view is captured in onViewCreated before the base call, and the news panel made in createView
 * serves as the view binding.
 */
package com.melvaro.dkv.station;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import android.support.v4.content.ContextCompat;

import app.news.NewsViewBinding;
import app.stationlist.StationSearchFragment;

import com.melvaro.dkv.DKVApp;
import com.melvaro.dkv.R;
import com.melvaro.dkv.news.NewsPanel;
import com.melvaro.menetrend.core.sql.station.Station;

public class StationListFragment extends StationSearchFragment {
    /**
     * Column names and target view ids pair by index, so searchFields and resultIds must stay the
     * same length.
     */
    private static final String[] searchFields = new String[] { "nev" };
    private static final int[] resultIds = new int[] { R.id.st_detail };

    private NewsPanel newsHelper;
    private ListView stationList;

    /*
     * Fill the adapter with values.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The list is refreshed on every resume, not only on first creation, so returning from
        // another screen reloads it.
        refreshList();
    }

    /*
     * Create the options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search item is made visible here because other screens share the menu, and
        // StationMapFragment hides this same item.
        searchItem.setVisible(true);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Passing this fragment as the query listener means it must implement
        // SearchView.OnQueryTextListener, which it gets from its base class.
        searchView.setOnQueryTextListener(this);
        setSearchMenuItem(searchItem);
    }

    /*
     * View is created, values can be set.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // The list is assigned before super.onViewCreated, so getListView already returns it if
        // the base class asks for it during that call.
        stationList = (ListView) v.findViewById(R.id.station_list);
        super.onViewCreated(v, savedInstanceState);
    }

    /*
     * Station selected, open map.
     */
    @Override
    protected void showStationOnMap(Station station) {
        Bundle arguments = new Bundle();
        // The full station travels as a parcelable under "station" for the map screen to read.
        arguments.putParcelable("station", station);
        showFragment(new StationMapFragment(), arguments);
    }

    /*
     * Geo item selected, open station defined by ID.
     */
    @Override
    protected void showStationDetail(Station station) {
        Bundle arguments = new Bundle();
        // Only the id is sent, under "geoId". The QR reader and the map screen open the same
        // fragment with "stationId" instead.
        arguments.putInt("geoId", station.getId());
        showFragment(new VirtualStationFragment(), arguments);
    }

    /*
     * Create the view.
     */
    @Override
    @SuppressLint("InflateParams")
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null root, so no container layout params apply. This is
        // why the InflateParams lint warning is suppressed.
        View v = inflater.inflate(R.layout.station_fragment, null);
        newsHelper = new NewsPanel(getContext(), v);
        return v;
    }

    /*
     * The back stack name for stations.
     */
    @Override
    protected String getBackStackName() {
        return StationListFragment.class.getSimpleName();
    }

    /*
     * Set up the action bar and track the screen.
     */
    @Override
    protected void refreshContent() {
        String title = getResources().getString(R.string.stf_action_bar_title);
        updateToolbar(title, ContextCompat.getDrawable(getContext(), R.drawable.top_station), false);
        DKVApp.getInstance().trackScreen(title);
    }

    @Override
    public NewsViewBinding createViewBinding() {
        return newsHelper;
    }

    @Override
    protected android.support.v4.widget.CursorAdapter createAdapter() {
        // The adapter starts with a null cursor and flags 0, so the list is empty until a cursor
        // is supplied. The "nev" values go into st_detail of each station_item row.
        return new android.support.v4.widget.SimpleCursorAdapter(getContext(), R.layout.station_item, null, searchFields, resultIds, 0);
    }

    @Override
    protected ListView getListView() {
        return stationList;
    }
}
