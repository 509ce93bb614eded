/*
 * Shows one duct's route on a map with a side drawer listing its stations. It supplies the base
 * route map with its views, adapter, info panel, line colour and header. Choosing a near place, a
 * station or street view each opens a matching screen through showFragment. The drawer opens from
 * the left button and closes from a tap on its header; the left button is hidden while the drawer
 * is open. Zoom buttons forward to the base class through their own listeners.
 */
package com.melvaro.dkv.ductstation;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.net.util.VehicleType;
import app.stop.view.RouteMapFragment;
import app.stop.view.StationAdapter;

import com.melvaro.dkv.DKVApp;
import com.melvaro.dkv.R;
import com.melvaro.dkv.mapdetail.MapDetailPanel;
import com.melvaro.dkv.nearplaces.NearPlaceDetailFragment;
import com.melvaro.dkv.station.VirtualStationFragment;
import com.melvaro.dkv.streetview.StreetViewFragment;
import com.melvaro.menetrend.core.sql.duct.Duct;
import com.melvaro.menetrend.core.sql.ductstation.DuctStation;
import com.melvaro.menetrend.core.util.map.PlaceItem;
import com.melvaro.menetrend.core.util.map.PlaceListener;

import java.util.List;

public class DuctStationMapFragment extends RouteMapFragment {
    private DrawerLayout drawerLayout;
    private View leftPanel;
    private ListView leftList;
    private ImageView leftButton;
    private TextView numberText;
    private TextView detailText;

    @Override
    public void onPlaceChosen(PlaceItem item) {
        Bundle options = new Bundle();
        // The chosen place goes to the detail screen under "near_place".
        options.putParcelable("near_place", item);
        NearPlaceDetailFragment fragment = new NearPlaceDetailFragment();
        showFragment(fragment, options);
    }

    @Override
    public void onStationChosen(Integer identifier) {
        Bundle options = new Bundle();
        // The station screen expects its identifier under "stationId", the same key the list
        // screen uses.
        options.putInt("stationId", identifier);
        VirtualStationFragment fragment = new VirtualStationFragment();
        showFragment(fragment, options);
    }

    @Override
    protected int getMapViewId() {
        return R.id.dsmf_map;
    }

    @Override
    protected int getLineColor(String detail) {
        // The detail argument is ignored, so every route line gets the same colour.
        return getActivity().getResources().getColor(R.color.map_route_color);
    }

    @Override
    protected View getMapContainer() {
        return null;
    }

    @Override
    public DrawerLayout getDrawer() {
        return drawerLayout;
    }

    @Override
    protected View getDrawerContent() {
        return leftPanel;
    }

    @Override
    protected TextView getSubtitleView() {
        return numberText;
    }

    @Override
    protected TextView getTitleView() {
        return detailText;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container but not attached to it, so the caller adds the view.
        View v = inflater.inflate(R.layout.duct_station_map_fragment, container, false);
        numberText = (TextView)v.findViewById(R.id.smli_number);
        detailText = (TextView)v.findViewById(R.id.smli_detail);
        drawerLayout = (DrawerLayout)v.findViewById(R.id.dsmf_drawer_layout);
        leftPanel = v.findViewById(R.id.dsmf_left_panel);

        // A tap on the drawer header goes to closeInfoDrawer.
        v.findViewById(R.id.dssl_header_panel).setOnClickListener(new CloseDrawerClickListener(this));

        leftList = (ListView)v.findViewById(R.id.dsmf_left_list);
        leftButton = (ImageView)v.findViewById(R.id.dsmf_left_button);
        // Opens the drawer through the base class's openInfoDrawer.
        leftButton.setOnClickListener(new LeftButtonClickListener(this));

        v.findViewById(R.id.zoom_in).setOnClickListener(new ZoomInClickListener(this));
        v.findViewById(R.id.zoom_out).setOnClickListener(new ZoomOutClickListener(this));
        return v;
    }

    /**
     * Called from the header tap listener; it needs createView to have run, since both views are
     * found there.
     */
    protected void closeInfoDrawer() {
        drawerLayout.closeDrawer(leftPanel);
    }

    @Override
    public void onDrawerClosed(View panel) {
        super.onDrawerClosed(panel);
        // The left button is hidden while the drawer panel is open and shown again once it
        // closes, so the drawer can be reopened.
        leftButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDrawerOpened(View panel) {
        super.onDrawerOpened(panel);
        // Hiding the button while the drawer is open matches onDrawerClosed showing it again.
        leftButton.setVisibility(View.GONE);
    }

    @Override
    protected ListView getStationList() {
        return leftList;
    }

    @Override
    protected StationAdapter createAdapter(List<DuctStation> stations, Duct duct) {
        // The drawer list uses the simple adapter, built on the stations and duct the base class
        // supplies.
        return new DuctStationSimpleAdapter(getActivity(), stations, duct);
    }

    @Override
    protected PlaceListener createInfoPanel(View panel){
        return new MapDetailPanel(getActivity(), panel, this);
    }

    @Override
    public void onStreetViewChosen(Bundle extras) {
        // The extras from the chooser are passed on unchanged to the street view screen.
        showFragment(new StreetViewFragment(), extras);
    }

    @Override
    protected void bindHeader(TextView nameView, View headerView, String detail, VehicleType vehicleType) {
        // The header shows the detail text on the vehicle type's colour; headerView is not used.
        nameView.setText(detail);
        nameView.setBackgroundColor(vehicleType.getColor());
    }

    @Override
    protected String getBackStackName() {
        return DuctStationMapFragment.class.getSimpleName();
    }

    @Override
    protected void refreshContent() {
        String title = getResources().getString(R.string.dsmp_title);
        // With no vehicle type set, the generic app icon is used instead.
        updateToolbar(title, vehicleType != null ? vehicleType.getActionBarIcon() : ContextCompat.getDrawable(getActivity(), R.drawable.top_app), false);
        // The same title is also reported to screen tracking each time the content refreshes.
        DKVApp.getInstance().trackScreen(title);
    }
}
