/*
 * Base list adapter holding the places near the tracked location, reloaded in the background on
 * each location update. The constructor registers it as a location observer and starts the first
 * load. LoadPlacesTask replaces the whole list and notifies the views. Every filter type is
 * enabled from the start.
 */
package app.nearplaces.ui;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import app.net.util.TransitApplication;

import com.melvaro.menetrend.core.sql.nearplaces.NearPlace;
import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;
import com.melvaro.menetrend.core.util.location.LocationObserver;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class NearPlacesAdapter extends BaseAdapter implements LocationObserver {
	protected Context context;
	protected List<NearPlace> places;
	protected Set<PoiType> poiTypes;
	protected Set<PlaceType> placeTypes;

	protected LoadPlacesTask loadTask;

	static class LoadPlacesTask extends NearPlacesLoadTask {
		private NearPlacesAdapter owner;

		public LoadPlacesTask(Context context, NearPlacesAdapter owner, Set<PoiType> poiTypes, Set<PlaceType> placeTypes) {
			super(context, poiTypes, placeTypes);
			this.owner = owner;
		}

		@Override
		protected void onPostExecute(List<NearPlace> result) {
			// The list is replaced, not merged, so rows from an earlier load disappear.
			owner.places = result;
			owner.notifyDataSetChanged();
		}
	}

	public NearPlacesAdapter(Context context) {
		this.context = context;
		this.poiTypes = new HashSet<>(PoiType.getAllTypes());
		this.placeTypes = new HashSet<>(PlaceType.getAllTypes());
		TransitApplication.registerLocationListener(this);
		loadPlaces();
	}

	private void loadPlaces() {
		// While a load is pending or running, new requests are dropped, not queued. The update
		// that arrives then is lost until the next one.
		if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			return;
		}

		// Without tracking or a known location, no load starts and places stays as it was, null
		// before the first success.
		if (!TransitApplication.isTracking()) {
			return;
		}

		Location location = TransitApplication.getLocation();
		if (location == null) {
			return;
		}

		this.loadTask = new LoadPlacesTask(this.context, this, this.poiTypes, this.placeTypes);
		this.loadTask.executeOnExecutor(TransitApplication.getExecutor(), location);
	}

	@Override
	public void onAvailabilityChanged(boolean isAvailable) {
	}

	@Override
	public void onLocationUpdate(Location location) {
		loadPlaces();
	}

	@Override
	protected void finalize() throws Throwable {
		TransitApplication.unregisterLocationListener(this);
		super.finalize();
	}

	@Override
	public Object getItem(int position) {
		// Returns null until a load has finished.
		return (this.places == null ? null : this.places.get(position));
	}

	@Override
	public long getItemId(int position) {
		// Returns -1 until a load has finished.
		return (this.places == null ? -1 : this.places.get(position).getId().longValue());
	}
}
