/*
 * Station map screen with two sliding drawers over the map. The left drawer uses
 * SmartInfoDistrictGroupAdapter and the right uses SmartInfoTimeGroupAdapter, both built in
 * showStationItems from the same station items. createView wires every button and list to small
 * listener classes that call back into this fragment, so it must run before any drawer, zoom or
 * navigation callback. Opening a drawer hides its toggle button and starts that side's adapter
 * timer, while any close restores both buttons and stops both timers. Tapping a departure in
 * either list resolves a duct from the trip's priority and the current time, then opens it in the
 * duct station screen.
 */
package com.melvaro.dkv.station;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import app.net.http.SmartRefreshTask.TripItem;
import app.stationlist.StationDetailFragment;

import com.melvaro.dkv.DKVApp;
import com.melvaro.dkv.R;
import com.melvaro.dkv.ductstation.DuctStationFragment;
import com.melvaro.dkv.mapdetail.MapDetailPanel;
import com.melvaro.dkv.nearplaces.NearPlaceDetailFragment;
import com.melvaro.dkv.navigation.NavigationActivity;
import com.melvaro.dkv.smartinfo.SmartInfoDistrictGroupAdapter;
import com.melvaro.dkv.smartinfo.SmartInfoTimeGroupAdapter;
import com.melvaro.dkv.streetview.StreetViewFragment;
import com.melvaro.menetrend.core.sql.duct.Duct;
import com.melvaro.menetrend.core.sql.duct.DuctProvider;
import com.melvaro.menetrend.core.util.map.PlaceItem;
import com.melvaro.menetrend.core.util.map.PlaceListener;

import java.util.Date;

/**
 * Fragment responsible for showing the vehicles at a station.
 */
public class StationMapFragment extends StationDetailFragment {
    private View leftPanel;
    private View rightPanel;
    private ImageView navigationButton;
    private ExpandableListView leftList;
    private ExpandableListView rightList;
    private View leftCloseButton;
    private View rightCloseButton;
    private DrawerLayout drawerLayout;
    private ImageView leftButton;
    private ImageView rightButton;
    private TextView titleView;
    /**
     * The adapters are set only in showStationItems and stay null until then. The drawer callbacks
     * and both child-click handlers dereference them.
     */
    private SmartInfoDistrictGroupAdapter leftAdapter;
    private SmartInfoTimeGroupAdapter rightAdapter;

