/*
 * Edits one plan point from typed text or a picked result; the boolean argument "pointId" selects
 * the start or the end point. search first queries the local places database in a LocalSearchTask,
 * and only when no local row matches does it fall back to a remote district geocode of the same
 * query. Results reach subclasses through showCursorResults or showSuggestions. Each selection
 * handler fetches the current PlanPoint from the host, writes its name and location and clears the
 * back stack, or calls onLocationMissing when the selection has no location.
 */
package app.geocode;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import app.net.util.TransitApplication;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlace;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlacesProvider;
import com.melvaro.menetrend.core.util.BaseFragment;
import com.melvaro.menetrend.core.util.location.LocationObserver;

import java.util.List;

/**
 * Fragment with location search editor
 */
public abstract class PlaceSearchFragment extends BaseFragment implements GeocodeTask.GeocodeListener, LocationObserver {
    protected PlanState.PlanPoint point;
    protected boolean isStartPoint;

    private PlanEditor.PlanHost planHost;
    private String query;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The attaching activity must implement PlanHost, or this cast throws.
        this.planHost = (PlanEditor.PlanHost) activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location updates arrive only while the fragment is resumed, because registering in
        // onResume is paired with unregistering here.
        TransitApplication.unregisterLocationListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TransitApplication.registerLocationListener(this);
    }

    /** Start to search matching places locally */
    public void search(CharSequence query) {
        // The query is kept so that searchRemote can reuse it if the local search finds nothing.
        this.query = query.toString();
        new LocalSearchTask(getActivity(), this).execute(this.query);
    }

    /** search with the geocoding task */
    protected void searchRemote() {
        new DistrictGeocodeTask(getActivity(), this, 15).execute(query);
    }

    @Override
    public void onReverseGeocoded(List<GeocodeTask.GeocodeItem> items) {
        if (items != null && !items.isEmpty()) {
            // The first reverse-geocoded address replaces the name set in onLocationNamed; with no
            // results the typed name stays, and the back stack is cleared either way.
            point.name = items.get(0).toString();
        }
        clearBackStack();
    }

    @Override
    public void onGeocoded(List<GeocodeTask.GeocodeItem> items) {
        if (items == null) {
            return;
        }
        // The task can finish after the fragment has been detached, so results are dropped when
        // there is no activity to build the adapter with.
        if (getActivity() == null || !this.isAdded()) {
            return;
        }

        ArrayAdapter<GeocodeTask.GeocodeItem> adapter =
                new ArrayAdapter<GeocodeTask.GeocodeItem>(getActivity(), android.R.layout.simple_list_item_1);
        adapter.addAll(items);
        showSuggestions(adapter);
    }

    @Override
    public void onLocationUpdate(Location location) {
    }

    /**
     * method called when user selected a location
     * @param selectedItem
     */
    public void onSuggestionPicked(GeocodeTask.GeocodeItem selectedItem) {
        // The point is fetched again because the host plan may now hold a different start or end
        // object than at onCreate, for example after the editor swaps them.
        updatePoint();
        point.location = selectedItem.getLocation();
        // A missing location returns before the name is set, so the point keeps its old name while
        // its location is now null.
        if (point.location == null) {
            onLocationMissing();
            return;
        }

        point.name = selectedItem.toString();
        clearBackStack();
    }

    /**
     * called when location name is selected, with the name typed in by the user
     */
    public void onLocationNamed(String name) {
        updatePoint();
        point.name = name;
        // The typed name is paired with the device's current location, and a reverse geocode of
        // that location may then replace the name in onReverseGeocoded.
        point.location = TransitApplication.getLocation();
        new ReverseGeocodeTask(getActivity(), this, 1).execute(point.location);
    }

    /**
     * method is called when place is selected from our places database cursor
     * @param place
     */
    public void onPlaceSelected(NearPlace place) {
        updatePoint();
        point.location = place.getPlaceLocation();
        if (point.location == null) {
            onLocationMissing();
            return;
        }

        point.name = place.getNameWithNumber(getStationNumberFormat());
        clearBackStack();
    }

    /** show found items in search results list */
    protected abstract void showSuggestions(ArrayAdapter<GeocodeTask.GeocodeItem> adapter);

    /** show places found in the local places database */
    protected abstract void showCursorResults(Cursor cursor);

    static class LocalSearchTask extends AsyncTask<String, Void, Cursor> {

        private PlaceSearchFragment fragment;
        private Context context;

        public LocalSearchTask(Context context, PlaceSearchFragment fragment) {
            this.fragment = fragment;
            this.context = context;
        }

        @Override
        protected Cursor doInBackground(String... params) {
            // Runs off the main thread; the cursor reaches onPostExecute on the main thread.
            return NearPlacesProvider.searchPlaces(context, params[0]);
        }

        @Override
        protected void onPostExecute(Cursor result) {
            // A non-empty cursor is handed on to showCursorResults still open; an empty one is
            // closed here, and the stored query goes to the remote geocoder instead.
            if (result.getCount() > 0) {
                fragment.showCursorResults(result);
            } else {
                result.close();
                fragment.searchRemote();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when no arguments were set, so the fragment must be created with
        // arguments that hold "pointId".
        isStartPoint = getArguments().getBoolean("pointId");
        updatePoint();
    }

    private void updatePoint() {
        // true selects the plan's start point, false its end point.
        point = isStartPoint ?
                planHost.getPlan().getStart() : planHost.getPlan().getEnd();
    }

    /**
     * method is called if no location data in place record.
     */
    protected abstract void onLocationMissing();

    protected abstract String getStationNumberFormat();
}
