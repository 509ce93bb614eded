/*
 * Fills in the hooks of LineListFragment for the timetable screen. It inflates the layout that
 * holds the list and the news panel, and supplies a cursor adapter that starts empty and maps the
 * projection onto the row views. A chosen line opens TimeTableFragment with that line's bundle.
 * Each resume resets the toolbar and reports the screen, and the options menu shows a search field
 * whose queries go to this fragment as its query listener.
 */
package com.melvaro.dkv.timetable;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.net.util.VehicleType;
import app.news.NewsViewBinding;
import app.ui.departures.LineListFragment;

import com.melvaro.dkv.DKVApp;
import com.melvaro.dkv.R;
import com.melvaro.dkv.news.NewsPanel;
import com.melvaro.menetrend.core.sql.line.TimeTable;

import java.util.Objects;

/**
 * Timetable line list. Each row shows a line number and an indicator coloured by vehicle type;
 * tapping a line opens TimeTableFragment.
 */
public class TimeTableLineListFragment extends LineListFragment {
    private static final String TAG = TimeTableLineListFragment.class.getName();
    /**
     * News view binding built in createView; null until then.
     */
    private NewsPanel viewHelper;
    /**
     * Set in createView; getListView returns null before createView has run.
     */
    private ListView listView;
    /**
     * SimpleCursorAdapter pairs columns[i] with viewIds[i], so the first three PROJECTION columns
     * must stay in the order tt_number, tt_line_indicator, tt_detail.
     */
    private static final String[] columns = TimeTable.PROJECTION;
    private static final int[] viewIds = new int[]{R.id.tt_number, R.id.tt_line_indicator, R.id.tt_detail};

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the toolbar and screen tracking are redone whenever the screen
        // comes back.
        refreshContent();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu must contain action_search, otherwise findItem returns null and the next line
        // throws.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Query text events go to this fragment's OnQueryTextListener methods.
        searchView.setOnQueryTextListener(this);

        setSearchMenuItem(searchItem);
    }

    @Override
    protected void bindItem(View view, int position, VehicleType vehicleType) {

    }

    @Override
    protected void bindName(View view, String lineNumber) {
        // Nothing to do in this view
    }

    @Override
    protected void bindDetail(TextView indicator, String name, VehicleType type, int position) {
        // The indicator shows the name on the background colour of its vehicle type.
        indicator.setText(name);
        indicator.setBackgroundColor(type.getColor());
    }

    @Override
    @SuppressLint("InflateParams")
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root's layout params are ignored; the caller attaches the
        // returned view.
        View view = inflater.inflate(R.layout.time_table_fragment, null);

        // Created here, so createViewBinding returns null until createView has run.
        this.viewHelper = new NewsPanel(getActivity(), view);

        this.listView = view.findViewById(R.id.time_table_list);

        return view;
    }

    @Override
    protected String getBackStackName() {
        // Every instance uses the same back stack name.
        return TimeTableLineListFragment.class.getSimpleName();
    }

    @Override
    protected void refreshContent() {
        String title = getResources().getString(R.string.ttf_action_bar_title);

        // requireNonNull throws if the fragment is no longer attached to an activity.
        updateToolbar(title, ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.top_busz), false);

        // The localized title is also the tracked screen name, so tracking names change with the
        // device language.
        DKVApp.getInstance().trackScreen(title);
    }

    @Override
    protected void openLine(Bundle bundle) {
        // Passes the bundle from LineListFragment straight on to showFragment.
        showFragment(new TimeTableFragment(), bundle);
    }

    @Override
    public NewsViewBinding createViewBinding() {
        return viewHelper;
    }

    @Override
    protected SimpleCursorAdapter createAdapter() {
        // Starts with no cursor and stays empty until one is supplied; flag 0 registers no content
        // observer.
        return new SimpleCursorAdapter(getActivity(), R.layout.time_table_item, null, columns, viewIds, 0);
    }

    @Override
    protected ListView getListView() {
        return this.listView;
    }


}
