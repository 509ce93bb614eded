/*
 * Lets the user pick a plan point on a map or through an address search. onCreate reads which side
 * is edited from the arguments and takes the matching pin and plan point as selectedPoint. Geocode
 * results fill the list and pin the first hit, a tapped row goes to onPlaceChosen and its text is
 * copied into the search view, and reverse-geocode results write their name and location into
 * selectedPoint. updateMapView shows selectedPoint's name, and the OK button hands control back
 * through returnToPlan. onCreateOptionsMenu must run before onPlaceChosen, which uses searchView.
 */
package com.melvaro.dkv.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.List;

import app.geocode.GeocodeTask.GeocodeItem;
import app.geocode.MapPlacePicker;
import android.support.v4.content.ContextCompat;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.melvaro.dkv.R;

public class PointFinderMapFragment extends MapPlacePicker {

	protected ListView resultList;
	private ImageView pointABIcon;
	private TextView addressDetailView;
	private SearchView searchView;

	@Override
	protected View createItemView(GeocodeItem item, View recycledView, ViewGroup parent, int resourceId) {
		// Reuses the recycled row when the list supplies one, and inflates resourceId only when it
		// is null; the row shows the item's toString.
		if (recycledView == null) {
			recycledView = getActivity().getLayoutInflater().inflate(resourceId, parent, false);
		}
		TextView itemView = (TextView) recycledView.findViewById(R.id.nmfli_description);
		itemView.setText(item.toString());
		return recycledView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		MenuItem searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);
		final SearchView searchView = (SearchView) searchMenuItem.getActionView();
		searchView.setOnQueryTextListener(this);
		// The item is passed to the base class, and the view is kept so onPlaceChosen can show the
		// chosen place's text.
		setSearchMenuItem(searchMenuItem);
		this.searchView = searchView;
	}

	@Override
	public void onPlaceChosen(GeocodeItem place) {
		super.onPlaceChosen(place);
		// With false the text is set without being submitted, so no new search starts from the
		// query listener.
		searchView.setQuery(place.toString(), false);
	}

	@Override
	public void onReverseGeocoded(List<GeocodeItem> result) {
		// Only the first result is used; a null or empty list, or a null first item, leaves the
		// point and the map unchanged.
		if (result == null || result.isEmpty()) {
			return;
		}
		GeocodeItem item = result.get(0);
		if (item == null) {
			return;
		}
		// Falls back to the start or end point, chosen by isStartPoint, the same way onCreate
		// does.
		if (selectedPoint == null) {
			selectedPoint = isStartPoint ? planHost.getPlan().getStart() : planHost
					.getPlan().getEnd();
		}
		// Name and location come from the same item, so the address text and the marker agree.
		selectedPoint.name = item.toString();
		selectedPoint.location = item.getLocation();
		showLocationMarker(item.getLocation(), item.toString(), pinIcon);
		updateMapView();
	}

	@Override
	public void onGeocoded(List<GeocodeItem> result) {
		// The adapter is rebuilt for every result; the marker moves only for a non-empty result,
		// to its first item.
		PlaceItemAdapter adapter = new PlaceItemAdapter(
				getActivity(),
				this,
				R.layout.nav_map_finder_list_item,
				result);
		resultList.setAdapter(adapter);
		if (result != null && !result.isEmpty()) {
			GeocodeItem location = result.get(0);
			showLocationMarker(location.getLocation(), location.toString(), pinIcon);
		}
	}

	@Override
	protected View createView(LayoutInflater lf, ViewGroup container, Bundle savedInstanceState) {

		View view = lf.inflate(R.layout.nav_pointfinder_map, container, false);

		pointABIcon = (ImageView) view.findViewById(R.id.npfm_point_a_b);
		pointABIcon.setImageDrawable(
				ContextCompat.getDrawable(getActivity(),
						isStartPoint ? R.drawable.plan_a : R.drawable.plan_b)
		);

		resultList = (ListView) view.findViewById(R.id.npfm_list);
		resultList.setOnItemClickListener(new MapResultItemClickListener(this));

		addressDetailView = (TextView) view.findViewById(R.id.npfm_adddress_detail);

		View okButton = view.findViewById(R.id.npfm_address_ok);
		okButton.setOnClickListener(new AddressOkClickListener(this));
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null and carry "pointId" from
		// PointFinderFragment.openPointMap. true stands for the start point.
		isStartPoint = getArguments().getBoolean("pointId");

		// A start point gets the A result pin and an end point the B pin; selectedPoint starts as
		// that plan point so updateMapView has a name to show before any geocoding.
		pinIcon = BitmapDescriptorFactory.fromResource(isStartPoint ? R.drawable.plan_res_a : R.drawable.plan_res_b);
		selectedPoint=isStartPoint ? planHost.getPlan().getStart() : planHost
				.getPlan().getEnd();

	}

	@Override
	protected String getBackStackName() {
		return PointFinderMapFragment.class.getSimpleName();
	}

	@Override
	protected void refreshContent() {
	}

	@Override
	protected int getMapViewId() {
		return R.id.npfm_map;
	}

	@Override
	protected void updateMapView() {
		// Needs addressDetailView from createView and a non-null selectedPoint, which onCreate
		// sets.
		addressDetailView.setText(selectedPoint.name);
	}
}
