/*
 * Virtual station screen built on DuctListFragment, supplying its views, adapters and formatting
 * through overridden hooks. createView inflates the layout, keeps references to both lists, the
 * name, stop-number and date views and the favourite icon, and attaches listeners that call back
 * into this fragment. The getters hand those views to the base class, while createAdapter,
 * createCursorAdapter and createDuctAdapter return the grouped, cursor-based and district
 * adapters. Selecting a duct opens a DuctStationFragment, and favourite results arrive in onResult
 * and are applied to the icon through the handler.
 */
package com.melvaro.dkv.station;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import app.departures.adapter.StationDepartureAdapter;
import app.news.NewsViewBinding;
import app.stationlist.CursorDuctAdapter;
import app.stationlist.DuctListFragment;
import app.stationlist.StationDuctAdapter;

import com.melvaro.dkv.DKVApp;
import com.melvaro.dkv.R;
import com.melvaro.dkv.ductstation.DuctStationFragment;
import com.melvaro.dkv.news.NewsPanel;
import com.melvaro.dkv.smartinfo.SmartInfoDistrictListAdapter;
import com.melvaro.menetrend.core.sql.duct.Duct;
import com.melvaro.menetrend.core.sql.stationitem.StationItem;

import java.util.List;

public class VirtualStationFragment extends DuctListFragment {

    private NewsPanel newsPanel;
    private ListView stationList;
    private ExpandableListView expandableList;
    private TextView nameText;
    private TextView stationText;
    private TextView dateText;
    /**
     * Package-private so VirtualStationFavoriteUpdater can change its drawable; it stays null
     * until createView has run.
     */
    ImageView favoriteIcon;

    @Override
    protected TextView getDateView() {
        return dateText;
    }

    @Override
    protected String getNotFoundMessage() {
        return getResources().getString(R.string.invalid_qr_code);
    }

    @Override
    protected ExpandableListView getExpandableList() {
        return expandableList;
    }

    @Override
    protected ListView getListView() {
        return stationList;
    }

    @Override
    protected TextView getStationNameView() {
        return nameText;
    }

    @Override
    protected TextView getStopNumberView() {
        return stationText;
    }

    @Override
    protected StationDuctAdapter createAdapter(Context context, List<StationItem> stationItems) {
        // date is inherited state, so the group adapter receives whatever date is selected at the
        // moment it is created.
        return new VirtualStationGroupAdapter(context, stationItems, date);
    }

    @Override
    protected CursorDuctAdapter createCursorAdapter(Cursor cursor) {
        // getActivity() is used as the adapter's context, so this needs the fragment to be
        // attached.
        return new VirtualStationCursorAdapter(getActivity(), cursor);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the search action from the inherited menu; if the menu lacked that item, findItem
        // would return null and this line would throw.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    protected void onDuctSelected(Duct duct) {
        Bundle args = new Bundle();
        // Passed under the "duct" key, the same key TimeTableFragment.onClick uses when it opens
        // DuctStationFragment.
        args.putParcelable("duct", duct);
        showFragment(new DuctStationFragment(), args);
    }

    @Override
    public void onResult(Boolean isFavorite) {
        // The icon change is posted to handler, not done inline, so it runs on the thread that
        // handler belongs to.
        handler.post(new VirtualStationFavoriteUpdater(this, isFavorite));
    }

    @Override
    protected String formatStopNumber(Integer stopNumber) {
        // Uses the vsl_order string, the same format the group adapter uses in formatStopNumber.
        return getResources().getString(R.string.vsl_order, stopNumber);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout attributes are not resolved
        // against a container here.
        View result = inflater.inflate(R.layout.virtual_station_fragment, null);
        newsPanel = new NewsPanel(getActivity(), result);
        stationList = (ListView) result.findViewById(R.id.vsp_list);
        stationList.setOnItemClickListener(new StationItemClickListener(this));
        expandableList = (ExpandableListView) result.findViewById(R.id.vsp_exp_list);
        expandableList.setOnChildClickListener(new VirtualStationChildClickListener(this));
        nameText = (TextView) result.findViewById(R.id.vst_name);
        stationText = (TextView) result.findViewById(R.id.vst_station);
        dateText = (TextView) result.findViewById(R.id.vsd_date);
        // The whole date panel, not only the date text, opens the date picker.
        result.findViewById(R.id.vsd_date_panel).setOnClickListener(new VirtualStationDateClickListener(this));
        favoriteIcon = (ImageView) result.findViewById(R.id.vst_favorite);
        favoriteIcon.setOnClickListener(new VirtualStationFavoriteClickListener(this));
        return result;
    }

    @Override
    protected String getBackStackName() {
        return VirtualStationFragment.class.getSimpleName();
    }

    @Override
    protected void refreshContent() {
        String title = getResources().getString(R.string.vsf_title);
        updateToolbar(title, ContextCompat.getDrawable(getActivity(), R.drawable.top_busz),false);
        // The same localized title string is used for both the toolbar and screen tracking.
        DKVApp.getInstance().trackScreen(title);
    }

    @Override
    public NewsViewBinding createViewBinding() {
        return newsPanel;
    }

    @Override
    protected StationDepartureAdapter createDuctAdapter() {
        // Only the first station item is used, so stationItems must be non-empty here or get(0)
        // throws IndexOutOfBoundsException.
        return new SmartInfoDistrictListAdapter(getActivity(), stationItems.get(0));
    }
}
