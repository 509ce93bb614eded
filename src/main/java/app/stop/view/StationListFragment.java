/*
 * Lists a duct's stations and refreshes their live delay while the fragment is current. onCreate
 * starts loader 4 over the duct's stations. onLoadFinished builds the RouteStationAdapter and
 * starts a Timer that calls requestOnlineUpdate once per request interval. Each tick creates an
 * OnlineStationRequest unless one is still pending, and its onPostExecute hands the result to
 * applyOnlineResult, which feeds the adapter and clears the pending slot. Polling stops on pause,
 * when the fragment leaves the top of the back stack, or when the device is offline at a tick.
 * List selection goes through selectStation, which posts a SelectPositionRunnable.
 */
package app.stop.view;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import app.news.Constraint;
import app.news.NewsBaseFragment;
import app.net.http.BusInfoListLoader;
import app.net.http.LateInfoRequest;
import app.net.util.Direction;
import app.net.util.TransitApplication;

import com.melvaro.menetrend.core.sql.duct.Duct;
import com.melvaro.menetrend.core.sql.ductstation.DuctStation;
import com.melvaro.menetrend.core.sql.ductstation.DuctStationContract;
import com.melvaro.menetrend.core.sql.ductstation.DuctStationProvider;
import com.melvaro.menetrend.core.util.BaseFragment;
import com.melvaro.menetrend.core.util.Utils;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class StationListFragment extends NewsBaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener, AdapterView.OnItemClickListener,

            RouteStationAdapter.PositionListener {
    private static final String TAG = "StationListFragment";

    protected RouteStationAdapter adapter;
    protected Duct duct;
    /**
     * Non-null while a request is outstanding; it is set from timer ticks and cleared from the
     * result callback, hence volatile.
     */
    protected volatile OnlineStationRequest pendingRequest;
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks;
    private Direction lineDirection;
    /**
     * Non-null only while polling runs; requestOnlineUpdate checks it to decide whether polling is
     * still wanted.
     */
    private Timer timer;

    /**
     * Polling only starts when online and the duct's date is today; the first tick fires
     * immediately (delay 0), then every getRequestIntervalSec seconds. A running timer is
     * cancelled first.
     */
    private void startPeriodicUpdate() {
        stopPeriodicUpdate();
        if (TransitApplication.isOnline() && Utils.isSameDay(duct.getDate())) {
            timer = BaseFragment.scheduleRepeating(new OnlineRefreshTask(this), 0, BusInfoListLoader.getRequestIntervalSec(), TimeUnit.SECONDS);
        }
    }

    /**
     * cancel followed by purge drops any queued runs, and clearing the field tells
     * requestOnlineUpdate that polling has ended.
     */
    private void stopPeriodicUpdate() {
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer.purge();
        timer = null;
    }

    // Scrolls to the current station shortly after layout while the adapter is not set yet.
    protected void scheduleScrollToCurrent() {
        if (adapter != null) {
            return;
        }
        // Each call creates its own Timer for a single run 200 ms later.
        new Timer().schedule(new ScrollToCurrentTask(this), 200L);
    }

    protected abstract void initViews();

    @Override
    public void onPause() {
        super.onPause();
        stopPeriodicUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();
        startPeriodicUpdate();
    }

    protected abstract RouteStationAdapter createAdapter(Cursor cursor);

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Results that fail the isAdded() check, or that come from a loader other than id 4 (the
        // one started in onCreate), are ignored.
        if (!isAdded() || loader.getId() != 4) {
            return;
        }
        // Every load replaces the adapter. The fragment registers as position listener, so the
        // first station with a vehicle state gets selected.
        adapter = createAdapter(cursor);
        adapter.setPositionListener(this);
        getListView().setAdapter(adapter);
        // Polling starts here as well as in onResume, because applyOnlineResult discards results
        // while the adapter is null.
        startPeriodicUpdate();
        applyConstraint(Constraint.ConstraintType.Line, null, duct.getLineName());
    }

    public void applyOnlineResult(LateInfoRequest request) {
        try {
            // The finally block clears pendingRequest even when no adapter exists yet, so the next
            // tick can issue a new request.
            if (adapter == null) {
                return;
            }
            adapter.updateOnlineData(request);
            return;
        } finally {
            pendingRequest = null;
        }
    }

    protected abstract ImageView getBannerImage();

    protected abstract ListView getListView();

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        if (!isCurrentEntry()) {
            stopPeriodicUpdate();
            return;
        }
        startPeriodicUpdate();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = DuctStationProvider.buildSelection(duct.getId());
        // Selects this duct's rows, ordered numerically by the order column through the 0+ prefix.
        return new CursorLoader(getActivity(), DuctStationContract.CONTENT_URI, DuctStation.COLUMNS, selection, null, "0+sorrend");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        bundle = getArguments();
        loaderCallbacks = this;
        duct = bundle.getParcelable("duct");
        // Without a duct, no loader starts and lineDirection stays null.
        if (duct == null) {
            Log.e(TAG, "onCreate with null duct!");
            return;
        }
        lineDirection = new Direction(bundle.getString("line-direction"));
        getLoaderManager().initLoader(4, null, loaderCallbacks);
    }

    @Override
    public void onPositionChanged(int position) {
        selectStation(position);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        getBannerImage().setImageDrawable(lineDirection.getIcon());
        initViews();
        // Runs on every global layout; scheduleScrollToCurrent returns at once when an adapter
        // exists.
        getListView().getViewTreeObserver().addOnGlobalLayoutListener(this::scheduleScrollToCurrent);
    }

    /**
     * Late-info request for one duct id that reports back to its owning fragment when it
     * completes.
     */
    static class OnlineStationRequest extends LateInfoRequest {
        private StationListFragment owner;

        public OnlineStationRequest(StationListFragment owner, int ductId) {
            super(ductId);
            this.owner = owner;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            owner.applyOnlineResult(this);
        }
    }

    /**
     * Posting to the handler moves the selection off the Timer thread that ScrollToCurrentTask
     * runs on.
     */
    protected void selectStation(int position) {
        handler.post(new SelectPositionRunnable(this, position));
    }

    /**
     * Called on each timer tick. While a request is pending, the tick only logs a warning and
     * returns. When the device is offline or the timer has been cleared, polling stops instead of
     * a request being made.
     */
    protected void requestOnlineUpdate() {
        if (TransitApplication.isOnline() && timer != null) {
            if (pendingRequest != null) {
                Log.w(TAG, "Last onlineRequest isn't finihsed yet");
                return;
            }
            pendingRequest = new OnlineStationRequest(this, duct.getId());
            return;
        }
        stopPeriodicUpdate();
    }
}
