/*
 * Shows near places on a map with a left station drawer, a right stop drawer, a sliding detail
 * panel and a row of POI type filter checkboxes. createView inflates the layout, stores the
 * drawer, panels, lists and buttons in fields and wires each one to a small listener class that
 * calls back into this fragment. The other methods therefore expect createView to have run first.
 * The two expandable lists get their adapters lazily, the first time getStationAdapter or
 * getStopAdapter is called, and both are built over the superclass's stations. Choosing a station,
 * place, duct or street view pushes the matching fragment with a Bundle of arguments. The
 * navigation button starts NavigationActivity, passing the selected place's name and coordinates
 * when a place is selected.
 */
package com.melvaro.dkv.nearplaces;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvaro.dkv.DKVApp;
import com.melvaro.dkv.R;
import com.melvaro.dkv.navigation.NavigationActivity;
import com.melvaro.dkv.ductstation.DuctStationFragment;
import com.melvaro.dkv.mapdetail.MapDetailPanel;
import com.melvaro.dkv.smartinfo.SmartInfoDistrictGroupAdapter;
import com.melvaro.dkv.smartinfo.SmartInfoTimeGroupAdapter;
import com.melvaro.dkv.station.VirtualStationFragment;
import com.melvaro.dkv.streetview.StreetViewFragment;
import com.melvaro.menetrend.core.sql.duct.Duct;
import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;
import com.melvaro.menetrend.core.util.map.PlaceItem;
import com.melvaro.menetrend.core.util.map.PlaceListener;
import com.melvaro.menetrend.core.util.slidinglayer.SlidingUpPanelLayout;

import android.support.v4.content.ContextCompat;
import app.nearplaces.ui.MapPlacesFragment;

/**
 * Shows the Near Places on a map.
 */
@SuppressLint("InflateParams")
public class NearPlacesMapFragment extends MapPlacesFragment implements CompoundButton.OnCheckedChangeListener {

	private DrawerLayout drawerLayout;
	private View leftPanel;
	private View rightPanel;
	private ExpandableListView leftList;
	private ExpandableListView rightList;
	private View filterView;
	private ImageView navigationButton;
	private View leftButton;
	private View rightButton;
	private SmartInfoDistrictGroupAdapter leftAdapter;
	private SmartInfoTimeGroupAdapter rightAdapter;
	private View leftCloseButton;
	private View rightCloseButton;
    private SlidingUpPanelLayout slidingLayer;

	@Override
	protected SmartInfoTimeGroupAdapter getStopAdapter() {
		// Built only on the first call, which also attaches the adapter to the right list; the
		// list shows nothing until this runs, and later calls return the same adapter.
		if (rightAdapter == null) {
			rightAdapter = new SmartInfoTimeGroupAdapter(getActivity(), stations);
			rightList.setAdapter(rightAdapter);
		}
		return rightAdapter;
	}


	/**
	 * The panel and button getters hand out the views stored by createView and return null before
	 * it has run.
	 */
	@Override
	protected View getStopPanelButton() {
		return rightButton;
	}


	@Override
	protected View getStopPanelView() {
		return rightPanel;
	}


	@Override
	protected SlidingUpPanelLayout getSlidingPanel() {
		return slidingLayer;
	}


	@Override
    protected int getCircleStrokeColor() {
		return getResources().getColor(R.color.near_places_map_circle_stroke);
    }


	@Override
	protected int getCircleStrokeWidth() {
		return 2;
	}

	/**
	 * Called by the close-button listeners; both close methods close the drawer holding the given
	 * panel inside the drawerLayout set by createView.
	 */
	protected void closeLeftPanel() {
		drawerLayout.closeDrawer(leftPanel);
	}


	protected void closeRightPanel() {
		drawerLayout.closeDrawer(rightPanel);
	}


	/**
	 * Hides both drawer buttons and locks the drawers closed, so the user can open neither drawer
	 * by button or by swipe.
	 */
	protected void hidePanels() {
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}


