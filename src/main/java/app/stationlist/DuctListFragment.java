/*
 * Base fragment that shows departures either for one stop (station mode, a nonzero stationId
 * argument) or for the items loaded by geoId, and lets the user pick a date, open a trip or save
 * the stop as a favourite. onCreate reads the arguments and submits StationItemsLoader, which
 * fills stationItems and then calls updateHeader and refreshDucts. refreshDucts picks the source:
 * for today while online, a StationDepartureAdapter in the plain list with its timer running;
 * otherwise local data, shown as a cursor list in station mode or as an expandable list grouped by
 * stop. The active source is recorded in online, and the click handlers read it to decide how to
 * treat the tapped item. View changes are posted through handler as small Runnable classes that
 * read this fragment's fields.
 */
package app.stationlist;

import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import app.data.dao.DaoTask;
import app.db.TimetableDatabase;
import app.net.http.SmartRefreshTask;
import app.departures.adapter.Departure;
import app.departures.adapter.StationDepartureAdapter;
import app.net.util.TransitApplication;
import app.news.NewsBaseFragment;

import com.melvaro.menetrend.core.sql.duct.Duct;
import com.melvaro.menetrend.core.sql.duct.DuctProvider;
import com.melvaro.menetrend.core.sql.favourite.station.FavouriteStation;
import com.melvaro.menetrend.core.sql.favourite.station.StationExistsTask;
import com.melvaro.menetrend.core.sql.favourite.station.StationInsertTask;
import com.melvaro.menetrend.core.sql.smartinfolocal.SmartInfoLocalProvider;
import com.melvaro.menetrend.core.sql.smartinfolocal.SmartinfoArrival;
import com.melvaro.menetrend.core.sql.stationitem.StationItem;
import com.melvaro.menetrend.core.util.Utils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class DuctListFragment extends NewsBaseFragment implements DaoTask.ResultListener {
    private static final String TAG = "DuctListFragment";

    /**
     * Binds StationExistsTask to this fragment type; StationItemsLoader runs it with the first
     * item's name and stop number.
     */
    static class StationFavouriteTask extends StationExistsTask<DuctListFragment> {
        public StationFavouriteTask(DuctListFragment fragment, String foldhelyName, Integer stopNumber) {
            super(fragment, foldhelyName, stopNumber);
        }
    }

    /**
     * Binds StationInsertTask to this fragment, inserting a FavouriteStation built from the name
     * and stop number.
     */
    static class AddStationFavouriteTask extends StationInsertTask<DuctListFragment> {
        public AddStationFavouriteTask(DuctListFragment fragment, Integer stationId, String foldhelyName, Integer stopNumber) {
            super(fragment, new FavouriteStation(foldhelyName, stopNumber), foldhelyName, stopNumber);
        }
    }

    /**
     * Full-style date format in the default locale, shared by all instances for the date label;
     * being static, its locale is fixed when the class loads.
     */
    private static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());

    protected abstract ExpandableListView getExpandableList();

    protected abstract ListView getListView();

    protected abstract TextView getDateView();

    protected abstract TextView getStationNameView();

    protected abstract TextView getStopNumberView();

    /**
     * Builds the expandable adapter used for local data outside station mode;
     * CreateAdapterRunnable calls it with stationItems.
     */
    protected abstract StationDuctAdapter createAdapter(final Context context, final List<StationItem> stationItems);

    /**
     * Builds the list adapter for live departures; refreshDucts creates it once and reuses it.
     */
    protected abstract StationDepartureAdapter createDuctAdapter();

    /**
     * Wraps the local arrivals cursor that loadDucts queries in station mode.
     */
    protected abstract CursorDuctAdapter createCursorAdapter(final Cursor cursor);

    protected abstract void onDuctSelected(Duct duct);

    protected abstract String getNotFoundMessage();

    protected abstract String formatStopNumber(Integer stopNumber);

    /**
     * Selected day; onViewCreated resets it to now and DateSetListener sets it to midnight of the
     * picked day.
     */
    protected Date date = new Date();
    protected Integer stationId;
    protected Integer geoId;
    /**
     * True while live departures are shown; the click handlers use it to decide whether a row is a
     * trip item or a cursor.
     */
    protected boolean online;
    /**
     * Set in onCreate when stationId is nonzero; otherwise geoId selects the items.
     */
    protected boolean stationMode;
    protected StationDuctAdapter ductAdapter;
    protected StationDepartureAdapter stationAdapter;
    protected CursorDuctAdapter cursorAdapter;
    /**
     * Filled by StationItemsLoader and null or empty until then, which updateHeader and
     * addFavourite check before reading item 0.
     */
    protected List<StationItem> stationItems;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each view creation returns to today, so a date picked before the view was rebuilt is not
        // kept.
        date = new Date();
        getDateView().setText(dateFormat.format(date));
        getListView().setOnItemClickListener(new StationItemClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getInt returns 0 for a missing key and is then autoboxed, so stationId is never null
        // here and 0 means no station.
        stationId = args.getInt("stationId");
        stationMode = stationId != null && stationId != 0;
        if (stationId == null || stationId == 0) {
            geoId = args.getInt("geoId");
        }
        // Loading starts before the view exists; StationItemsLoader waits for the view binding
        // before its final step.
        loadStation();
    }

    private void loadStation() {
        TransitApplication.submitTask(new StationItemsLoader(this));
    }

    protected void showToast() {
        // Posted through handler because showToast is called from StationItemsLoader, not from a
        // view callback.
        handler.post(new ShowToastRunnable(this));
    }

    protected void updateHeader() {
        // The loader can get here while the fragment is still being added (isAdded() is false
        // until then), so only a fragment on its way out is skipped.
        if (getActivity() == null || isRemoving()) {
            return;
        }
        // With no items there is nothing to show, and HeaderUpdateRunnable reads item 0 without
        // checking.
        if (stationItems == null || stationItems.size() == 0) {
            return;
        }
        handler.post(new HeaderUpdateRunnable(this));
    }

    public void addFavourite() {
        if (stationItems == null || stationItems.size() == 0) {
            return;
        }
        TransitApplication.submitTask(new FavouriteRequestRunnable(this));
    }

    public void showDatePicker() {
        final Calendar myCalendar = Calendar.getInstance();
        // The picker opens on the currently selected date.
        myCalendar.setTime(date);
        DatePickerDialog.OnDateSetListener date = new DateSetListener(this, myCalendar);

        DatePickerDialog dialog =
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
        // The picker is limited to the timetable's validity range, so days outside minDate to
        // maxDate cannot be chosen.
        TimetableDatabase.ValidityRange range = TransitApplication.getValidityRange();

        dialog.getDatePicker().setMinDate(range.minDate.getTime());
        dialog.getDatePicker().setMaxDate(range.maxDate.getTime());
        dialog.show();
    }

    protected void setDate(final Date date) {
        this.date = date;
        getDateView().setText(dateFormat.format(this.date));
        // Every new date reloads departures; any day other than today goes to local data.
        refreshDucts();
    }

    protected void refreshDucts() {
        // Live data needs both conditions: for example, picking tomorrow while online still takes
        // the local branch.
        if (TransitApplication.isOnline() && Utils.isSameDay(date)) {
            online = true;
            // The live adapter is built once and kept across refreshes; its timer is restarted on
            // each refresh.
            if (stationAdapter == null) {
                stationAdapter = createDuctAdapter();
            }
            handler.post(new ShowListRunnable(this));
            stationAdapter.startTimer();
        } else {
            // Live updates are stopped while local data is shown.
            if (stationAdapter!=null)
                stationAdapter.stopTimer();
            loadDucts();
        }
    }

    private void loadDucts() {
        online = false;
        // Visibility is posted before the adapter, so the list that receives data is the one
        // shown: the plain list in station mode, the expandable list otherwise.
        handler.post(new UpdateVisibilityRunnable(this));
        if (stationMode) {
            // The cursor for this stop, operator and date is queried on the calling thread; only
            // attaching it is posted.
            cursorAdapter = createCursorAdapter(SmartInfoLocalProvider.queryByStopAndOperator(getActivity(), stationId, TransitApplication.getVolanId(), date));
            handler.post(new SetAdapterRunnable(this));
        } else {
            // Outside station mode, the expandable adapter is built inside the posted runnable,
            // which also starts its load.
            handler.post(new CreateAdapterRunnable(this));
        }
    }

    public void onStationListClick(final int groupPosition) {
        // Group positions refer to stationAdapter only in live mode, so taps here are ignored
        // offline.
        if (!online) {
            return;
        }
        Departure item = stationAdapter.getItem(groupPosition);
        if (item == null) {
            return;
        }
        // Live trips are looked up for the current moment rather than date; live mode only runs
        // when date is today.
        onDuctSelected(DuctProvider.findDuct(getActivity(), item.getPriority(), new Date()));
    }

    public void onChildClick(final int groupPosition, final int childPosition) {
        // The cast assumes the expandable adapter's children are Departure objects.
        Departure child = (Departure) ductAdapter.getChild(groupPosition, childPosition);
        if (child == null) {
            return;
        }
        // Local lookups use the selected date.
        onDuctSelected(DuctProvider.findDuct(getActivity(), child.getPriority(), date));
    }

    public void onItemClick(int position) {
        try {
            if (online) {
                // Live rows are trip items and local rows come from cursorAdapter, so the branch
                // follows online.
                SmartRefreshTask.TripItem item = (SmartRefreshTask.TripItem)getListView().getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                onDuctSelected(
                        DuctProvider.findDuct(getActivity(), item.getPriority(), new Date()));
            } else {
                Cursor cursor = (Cursor)cursorAdapter.getItem((position));
                if (cursor == null)
                    return;
                SmartinfoArrival arrival = new SmartinfoArrival(cursor);
                onDuctSelected(DuctProvider.findDuct(getActivity(), arrival.getTripId(), date));
            }
        } catch (Exception e) {
            Log.e(TAG, String.format("itemClicked error:%s", e));
        }
    }

    @Override
    public void onPause() {
        // Live updates stop while paused; refreshDucts or a return to the top of the back stack
        // starts them again.
        if (stationAdapter != null) stationAdapter.stopTimer();
        super.onPause();
    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        // Live updates run only while this fragment is the current back-stack entry.
        if (isCurrentEntry()) {
            if (stationAdapter != null)
                stationAdapter.startTimer();
        } else {
            if (stationAdapter != null)
                stationAdapter.stopTimer();
        }
    }
}
