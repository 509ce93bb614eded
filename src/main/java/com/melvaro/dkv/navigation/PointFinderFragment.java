/*
 * Builds the screen for picking the start or end point of a plan: a my-place panel, a panel that
 * opens the map picker, a search field and one list that shows either near places or geocode
 * suggestions. The overrides showCursorResults and showSuggestions each replace that list's
 * adapter, and onAvailabilityChanged enables the my-place panel or greys it out. The package's
 * listener classes read the protected view fields directly, so createView must bind them before
 * any listener fires. isStartPoint picks the A or B icon and is passed on to the map picker.
 */
package com.melvaro.dkv.navigation;

import android.app.Service;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvaro.dkv.R;
import com.melvaro.dkv.nearplaces.NearPlacesCursorAdapter;
import com.melvaro.menetrend.core.util.BaseFragment;

import app.geocode.GeocodeTask.GeocodeItem;
import app.geocode.PlaceSearchFragment;
import app.net.util.TransitApplication;
import android.support.v4.content.ContextCompat;

public class PointFinderFragment extends PlaceSearchFragment {

	protected ImageView myPlaceIcon;
	protected TextView myPlaceText;
	protected View leftPanel;
	protected EditText searchEditText;
	protected ListView nearPlacesList;
	protected ImageView pointABImage;
	/**
	 * Time of the last accepted openPointMap call, read from SystemClock.elapsedRealtime; starting
	 * at 0 lets the first tap through.
	 */
	private long lastClickTime = 0L;

	/**
	 * True while the search field still holds its placeholder text; ClearPatternOnFocusListener
	 * empties the field and clears this on the first focus change.
	 */
	protected boolean placeholderShown = true;

	/**
	 * Switches the left panel between its normal look (my-place icon, black text) and its no-GPS
	 * look (grey icon variant, grey text), and enables or disables its click handling to match.
	 */
	private void setMyPlaceEnabled(boolean enabled) {
		leftPanel.setEnabled(enabled);
		if (enabled) {
			myPlaceIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(),
					R.drawable.plan_sajat_hely));
			myPlaceText.setTextColor(Color.BLACK);
		} else {
			myPlaceIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(),
					R.drawable.plan_sajat_hely_nogps));
			myPlaceText.setTextColor(Color.GRAY);
		}
	}

	@Override
	protected void showCursorResults(Cursor results) {
		// A new adapter replaces whatever the list held, which is why PlaceItemClickListener
		// accepts both Cursor and GeocodeItem items.
		nearPlacesList.setAdapter(new NearPlacesCursorAdapter(
				getActivity(),
				results,
				R.layout.nav_near_places_list_item));
	}

	@Override
	protected void showSuggestions(ArrayAdapter<GeocodeItem> adapter) {
		nearPlacesList.setAdapter(adapter);
	}

	@Override
	public void onAvailabilityChanged(boolean available) {
		setMyPlaceEnabled(available);
	}

	@Override
	protected View createView(LayoutInflater lf, ViewGroup container, Bundle savedInstanceState) {

		View view = lf.inflate(R.layout.nav_pointfinder, container, false);

		leftPanel = view.findViewById(R.id.npf_left_panel);
		leftPanel.setOnClickListener(new MyPlaceClickListener(this));

		myPlaceIcon = (ImageView) view.findViewById(R.id.npf_my_place_icon);
		myPlaceText = (TextView) view.findViewById(R.id.npf_my_place_text);
		// The first state comes from TransitApplication.isTracking; later changes arrive through
		// onAvailabilityChanged.
		setMyPlaceEnabled(TransitApplication.isTracking());

		View pointSelector = view.findViewById(R.id.npf_right_panel);
		pointSelector.setOnClickListener(new PointFinderPanelClickListener(this));
		searchEditText = (EditText) view.findViewById(R.id.npf_pattern);
		// The keyboard is requested 100 ms after inflation; ShowKeyboardRunnable opens it only if
		// the field takes focus.
		searchEditText.postDelayed(new ShowKeyboardRunnable(this), 100);
		searchEditText.addTextChangedListener(new PatternTextWatcher(this));
		// The first focus change, including the one ShowKeyboardRunnable causes, clears the
		// placeholder text.
		searchEditText.setOnFocusChangeListener(new ClearPatternOnFocusListener(this));

		nearPlacesList = (ListView) view.findViewById(R.id.npf_list);
		nearPlacesList.setOnItemClickListener(new PlaceItemClickListener(this));

		pointABImage = (ImageView) view.findViewById(R.id.npf_a_b);
		// The A icon marks a start point and the B icon an end point.
		pointABImage.setImageDrawable(
				ContextCompat.getDrawable(getActivity(),
						isStartPoint ? R.drawable.plan_a : R.drawable.plan_b)
		);
		return view;
	}

	@Override
	protected String getBackStackName() {
		return PointFinderFragment.class.getSimpleName();
	}

	@Override
	protected void refreshContent() {
	}

	@Override
	protected String getStationNumberFormat() {
		return getActivity().getString(R.string.station_formatted);
	}

	@Override
	protected void onLocationMissing() {
		Toast.makeText(getActivity(), getResources().getString(R.string.nav_location_empty),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onBackStackChanged() {
		// searchEditText is null until createView has run, so the check below covers back-stack
		// changes that happen before the views exist.
		super.onBackStackChanged();

		// Hide keyboard if it is still showing
		if (searchEditText != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().
					getSystemService(Service.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		}
	}

	protected void openPointMap() {
		// Debounce: a call within 1000 ms of the last accepted one is dropped without updating
		// lastClickTime. For example, taps at 5000 and 5600 ms open the map once (600 < 1000), and
		// a tap at 6100 ms opens it again (1100 ms after 5000).
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
			return;
		lastClickTime = SystemClock.elapsedRealtime();
		Bundle args = new Bundle();
		// PointFinderMapFragment.onCreate reads "pointId" into isStartPoint. true means the start
		// point.
		args.putBoolean("pointId", isStartPoint);
		BaseFragment pointMapFragment = new PointFinderMapFragment();
		// The bundle goes with the fragment; without it, PointFinderMapFragment.onCreate fails on
		// getArguments.
		showFragment(pointMapFragment, args);
	}

}