	public void openNavigation() {
		final Intent intent = new Intent(getActivity(), NavigationActivity.class);

		// With a selected place, its name and coordinates go into the extras under the pb_ keys,
		// with the coordinates narrowed from Double to float; for example 12.3456789 becomes about
		// 12.345679. With no selected place, the activity starts with no extras.
		if (selectedPlace != null) {
			final Bundle bundle = new Bundle();
			bundle.putString("pb_name", selectedPlace.getName());
			bundle.putFloat("pb_latitude", selectedPlace.getLatitude().floatValue());
			bundle.putFloat("pb_longitude", selectedPlace.getLongitude().floatValue());

			intent.putExtras(bundle);
			getActivity().startActivity(intent, bundle);
		} else {
			getActivity().startActivity(intent);
		}
	}


	@Override
	public void onStreetViewChosen(Bundle parameters) {
		final StreetViewFragment fragment = new StreetViewFragment();
        showFragment(fragment, parameters);
	}


	@Override
	protected void onDuctSelected(final Duct duct) {
		final Bundle bundle = new Bundle();
		bundle.putParcelable("duct", duct);

		final DuctStationFragment fragment = new DuctStationFragment();
		showFragment(fragment, bundle);
	}


	@Override
	public void onPlaceChosen(final PlaceItem place) {
		// Uses the same "near_place" key as NearPlacesListFragment.onPlaceSelected, so
		// NearPlaceDetailFragment is opened the same way from the map and from the list.
		final Bundle bundle = new Bundle();
		bundle.putParcelable("near_place", place);

		final NearPlaceDetailFragment fragment = new NearPlaceDetailFragment();
		showFragment(fragment, bundle);
	}


	@Override
	public void onStationChosen(final Integer stationId) {
		final Bundle bundle = new Bundle();
		// putInt unboxes the Integer, so a null stationId throws a NullPointerException here.
		bundle.putInt("stationId", stationId);

		final VirtualStationFragment fragment = new VirtualStationFragment();
		showFragment(fragment, bundle);
	}


