/*
 * Searchable, sorted list of stations backed by loader 2. A text change updates searchQuery and
 * restarts the loader; onCreateLoader builds the selection from that query, or lists all stations
 * when it is null, and the finished cursor is swapped into the adapter. Tapping a row builds a
 * Station from the cursor and opens it on the map when online, or in the detail view otherwise.
 */
package app.stationlist;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import app.net.util.TransitApplication;
import app.news.NewsBaseFragment;

import com.melvaro.menetrend.core.sql.station.Station;
import com.melvaro.menetrend.core.sql.station.StationContract;
import com.melvaro.menetrend.core.sql.station.StationProvider;

abstract public class StationSearchFragment extends NewsBaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {
    protected abstract void showStationOnMap(Station station);

    protected abstract void showStationDetail(Station station);

    protected abstract android.support.v4.widget.CursorAdapter createAdapter();

    protected abstract ListView getListView();

    private final static String TAG = "StationSearchFragment";
    private android.support.v4.widget.CursorAdapter adapter;
    private String searchQuery;

    private LoaderManager.LoaderCallbacks<Cursor> callbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // callbacks refers to this fragment; refreshList and onQueryTextChange pass this directly.
        callbacks = this;
        // Loader 2 is started once here, and later changes restart it.
        getLoaderManager().initLoader(2, null, callbacks);
    }

    protected void setAdapter(ListAdapter adapter)
    {
        getListView().setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = createAdapter();
        setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The click listener is set again on every start.
        getListView().setOnItemClickListener(this);
    }

    /**
     * Runs loader 2 again with the current search query.
     */
    protected void refreshList() {
        getLoaderManager().restartLoader(2, null, this);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Results already follow each text change; returning false lets the SearchView carry out
        // its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (!isAdded()) {
            return false;
        }
        try {
            // Empty text clears the query, so the next load lists every station; for example,
            // deleting the last character shows the full list again.
            searchQuery = TextUtils.isEmpty(newText) ? null : newText;
            // Each keystroke restarts the loader, replacing any load still running.
            getLoaderManager().restartLoader(2, null, this);
        } catch (Exception e) {
            Log.e(TAG, String.format("onQueryTextChanged error:%s", e));
        }
        return false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String select = null;
        if (searchQuery != null) {
            select = StationProvider.buildSearchSelection(searchQuery);
        }

        String[] PROJECTION = Station.COLUMNS;
        return new CursorLoader(getActivity(), StationContract.CONTENT_URI, PROJECTION,
                select, null, "sorrend");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item at a position is the adapter's cursor, moved to that row.
        Cursor cursor = (Cursor)getListView().getItemAtPosition(position);
        Station station = new Station(cursor);
        // Online, the station opens on the map; offline, it opens in the detail view.
        if (TransitApplication.isOnline())
            showStationOnMap(station);
        else
            showStationDetail(station);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (!isAdded()) {
            return;
        }
        if (loader.getId() == 2) {
            // swapCursor leaves the old cursor open for the loader to close.
            adapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The cursor is dropped on reset so the adapter no longer reads one that the loader is
        // closing.
        adapter.swapCursor(null);
    }
}
