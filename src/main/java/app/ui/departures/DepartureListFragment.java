/*
 * Shows one transit line's departures for a chosen date and direction as per-hour tables with five
 * cells per row, and refreshes each cell from live vehicle data. onCreate reads the line argument
 * and picks the starting direction. onViewCreated binds the header views and calls loadDucts. Its
 * DuctLoadTask queries the content provider on a background thread, builds the departure-to-view
 * map and posts showDucts, which lays out the grid and then subscribes to BusInfoPoller.
 * Subclasses supply every view and layout piece through the abstract methods. Live subscription is
 * dropped on pause, date change, direction change or leaving the top of the back stack, and is
 * renewed only for the same day.
 */
package app.ui.departures;

import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.data.dao.DaoTask;
import app.data.dao.ExistsTask;
import app.data.dao.SaveItemTask;
import app.db.TimetableDatabase;
import app.net.http.BusInfoLoader;
import app.net.http.BusInfoPoller;
import app.net.http.BusInfoRequest;
import app.net.http.DuctIdsRequest;
import app.net.util.Direction;
import app.net.util.TransitApplication;
import app.net.util.VehicleType;
import app.news.Constraint;
import app.news.NewsBaseFragment;
import app.news.NewsViewBinding;

import com.melvaro.menetrend.core.sql.duct.Duct;
import com.melvaro.menetrend.core.sql.duct.DuctContract;
import com.melvaro.menetrend.core.sql.duct.DuctProvider;
import com.melvaro.menetrend.core.sql.ductsign.DuctSignAdapter;
import com.melvaro.menetrend.core.sql.favourite.line.FavouriteLine;
import com.melvaro.menetrend.core.sql.line.TimeTable;
import com.melvaro.menetrend.core.util.Utils;
import com.melvaro.menetrend.core.util.location.LocationObserver;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public abstract class DepartureListFragment
        extends NewsBaseFragment
        implements View.OnClickListener, BusInfoPoller.BusInfoListener, DaoTask.ResultListener, LocationObserver {

    /**
     * Static, so one Calendar is shared by every instance; showDucts resets it to the current time
     * before reading the hour.
     */
    private static Calendar calendar = Calendar.getInstance();
    static final String TAG = "DepartureListFragment";
    protected TimeTable line;
    /**
     * Non-null while a DuctLoadTask is running; loadDucts uses it to refuse a second load.
     */
    protected DuctLoadTask loadTask = null;

    /**
     * Null until the first successful load; DuctLoadTask replaces it as a whole. Iteration order
     * is the cursor's sort order.
     */
    protected Map<Duct, DuctItemView> ducts;
    /**
     * Current direction: set in onCreate, cycled by refresh, and possibly replaced through setMode
     * by the load task's fallback.
     */
    protected Direction mode;
    protected LayoutInflater inflater;
    protected Date selectedDate = new Date();
    /**
     * Once setMode has run, refresh stops cycling the direction.
     */
    protected boolean modeChosen = false;
    protected Calendar currentCalendar = Calendar.getInstance();
    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL,
            Locale.getDefault());

    /**
     * The weight sum of 5 matches the five cells that showDucts and fillRow put in each row.
     */
    private TableRow createRow() {
        TableRow row = new TableRow(getActivity());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setWeightSum(5);
        return row;
    }

    /**
     * Replaces the line description that onViewCreated put in the name view with the first
     * departure's name; an empty map leaves it unchanged.
     */
    private void showFirstDuctName() {
        Iterator<Duct> iterator = ducts.keySet().iterator();
        if (iterator.hasNext()) {
            Duct duct = iterator.next();
            TextView headerView = getNameView();
            headerView.setText(duct.getName());
        }
    }

    /**
     * Returns early unless Utils.isSameDay accepts selectedDate, so other dates never receive live
     * updates.
     */
    private void subscribeSync() {
        if (!Utils.isSameDay(selectedDate)) {
            return;
        }
        BusInfoPoller.getInstance().addListener(this, line.getName(), mode);
    }

    private void unsubscribeSync() {
        BusInfoPoller.getInstance().removeListener(this);
    }

    /**
     * Opens at selectedDate and limits the choice to the timetable validity range; a pick goes
     * through setDate, which reloads. This local calendar shadows the static field.
     */
    public void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        TimetableDatabase.ValidityRange validityRange = TransitApplication.getValidityRange();
        DatePickerDialog picker = new DatePickerDialog(Objects.requireNonNull(getActivity()),
                (datePicker, year, month, day) -> {
                    // Only year, month and day are replaced, so the time of day from the previous
                    // selectedDate is kept.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    setDate(calendar.getTime());
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        picker.getDatePicker().setMinDate(validityRange.minDate.getTime());
        picker.getDatePicker().setMaxDate(validityRange.maxDate.getTime());
        picker.show();
    }

    protected abstract DuctSignAdapter getDuctSign();

    /**
     * Switches to the next direction and reloads. It is a no-op for round lines, and once setMode
     * has fixed a direction, including the load task's fallback.
     */
    public void refresh() {
        if (mode.isRound() || modeChosen) {
            return;
        }
        // The container is cleared first because showDucts only appends hour containers.
        getDuctContainer().removeAllViews();
        unsubscribeSync();
        mode.cycleDirection();
        loadDucts();
    }

    protected abstract String getEmptyMessage();

    public void addFavourite() {
        // Saves the line by name, description and vehicle type into the line favourites; this
        // fragment is passed to the task.
        TransitApplication.submitTask(() -> new FavouriteLineAddTask(this, line.getName(), line.getDescription(), line.getVehicleType()).execute());
    }

    protected abstract TextView getDateView();

    protected abstract View getProgressView();

    protected abstract TextView getNameView();

    protected abstract TextView getHeaderView();

    protected abstract String getLoadingMessage();

    protected abstract ScrollView getScrollView();

    protected abstract LinearLayout getDuctContainer();

    protected abstract void initViews();

    /**
     * loadTask is the in-flight guard: a call while a load runs is ignored. DuctLoadTask clears it
     * at the end of its background work. The call is also skipped when getActivity() is null or
     * isAdded() is false.
     */
    protected void loadDucts() {
        if (loadTask != null) {
            return;
        }
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Live updates stop before the cells they target are rebuilt; showDucts subscribes again
        // when done.
        unsubscribeSync();
        loadTask = new DuctLoadTask(this);
        loadTask.execute();
        showProgress(getLoadingMessage());
    }

    @Override
    public void onPause() {
        // Live updates and location callbacks stop before super.onPause(); onResume() resubscribes
        // under the same-day rule.
        unsubscribeSync();
        TransitApplication.unregisterLocationListener(this);
        super.onPause();
    }

    /**
     * subscribeSync may run here before any load has finished; onBusInfoReceived ignores callbacks
     * while ducts is null.
     */
    @Override
    public void onResume() {
        super.onResume();
        subscribeSync();
    }

    protected abstract TableLayout createTable(LinearLayout ductContainer);

    protected abstract DuctItemView createDuctItem(Duct duct);

    // pads the row with empty cells up to five columns
    protected void fillRow(int position, TableRow row) {
        if (row == null) {
            return;
        }
        int forEnd = 5 - position;
        for (int i = 0; i < forEnd; i++) {
            row.addView(createCell());
        }
    }

    /**
     * Header, name and date are bound before initViews, then the load starts. Finally the line's
     * id and name are applied as a Line constraint.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView header = getHeaderView();
        bindHeader(header, getProgressView(), line.getName(), line.getVehicleType());
        header.setText(line.getName());
        TextView lineDescriptionView = getNameView();
        lineDescriptionView.setText(line.getDescription());
        TextView dateView = getDateView();
        dateView.setText(dateFormat.format(selectedDate));
        bindMode(mode);
        initViews();
        loadDucts();
        applyConstraint(Constraint.ConstraintType.Line, line.getId(), line.getName());
    }

    /**
     * Clicks on every departure cell go to this fragment's onClick.
     */
    protected void addDuctView(LinearLayout row, DuctItemView ductItemView) {
        row.addView(ductItemView);
        ductItemView.setOnClickListener(this);
    }

    protected abstract void bindHeader(TextView header, View progress, String lineName, VehicleType type);

    protected abstract void bindMode(Direction mode);

    /**
     * Also called from DuctLoadTask's background thread when it falls back to another direction.
     */
    public void setMode(Direction mode) {
        this.mode = mode;
        modeChosen = true;
    }

    /**
     * For each departure, the matching live record is looked up by id. When one is found, the cell
     * becomes active and shows stairs from the extra flag. When none is found, the cell is
     * inactive and shows stairs for non-low-floor departures. DuctItemView.update skips unchanged
     * cells.
     */
    @Override
    public void onBusInfoReceived(BusInfoLoader loader) {
        if (ducts == null) {
            return;
        }
        for (Duct duct : ducts.keySet()) {
            BusInfoRequest.BusInfo ductInfo = loader.findByDuctId(duct.getId());
            if(ductInfo == null){
                // Every key has a view, because DuctLoadTask puts each duct and its view together.
                // Without live data the timetable tells whether the stairs show.
                Objects.requireNonNull(ducts.get(duct)).update(!duct.isLowFloor(), false);
                continue;
            }
            boolean active = true;
            boolean showStair = ductInfo.isExtraFlag();
            Objects.requireNonNull(ducts.get(duct)).update(showStair, active);
        }
    }

    public void addDuctSign(String signum, String routeName) {
        getDuctSign().addItem(signum, routeName);
    }

    /**
     * The order matters: views are cleared and updates stopped before the date changes, so no live
     * data lands on the old cells; then the label is updated and the reload starts.
     */
    protected void setDate(Date date) {
        getDuctContainer().removeAllViews();
        unsubscribeSync();
        selectedDate = date;
        getDateView().setText(dateFormat.format(selectedDate));
        loadDucts();
    }

    /**
     * Matching cells are only marked as deleted, not removed. Ids with no loaded departure are
     * ignored.
     */
    protected void removeDeletedDucts(List<Integer> ductIds) {
        if (ductIds == null) {
            return;
        }
        for (Integer ductId : ductIds) {
            DuctItemView ductItemView = findDuctViewById(ductId);
            if(ductItemView != null) {
                ductItemView.setDeleted(true);
            }
        }
    }

    /**
     * Linear scan comparing Integer ids with equals, so boxed values from different sources still
     * match.
     */
    protected DuctItemView findDuctViewById(Integer ductId) {
        Log.d(TAG, String.format("deleted duct:%d", ductId));
        for (Map.Entry<Duct, DuctItemView> entry : ducts.entrySet()) {
            if (entry.getKey().getId().equals(ductId)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * When the request completes, the ids it parsed are passed to removeDeletedDucts.
     */
    static class DeletedDuctsTask extends DuctIdsRequest {
        private DepartureListFragment fragment;

        public DeletedDuctsTask(DepartureListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            fragment.removeDeletedDucts(getDuctIds());
        }
    }

    /**
     * Requires a "line" parcelable argument. Lines with one direction start in "R", all others in
     * "O".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        line = getArguments().getParcelable("line");
        mode = line.getDirectionCount() == 1 ? new Direction("R") : new Direction("O");
        setHasOptionsMenu(true);
        inflater = (LayoutInflater) Objects.requireNonNull(getActivity())
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected abstract LinearLayout createHourContainer(int startHour);

    /**
     * Runs the departure query off the UI thread and hands the results to the fragment it holds.
     */
    static class DuctLoadTask extends AsyncTask<Void, Void, Void> {
        protected DepartureListFragment fragment;

        public DuctLoadTask(DepartureListFragment fragment) {
            this.fragment = fragment;
        }

        protected Void doInBackground(Void... params) {
            ContentResolver resolver = Objects.requireNonNull(fragment.getActivity()).getContentResolver();
            String selection = DuctProvider.buildSelection(fragment.line.getName(),
                    fragment.selectedDate,
                    fragment.mode.getDisplayDirection());

            // The given order column decides the sequence that showDucts groups by start hour.
            Cursor cur = resolver.query(DuctContract.CONTENT_URI, Duct.PROJECTION, selection, null, "indulas");
            // Fallback: when a round line returns no rows, the query is repeated with direction
            // "V". That direction is then locked with setMode, so refresh no longer changes it.
            if (cur.getCount() == 0 && fragment.mode.isRound()) {
                Direction mode = new Direction("V");
                cur.close();
                selection = DuctProvider.buildSelection(fragment.line.getName(),
                        fragment.selectedDate,
                        mode.getDisplayDirection());
                cur = fragment.getActivity().getContentResolver().query(DuctContract.CONTENT_URI, Duct.PROJECTION, selection, null, "indulas");

                fragment.setMode(mode);
            }
            try {
                if (cur.moveToFirst()) {
                    // Insertion order keeps the cursor's sort order, which showDucts relies on to
                    // group departures by start hour. The map is handed over only when full, as
                    // live results read it on the UI thread.
                    Map<Duct, DuctItemView> ducts = new LinkedHashMap<>(cur.getCount());
                    do {
                        Duct duct = new Duct(cur);
                        DuctItemView view = fragment.createDuctItem(duct);
                        ducts.put(duct, view);
                    } while (cur.moveToNext());
                    fragment.ducts = ducts;
                    fragment.handler.post(() -> {
                        fragment.showDucts();
                    });
                } else {
                    // With no rows, only a message is shown; ducts keeps its earlier map.
                    fragment.showMessage(fragment.getEmptyMessage(), Toast.LENGTH_LONG);
                }
            } catch (Exception ex) {
                Log.e(TAG, String.format("load duct of line error:%s", ex));
            } finally {
                // Runs whether the load succeeded, found nothing or failed.
                fragment.postDeferredUpdate();
                if (cur != null) {
                    cur.close();
                }
            }
            new DeletedDuctsTask(fragment);
            // createViewBinding can return null, in which case no constraint is applied.
            NewsViewBinding viewBinding = fragment.createViewBinding();
            if (viewBinding != null) {
                viewBinding.applyConstraint(Constraint.ConstraintType.Line, fragment.line.getId(), fragment.line.getName());
            }
            // Cleared on the background thread after all other work, so a loadDucts call made
            // before this point is still refused.
            fragment.loadTask = null;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after the load and checks whether this line is already a
            // favourite.
            new FavouriteLineExistsTask(fragment, fragment.line.getName()).execute();
        }
    }

    /**
     * Walks the departures in order, opening a new hour container and table whenever the start
     * hour rises. Example: with start hours 5, 5, 6, hour 5 gets one row of two cells plus three
     * blanks, and hour 6 gets one cell plus four blanks. A sixth departure in one hour starts a
     * second row at position 1. Departures at hour 0 never exceed the initial hour, so the row ==
     * null branch creates their container.
     */
    protected void showDucts() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // The shared static calendar is reset to now so currentHour reflects this call.
        calendar.setTime(new java.util.Date());
        LinearLayout ductContainer = getDuctContainer();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int hour = 0;
        TableRow row = null;
        TableLayout table = null;
        int position = 0;
        LinearLayout currentContainer = null;
        showFirstDuctName();
        bindMode(mode);
        for (Map.Entry<Duct, DuctItemView> entry : ducts.entrySet()) {
            Duct duct = entry.getKey();
            // Departures with a non-empty sign add an entry to the sign adapter.
            if (duct.getSignum() != null && !duct.getSignum().isEmpty()) {
                addDuctSign(duct.getSignum(), duct.getRouteName());
            }
            int startHour = duct.getStartHour();
            if (duct.getStartHour() > hour) {
                fillRow(position, row);
                hour = startHour;
                LinearLayout hourContainer = createHourContainer(hour);
                ductContainer.addView(hourContainer);
                table = createTable(hourContainer);
                position = 0;
                row = createRow();
                table.addView(row);
                // Keeps the last hour container that started at or before the current hour; the
                // hour-0 container from the branch below is never chosen.
                if (hour <= currentHour) {
                    currentContainer = hourContainer;
                }
            }
            if (row == null) {
                LinearLayout hourContainer = createHourContainer(hour);
                ductContainer.addView(hourContainer);
                table = createTable(hourContainer);
                position = 0;
                row = createRow();
                table.addView(row);
            }
            if (position < 5) {
                addDuctView(row, entry.getValue());
                position++;
            } else {
                fillRow(position, row);
                row = createRow();
                table.addView(row);

                addDuctView(row, entry.getValue());
                position = 1;
            }
        }
        fillRow(position, row);
        // The scroll applies only on the same day and is posted to the handler, so it runs after
        // this method has added all the views.
        if (currentContainer != null && Utils.isSameDay(selectedDate)) {
            handler.post(new ScrollToViewRunnable(getScrollView(), currentContainer));
        }

        // Subscription happens last, once every cell in ducts is attached.
        subscribeSync();
    }

    /**
     * Scrolls so the target's top edge meets the top of the scroll view. getTop is measured
     * relative to the target's parent.
     */
    public class ScrollToViewRunnable implements Runnable {
        ScrollView scrollView;
        View target;

        public ScrollToViewRunnable(ScrollView scrollView, View target) {
            this.scrollView = scrollView;
            this.target = target;
        }

        @Override
        public void run() {
            scrollView.scrollTo(0, target.getTop());
        }
    }

    /**
     * Live updates and location callbacks stay active only while this fragment is the current
     * back-stack entry.
     */
    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        if (isCurrentEntry()) {
            subscribeSync();
            TransitApplication.registerLocationListener(this);
        } else {
            unsubscribeSync();
            TransitApplication.unregisterLocationListener(this);
        }
    }

    protected abstract View createCell();

    /**
     * Registered with the location tracker while current; the timetable does not use the position.
     */
    @Override
    public void onAvailabilityChanged(boolean available) {
    }

    @Override
    public void onLocationUpdate(Location location) {
    }

    /**
     * Does nothing when offline or when the system property "callbus-uri" is missing or empty.
     * Otherwise it opens that URI with ACTION_VIEW.
     */
    public void openCallbus() {
        if (!TransitApplication.isOnline()) {
            return;
        }
        String callBusUrl = System.getProperty("callbus-uri");
        if (callBusUrl == null || callBusUrl.isEmpty()) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(callBusUrl)));
    }

    /**
     * Stores a FavouriteLine built from the line's name, description and type, using the line name
     * as the key.
     */
    static class FavouriteLineAddTask extends SaveItemTask<DepartureListFragment, FavouriteLine> {
        public FavouriteLineAddTask(DepartureListFragment fragment, String lineName, String description, VehicleType vehicleType) {
            super(fragment, TransitApplication.getLineFavourites(),
                    new FavouriteLine(lineName, description, vehicleType),
                    lineName);
        }
    }

    /**
     * Looks up the line favourites by line name; the result goes to the fragment.
     */
    static class FavouriteLineExistsTask extends ExistsTask<DepartureListFragment, FavouriteLine> {
        public FavouriteLineExistsTask(DepartureListFragment fragment, String lineName) {
            super(fragment, TransitApplication.getLineFavourites(),
                    lineName);
        }
    }
}