	@Override
	protected void onMarkerClick(final PlaceItem place) {
        final PlaceType pt = place.getPlaceType();
        if (pt != null && pt.getParentType() == null) {
        }
	}

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.near_places_map_fragment, container, false);
		drawerLayout = (DrawerLayout) rootView.findViewById(R.id.npmm_drawer_layout);
		// Registers this fragment, which the superclass makes a drawer listener, for the drawer's
		// open, close and slide events.
		drawerLayout.setDrawerListener(this);

		leftPanel = rootView.findViewById(R.id.np_left_panel);
		// Both panels use the same header id, so the header is looked up inside each panel; a
		// lookup from rootView would return only the first match found.
		leftPanel.findViewById(R.id.dssl_header).setOnClickListener(new LeftPanelHeaderClickListener(this));
		leftList = (ExpandableListView) rootView.findViewById(R.id.smf_left_list);
		leftList.setOnChildClickListener(new LeftListChildClickListener(this));

		rightPanel = rootView.findViewById(R.id.np_right_panel);
		rightPanel.findViewById(R.id.dssl_header).setOnClickListener(new RightPanelHeaderClickListener(this));
		rightList = (ExpandableListView) rootView.findViewById(R.id.smf_right_list);
		rightList.setOnChildClickListener(new RightListChildClickListener(this));

		filterView = rootView.findViewById(R.id.np_filter);
		navigationButton = (ImageView) rootView.findViewById(R.id.np_navigation);
		navigationButton.setOnClickListener(new NavigationButtonClickListener(this));

		leftButton = rootView.findViewById(R.id.np_left_button);
		leftButton.setOnClickListener(new LeftButtonClickListener(this));
		leftCloseButton = rootView.findViewById(R.id.np_left_close);
		leftCloseButton.setOnClickListener(new LeftCloseClickListener(this));

		rightButton = rootView.findViewById(R.id.np_right_button);
		rightButton.setOnClickListener(new RightButtonClickListener(this));
		rightCloseButton = rootView.findViewById(R.id.np_right_close);
		rightCloseButton.setOnClickListener(new RightCloseClickListener(this));

		slidingLayer = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layer);

		rootView.findViewById(R.id.zoom_in).setOnClickListener(new ZoomInClickListener(this));
		rootView.findViewById(R.id.zoom_out).setOnClickListener(new ZoomOutClickListener(this));
		// Runs after all other views are wired, and reads the superclass's poiTypes to preselect
		// the checkboxes.
		addPoiTypeCheckboxes(rootView);

        return rootView;
    }


	@Override
	protected PlaceListener createMarkerManager(final View rootView) {
		return new MapDetailPanel(getActivity(), rootView, this);
	}


    @Override
    protected String getBackStackName() {
        return NearPlacesMapFragment.class.getSimpleName();
    }


    protected void addPoiTypeCheckboxes(final View rootView) {
		final LinearLayout poiTypeLayout = (LinearLayout) rootView.findViewById(R.id.npspt_poi_selects);
		final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// One checkbox row is added per POI type. Each checkbox carries its PoiType as its tag,
		// which onCheckedChanged reads to know which type was toggled.
		for (final PoiType poiType : PoiType.getAll()) {
			final View view = inflater.inflate(R.layout.poi_select_item_checkbox, null);
			final ImageView imgView = (ImageView) view.findViewById(R.id.psi_img);
			imgView.setImageDrawable(poiType.getIcon());

			final CheckBox checkBox = (CheckBox) view.findViewById(R.id.psi_checkbox);
            // A type starts checked only if the current poiTypes selection already contains it.
            final boolean selected = poiTypes.contains(poiType);

			checkBox.setText(poiType.getName());

			checkBox.setTag(poiType);
			checkBox.setSelected(selected);
            checkBox.setChecked(selected);
			// The listener is attached after setChecked, so setting the initial state does not
			// fire onCheckedChanged or change the selection.
			checkBox.setOnCheckedChangeListener(this);

			poiTypeLayout.addView(view);
		}
	}


	@Override
	protected void setDetailVisible(final boolean visible) { 
		// Only the icon changes: one drawable while the detail is visible, the other while it is
		// hidden.
		navigationButton.setImageDrawable(
				ContextCompat.getDrawable(getActivity(), visible ? R.drawable.start_utvonaltervezes_yellow : R.drawable.start_utvonaltervezes_inaktiv));
	}


	@Override
	protected void refreshContent() {
		// The default title is used only when frameTitle is still unset, so a title set earlier is
		// kept. Tracking, however, always reports the near-places string, whatever title is shown.
		if (frameTitle == null) {
			frameTitle = getResources().getString(R.string.near_places);
		}

		updateToolbar(frameTitle, ContextCompat.getDrawable(getActivity(), R.drawable.top_plan), false);

		final DKVApp dkvApp = DKVApp.getInstance();
		dkvApp.trackScreen(getResources().getString(R.string.near_places));
	}


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		final Object tag = buttonView.getTag();

		// The tag decides which selection changes; a tag of any other type, including null, is
		// ignored.
		if (tag instanceof PoiType) {
			setPoiTypeSelected((PoiType) buttonView.getTag(), isChecked);
		} else if (tag instanceof PlaceType) {
			setPlaceTypeSelected((PlaceType) tag, isChecked);
		}
    }


	@Override
	protected int getMapViewId() {
		return R.id.np_map;
	}


	@Override
	protected DrawerLayout getDrawerLayout() {
		return drawerLayout;
	}


	@Override
	protected int getCircleFillColor() {
		return getResources().getColor(R.color.near_places_map_circle_fill);
	}


	@Override
	protected View getPanelHeader() {
		return filterView;
	}


	@Override
	protected SmartInfoDistrictGroupAdapter getStationAdapter() {
		// Built lazily like getStopAdapter: the first call creates the adapter over the stations
		// and attaches it to the left list, and later calls reuse it.
		if (leftAdapter == null) {
			leftAdapter = new SmartInfoDistrictGroupAdapter(getActivity(), "", stations);
			leftList.setAdapter(leftAdapter);
		}

		return leftAdapter;
	}


	@Override
	protected View getStationPanelButton() {
		return leftButton;
	}


	@Override
	protected View getStationPanelView() {
		return leftPanel;
	}
}
