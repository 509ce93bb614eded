/*
 * Lists timetable lines from the content provider through loader 1, filtered by the search text.
 * setViewValue routes each row's columns to subclass hooks. A click reloads the line by row id and
 * passes it to openLine under the "line" key, which DepartureListFragment reads. The adapter is
 * created in onCreate and attached in onViewCreated.
 */
package app.ui.departures;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.net.util.VehicleType;
import app.news.NewsBaseFragment;

import com.melvaro.menetrend.core.sql.line.LineProvider;
import com.melvaro.menetrend.core.sql.line.TimeTable;
import com.melvaro.menetrend.core.sql.line.TimeTableContract;

public abstract class LineListFragment extends NewsBaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener, SimpleCursorAdapter.ViewBinder, AdapterView.OnItemClickListener {
    private SimpleCursorAdapter adapter;
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks;
    private String query;

    protected abstract SimpleCursorAdapter createAdapter();

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    public void onStart() {
        super.onStart();
        // The listener is attached here, once the list view exists after onViewCreated.
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader resets.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Results that arrive after detaching, or from any loader other than 1, are discarded.
        if (!isAdded()) {
            return;
        }
        int id = loader.getId();
        if (id != 1) {
            return;
        }
        adapter.swapCursor(cursor);
    }

    protected abstract void bindItem(View row, int position, VehicleType vehicleType);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListAdapter(adapter);
    }

    protected void setListAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    protected abstract ListView getListView();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The adapter must exist before initLoader and onViewCreated, both of which use it.
        adapter = createAdapter();
        adapter.setViewBinder(this);
        loaderCallbacks = this;
        getLoaderManager().initLoader(1, null, loaderCallbacks);
    }

    protected abstract void openLine(Bundle bundle);

    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // A null query leaves the selection empty, so all lines are listed.
        String selection = null;
        if (query != null)
            selection = LineProvider.buildSearchSelection(query);

        return new CursorLoader(getActivity(),
                TimeTableContract.CONTENT_URI,
                TimeTable.PROJECTION,
                selection,
                null,
                " '0'+ vonal_nev");
    }

    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        ContentResolver resolver = getActivity().getContentResolver();
        String selection = null;
        // Re-reads the single row by its id. When no row is found, nothing opens, and the finally
        // block closes the cursor on that early return too.
        Cursor cur = resolver.query(
                Uri.withAppendedPath(TimeTableContract.CONTENT_URI, String.valueOf(id)),
                TimeTable.PROJECTION, selection, null, null);
        try {
            if (!cur.moveToFirst()) {
                return;
            }
            TimeTable line = new TimeTable(cur);
            Bundle data = new Bundle();
            data.putParcelable("line", line);
            openLine(data);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Each text change restarts loader 1 with the new query, unless getActivity() is null or
     * isAdded() is false.
     * Returning false leaves SearchView's own handling in place.
     */
    public boolean onQueryTextChange(String newText) {
        if (getActivity() == null || !isAdded()) {
            return false;
        }
        query = newText;
        getLoaderManager().restartLoader(1, null, this);
        return false;
    }

    /**
     * Submit adds nothing, since every text change already reloads the list.
     */
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * A TimeTable is built from the row on every call, and bindItem runs for every column. Columns
     * 0, 1 and 2 go to bindDetail, bindName and the description text. Returning true for every
     * column means the adapter's default binding never runs, so any other column stays unset.
     */
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        TimeTable line = new TimeTable(cursor);
        bindItem(view, cursor.getPosition(), line.getVehicleType());
        if (columnIndex == 0) {
            bindDetail((TextView) view, line.getName(), line.getVehicleType(), cursor.getPosition());
        } else {
            if (columnIndex == 1) {
                bindName(view, line.getName());
            } else {
                if (columnIndex == 2) {
                    TextView name = (TextView) view;
                    name.setText(line.getDescription());
                }
            }
        }
        return true;
    }

    protected abstract void bindName(View view, String name);
    protected abstract void bindDetail(TextView view, String name, VehicleType vehicleType, int position);
}