    /*
     * Open the navigation, passing the focused place if there is one.
     */
    public void openNavigation() {
        Intent intent = new Intent(getContext(), NavigationActivity.class);
        // With a selected place, its name and coordinates go in as extras under the pb_ keys, the
        // coordinates narrowed to float by floatValue. Without a selected place, the activity
        // starts with no extras.
        if(selectedPlace != null) {
            Bundle bundle = new Bundle();
            bundle.putString("pb_name", selectedPlace.getName());
            bundle.putFloat("pb_latitude", selectedPlace.getLatitude().floatValue());
            bundle.putFloat("pb_longitude", selectedPlace.getLongitude().floatValue());
            intent.putExtras(bundle);
            getContext().startActivity(intent, bundle);
        }
        else {
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onStreetViewChosen(Bundle extras) {
        showFragment(new StreetViewFragment(), extras);
    }

    /*
     * Hide the search action.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // This hides the shared search item that StationListFragment makes visible, so search is
        // not offered on the map.
        searchItem.setVisible(false);
    }

    /*
     * A geo place has been chosen, open a page for the selected place.
     */
    @Override
    public void onPlaceChosen(PlaceItem place) {
        Bundle arguments = new Bundle();
        // The place is sent as a parcelable under "near_place" for the detail screen.
        arguments.putParcelable("near_place", place);
        showFragment(new NearPlaceDetailFragment(), arguments);
    }

    /*
     * Open virtual station.
     */
    @Override
    public void onStationChosen(Integer id) {
        Bundle arguments = new Bundle();
        // putInt unboxes id, so a null id throws here.
        arguments.putInt("stationId", id);
        showFragment(new VirtualStationFragment(), arguments);
    }

    /*
     * Check if a child is clicked, and navigate.
     */
    protected boolean onLeftChildClick(int groupPosition, int childPosition) {
        // The cast assumes the left adapter's children are TripItem objects. A null child returns
        // false, leaving the click unconsumed.
        TripItem tripItem = (TripItem) leftAdapter.getChild(groupPosition, childPosition);
        if(tripItem == null) {
            return false;
        }
        Date now = new Date();
        // The current time is passed with the trip's priority, so the duct is looked up for the
        // moment of the tap.
        Duct duct = DuctProvider.findDuct(getContext(), tripItem.getPriority(), now);
        Bundle arguments = new Bundle();
        arguments.putParcelable("duct", duct);
        showFragment(new DuctStationFragment(), arguments);
        return true;
    }

    /*
     * Create the view by inflating the layout.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.station_map_fragment, container, false);
        navigationButton = (ImageView) v.findViewById(R.id.smf_navigation);
        navigationButton.setOnClickListener(new NavigationClickListener(this));

        drawerLayout = (DrawerLayout) v.findViewById(R.id.smf_drawer_layout);
        // The fragment itself is registered as the drawer listener, which is how onDrawerOpened
        // and onDrawerClosed below receive panel events.
        drawerLayout.setDrawerListener(this);

        leftPanel = v.findViewById(R.id.smf_left_panel);
        leftList = (ExpandableListView) v.findViewById(R.id.smf_left_list);
        leftList.setOnChildClickListener(new LeftChildClickListener(this));
        // Removing the built-in group indicator leaves the adapters' collapsed and expanded arrow
        // icons as the only group arrow.
        leftList.setGroupIndicator(null);

        rightPanel = v.findViewById(R.id.smf_right_panel);
        rightList = (ExpandableListView) v.findViewById(R.id.smf_right_list);
        rightList.setOnChildClickListener(new RightChildClickListener(this));
        rightList.setGroupIndicator(null);

        leftButton = (ImageView) v.findViewById(R.id.smf_left_button);
        leftButton.setOnClickListener(new LeftToggleClickListener(this));
        rightButton = (ImageView) v.findViewById(R.id.smf_right_button);
        rightButton.setOnClickListener(new RightToggleClickListener(this));

        titleView = (TextView) v.findViewById(R.id.smf_title);

        leftCloseButton = v.findViewById(R.id.smf_left_close);
        leftCloseButton.setOnClickListener(new LeftCloseClickListener(this));
        rightCloseButton = v.findViewById(R.id.smf_right_close);
        rightCloseButton.setOnClickListener(new RightCloseClickListener(this));

        // The zoom buttons are looked up by id without keeping fields. Their listeners call the
        // zoomIn and zoomOut methods this fragment inherits.
        v.findViewById(R.id.zoom_in).setOnClickListener(new ZoomInClickListener(this));
        v.findViewById(R.id.zoom_out).setOnClickListener(new ZoomOutClickListener(this));

        return v;
    }

    protected boolean onRightChildClick(int groupPosition, int childPosition) {
        // This mirrors onLeftChildClick but reads from the right adapter, so both drawers open the
        // same duct screen for a trip.
        TripItem tripItem = (TripItem) rightAdapter.getChild(groupPosition, childPosition);
        if(tripItem == null) {
            return false;
        }
        Date now = new Date();
        Duct duct = DuctProvider.findDuct(getContext(), tripItem.getPriority(), now);
        Bundle arguments = new Bundle();
        arguments.putParcelable("duct", duct);
        showFragment(new DuctStationFragment(), arguments);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDrawerOpened(View panel) {
        super.onDrawerOpened(panel);
        // The panel is matched by identity against the views captured in createView. A panel that
        // is neither one leaves the buttons and timers unchanged.
        if(panel == leftPanel) {
            leftButton.setVisibility(View.INVISIBLE);
            leftAdapter.startTimer();
        }
        if(panel == rightPanel) {
            rightAdapter.startTimer();
            rightButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDrawerClosed(View panel) {
        super.onDrawerClosed(panel);
        // Closing either drawer makes both toggle buttons visible and stops both adapter timers,
        // not only the closed side's.
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        leftAdapter.stopTimer();
        rightAdapter.stopTimer();
    }

    /*
     * Create the station map view.
     */
    @Override
    protected PlaceListener createPlaceListener(View v) {
        // The map detail panel receives the root view and this fragment, which it is handed as a
        // callback target.
        return new MapDetailPanel(getContext(), v, this);
    }

    /*
     * The back stack name for stations.
     */
    @Override
    protected String getBackStackName() {
        return StationMapFragment.class.getSimpleName();
    }

    /*
     * Change the navigation icon.
     */
    @Override
    protected void setDetailsVisible(boolean on) {
        // When on is true the yellow route-planning icon is shown, otherwise the inactive one.
        // Only the icon changes here; the click listener stays attached.
        navigationButton.setImageDrawable(ContextCompat.getDrawable(getContext(), on ? R.drawable.start_utvonaltervezes_yellow : R.drawable.start_utvonaltervezes_inaktiv));
    }

    /*
     * Set up the action bar and track the screen.
     */
    @Override
    protected void refreshContent() {
        String title = getResources().getString(R.string.stmf_title);
        updateToolbar(title, ContextCompat.getDrawable(getContext(), R.drawable.top_station), false);
        DKVApp.getInstance().trackScreen(title);
    }

    @Override
    protected int getMapViewId() {
        return R.id.smf_map;
    }

    @Override
    protected void showStationItems() {
        // Each call builds fresh adapters from the inherited station and stationItems and replaces
        // the previous ones. Both values must be set before this runs.
        leftAdapter = new SmartInfoDistrictGroupAdapter(getContext(), station.getName(), stationItems);
        leftList.setAdapter(leftAdapter);
        rightAdapter = new SmartInfoTimeGroupAdapter(getContext(), stationItems);
        rightList.setAdapter(rightAdapter);
    }

    @Override
    public TextView getNameView() {
        return titleView;
    }

    /*
     * Left button is clicked.
     */
    public void openLeftPanel() {
        // leftPanel must be a drawer child of drawerLayout for openDrawer and closeDrawer to act
        // on it.
        drawerLayout.openDrawer(leftPanel);
    }

    protected void closeLeftPanel() {
        drawerLayout.closeDrawer(leftPanel);
    }

    /*
     * Right button is clicked.
     */
    public void openRightPanel() {
        // rightPanel is opened directly; the toggle button is hidden afterwards by onDrawerOpened,
        // not here.
        drawerLayout.openDrawer(rightPanel);
    }

    protected void closeRightPanel() {
        drawerLayout.closeDrawer(rightPanel);
    }
}
