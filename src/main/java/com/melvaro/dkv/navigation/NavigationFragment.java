/*
 * Route-planning screen built on PlanEditor. createView inflates the layout and binds the start
 * and end panels, date and time fields, timing spinner, settings list, result list and favourite
 * icon, each to a small listener class that calls back into this fragment. The settings list has
 * one group with one child row, built by NavSettingsAdapter; that row's checkboxes and spinner
 * start from the PlanState returned by host.getPlan() and push user changes to the fragment's
 * setters. refreshDisplay and refreshControls copy plan state back into the titles and controls,
 * and search outcomes arrive through showRoutes, showNoRoute, showServerError or showInvalidInput.
 * onCreate builds the date and time formatters that showDate and showTime need.
 */
package com.melvaro.dkv.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.geocode.PlanEditor;
import app.geocode.PlanState;
import com.melvaro.dkv.DKVApp;
import com.melvaro.dkv.R;

import android.support.v4.content.ContextCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Klasse a tervezői nézethez.
 */
public class NavigationFragment extends PlanEditor {

    /**
     * Outer scroll container. GroupExpandListener and GroupCollapseListener refresh its drawable
     * state after resizing the settings list.
     */
    protected ScrollView scrollView;

    private View panelA;
    private View panelB;
    private View reverseButton;
    private View deleteA;
    private View deleteB;

    /**
     * A beállítások listája.
     */
    protected ExpandableListView settingsList;

    /**
     * Medium-style date format in the default locale, created in onCreate and used by showDate.
     */
    private DateFormat dateFormat;
    /**
     * 24-hour HH:mm format in the default locale, created in onCreate and used by showTime.
     */
    private SimpleDateFormat timeFormat;
    /**
     * Created by initSettingsAdapter during createView. refreshControls returns early while it is
     * null.
     */
    private NavSettingsAdapter settingsAdapter;

    private TextView dateView;
    private TextView timeView;
    private TextView titleA;
    private TextView titleB;
    /**
     * refreshControls sets its position from state.timeMode. User choices reach setTimeMode
     * through TimingSpinnerListener.
     */
    private Spinner timingSpinner;

    private View planningButton;

    /**
     * Hidden when the view is created and again when no route is found. Only showRoutes makes it
     * visible.
     */
    private View resultPanel;
    private ListView resultList;

    /**
     * Set to the blue drawable in onPlanConfirmed and to the yellow one after a successful save in
     * addToFavourites.
     */
    private ImageView favouriteIcon;

    /**
     * A beállítások listájához szükséges adapter.
     */
    class NavSettingsAdapter extends BaseExpandableListAdapter {
        /**
         * References into childView, reassigned on each getChildView call. They stay null until
         * the child row is first built, which is why every set method below checks for null.
         */
        CheckBox walkOnlyBox;
        CheckBox tramBox;
        CheckBox busBox;
        CheckBox trolleyBox;
        CheckBox lowFloorBox;
        Spinner attributeSpinner;
        /**
         * The one inflated settings row. It is created once and returned from every getChildView
         * call.
         */
        View childView;
        /**
         * Lets the listener classes reach the enclosing fragment through the adapter they hold.
         */
        final NavigationFragment fragment = NavigationFragment.this;

        /**
         * Created in initSettingsAdapter.
         */
        private NavSettingsAdapter() {
        }

        /**
         * Alkalmazni kell a mentett beállításokat.
         *
         * @param sel A beállítás azonosítója.
         */
        public void setPreferenceSelection(final int sel) {
            // Does nothing until the settings row has been built. The index comes from
            // PlanState.AttributeIndex.indexOf, as in getChildView.
            if (attributeSpinner != null) {
                attributeSpinner.setSelection(sel);
            }
        }

        /**
         * Alkalmazni kell az állapotfrissítést a buszezés esetén.
         *
         * @param bus Kell-e busz.
         */
        public void setBus(boolean bus) {
            // CompoundButton.setChecked notifies the attached listener when the state changes.
            // Setting true here can therefore untick walk-only and call setBusAllowed through
            // BusCheckListener.
            if (busBox != null) {
                busBox.setChecked(bus);
            }
        }

        /**
         * Alkalmazni kell az állapotfrissítést a rövid lépcsőfokos esetén.
         *
         * @param floor Kell-e rövid lépcsőfokos.
         */
        public void setLowFloor(boolean floor) {
            // A change fires LowFloorCheckListener. Ticking can untick walk-only before
            // setLowFloorOnly is called.
            if (lowFloorBox != null) {
                lowFloorBox.setChecked(floor);
            }
        }

        /**
         * Alkalmazni kell az állapotfrissítést a tram esetén.
         *
         * @param tram Kell-e tram.
         */
        public void setTram(boolean tram) {
            // A change fires TramCheckListener, which calls setTramAllowed with the new state.
            if (tramBox != null) {
                tramBox.setChecked(tram);
            }
        }

        /**
         * Alkalmazni kell az állapotfrissítést a troli esetén.
         *
         * @param trolley Kell-e troli.
         */
        public void setTrolley(boolean trolley) {
            // A change fires TrolleyCheckListener, which calls setTrolleyAllowed with the new
            // state.
            if (trolleyBox != null) {
                trolleyBox.setChecked(trolley);
            }
        }

        @Override
        public int getGroupCount() {
            // One group, the collapsible header, holding a single child, the settings row.
            return 1;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // There are no backing data objects. The views are built directly from PlanState.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, and hasStableIds below reports false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // Inflates the header only when no recycled view is offered. In both cases the arrow
            // is then reset: the close drawable when expanded, the open drawable when collapsed.
            if (convertView == null) {
                LayoutInflater infl = (LayoutInflater) getActivity()
                        .getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
                convertView = infl.inflate(R.layout.nav_settings_group, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.nsg_collapse))
                    .setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            isExpanded ? R.drawable.map_slide_group_close : R.drawable.map_slide_group_open));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // The state may be null. Each control then uses a default: walk-only and low-floor
            // unticked, tram, trolley and bus ticked, and the spinner at index 0.
            final PlanState state = host.getPlan();

            // childView is inflated at most once and is returned on later calls whatever
            // convertView is offered.
            if ((convertView == null) && (childView == null)) {
                childView = ((LayoutInflater) getActivity()
                        .getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE)).
                        inflate(R.layout.nav_settings_child, parent, false);
            }

            // Each call fetches and binds every control again. setChecked runs before the new
            // listener is attached, but from the second call on the listener from the previous
            // call is still on the box, so a changed state can fire it.
            walkOnlyBox = childView.findViewById(R.id.nsc_walk_only);
            walkOnlyBox.setChecked(state != null && state.walkOnly);
            walkOnlyBox.setOnCheckedChangeListener(new WalkOnlyCheckListener(this));

            tramBox = childView.findViewById(R.id.nsc_tram);
            tramBox.setChecked(state == null || state.tram);
            tramBox.setOnCheckedChangeListener(new TramCheckListener(this));

            trolleyBox = childView.findViewById(R.id.nsc_trolley);
            trolleyBox.setChecked(state == null || state.trolley);
            trolleyBox.setOnCheckedChangeListener(new TrolleyCheckListener(this));

            busBox = childView.findViewById(R.id.nsc_bus);
            busBox.setChecked(state == null || state.bus);
            busBox.setOnCheckedChangeListener(new BusCheckListener(this));

            lowFloorBox = childView.findViewById(R.id.nsc_low_floor_only);
            // The low-floor box starts ticked only when a state exists and its lowFlow flag is
            // set.
            lowFloorBox.setChecked(state != null && state.lowFlow);
            lowFloorBox.setOnCheckedChangeListener(new LowFloorCheckListener(this));

            attributeSpinner = childView.findViewById(R.id.nsc_setting_attribs);
            // Uses the same preference-to-position mapping as refreshControls, with animate false.
            attributeSpinner.setSelection(state == null ? 0 : PlanState.AttributeIndex.indexOf(state.preference), false);
            attributeSpinner.setOnItemSelectedListener(new AttributeSpinnerListener(this));
            return childView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // The row itself is never selectable; its checkboxes and spinner take input on their
            // own.
            return false;
        }
    }

    /**
     * Must run after settingsList has been looked up, as createView does.
     */
    private void initSettingsAdapter() {
        settingsAdapter = new NavSettingsAdapter();
        settingsList.setAdapter(settingsAdapter);
    }

    @Override
    protected void refreshDisplay() {
        // Unlike refreshControls, this assumes a non-null plan state.
        final PlanState state = host.getPlan();
        // The start point counts as unset when it is null or its name is null or empty. The title
        // then shows the placeholder string in grey; otherwise it shows the name in black.
        boolean aInvalid = state.getStart() == null || state.getStart().name == null
                || state.getStart().name.isEmpty();
        titleA.setText(aInvalid ?
                getResources().getString(R.string.nav_starting_point) : state.getStart().name);
        titleA.setTextColor(getActivity().getResources().getColor(aInvalid ? R.color.grey : android.R.color.black));
        // The same rule applies to the end point, with its own placeholder string.
        boolean bInvalid = state.getEnd() == null || state.getEnd().name == null
                || state.getEnd().name.isEmpty();
        titleB.setText(bInvalid ?
                getResources().getString(R.string.nav_end_point) : state.getEnd().name);
        titleB.setTextColor(getActivity().getResources().getColor(bInvalid ? R.color.grey : android.R.color.black));
    }

    @Override
    protected void refreshControls() {
        // Returns before createView has built the adapter, or when there is no plan state.
        if (settingsAdapter == null) {
            return;
        }

        final PlanState state = host.getPlan();
        if (state == null) {
            return;
        }

        // Each adapter setter acts only once the settings row exists. Box changes fire their
        // listeners, which pass the values back to the fragment's setters.
        settingsAdapter.setBus(state.bus);
        settingsAdapter.setLowFloor(state.lowFlow);
        settingsAdapter.setTram(state.tram);
        settingsAdapter.setTrolley(state.trolley);
        settingsAdapter.setPreferenceSelection(PlanState.AttributeIndex.indexOf(state.preference));
        // The spinner position is the ordinal of state.timeMode, so the spinner entries follow
        // that enum's order.
        timingSpinner.setSelection(state.timeMode.ordinal(), false);
    }

    /**
     * A szerkesztett pont kedvenc pontba mentése.
     */
    protected void addToFavourites() {
        // The icon turns yellow only when saveFavouritePlan returns true; otherwise it is left as
        // it was.
        if (saveFavouritePlan()) {
            favouriteIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                    R.drawable.fav_yellow));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Adds the main menu. Its settings item opens the preferences screen through
        // SettingsMenuClickListener.
        menuInflater.inflate(R.menu.main, menu);
        menu.findItem(R.id.action_settings).setOnMenuItemClickListener(new SettingsMenuClickListener(this));
    }

    @Override
    protected void showDate(final Date date) {
        // dateFormat is assigned in onCreate(). A call before that throws NullPointerException.
        dateView.setText(dateFormat.format(date));
    }

    @Override
    protected void showTime(final Date date) {
        // Example: 2:05 pm shows as 14:05. timeFormat is also created in onCreate.
        timeView.setText(timeFormat.format(date));
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each control is found in the inflated layout and bound to a listener that holds this
        // fragment.
        View rootView = inflater.inflate(R.layout.nav_start_fragment, container, false);

        scrollView = rootView.findViewById(R.id.nsf_scroll_view);
        panelA = rootView.findViewById(R.id.nsre_panel_a);
        panelA.setOnClickListener(new PanelAClickListener(this));
        panelB = rootView.findViewById(R.id.nsre_panel_b);
        panelB.setOnClickListener(new PanelBClickListener(this));
        reverseButton = rootView.findViewById(R.id.nsre_reverse);
        reverseButton.setOnClickListener(new ReverseClickListener(this));
        deleteA = rootView.findViewById(R.id.nsre_delete_a);
        deleteA.setOnClickListener(new DeleteAClickListener(this));
        deleteB = rootView.findViewById(R.id.nsre_delete_b);
        deleteB.setOnClickListener(new DeleteBClickListener(this));
        settingsList = rootView.findViewById(R.id.ns_settings);
        settingsList.setOnGroupExpandListener(new GroupExpandListener(this));
        settingsList.setOnGroupCollapseListener(new GroupCollapseListener(this));
        // Must come after settingsList is assigned just above.
        initSettingsAdapter();
        dateView = rootView.findViewById(R.id.nst_date);
        dateView.setOnClickListener(new DateClickListener(this));
        timeView = rootView.findViewById(R.id.nst_time);
        timeView.setOnClickListener(new TimeClickListener(this));
        titleA = rootView.findViewById(R.id.nsre_title_a);
        titleB = rootView.findViewById(R.id.nsre_title_b);
        timingSpinner = rootView.findViewById(R.id.nst_timing);
        timingSpinner.setOnItemSelectedListener(new TimingSpinnerListener(this));
        planningButton = rootView.findViewById(R.id.npp_planning);
        planningButton.setOnClickListener(new PlanningClickListener(this));
        resultPanel = rootView.findViewById(R.id.nav_result_panel);
        // Results stay hidden until showRoutes runs.
        resultPanel.setVisibility(View.GONE);
        resultList = rootView.findViewById(R.id.nrp_result_list);
        resultList.setOnItemClickListener(new ResultItemClickListener(this));
        favouriteIcon = rootView.findViewById(R.id.npp_favourite);
        favouriteIcon.setOnClickListener(new FavouriteClickListener(this));
        return rootView;
    }

    @Override
    public void onPlanConfirmed() {
        // When isAdded() returns false, nothing runs, not even the superclass call.
        if (!isAdded()) {
            return;
        }

        // Collapses the single settings group. When the group was expanded, this fires
        // GroupCollapseListener, which restores the list height.
        settingsList.collapseGroup(0);
        // Resets the icon to blue. addToFavourites turns it yellow after a successful save.
        favouriteIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                R.drawable.fav_blue));
        // The superclass runs after this fragment has reset its own controls.
        super.onPlanConfirmed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both formatters read the default locale once, when the fragment is created.
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    protected void openPlan(int planIndex) {
        final Bundle args = new Bundle();
        // RouteResultFragment receives the chosen route index under the key planIndex.
        args.putInt("planIndex", planIndex);
        showFragment(new RouteResultFragment(), args);
    }

    @Override
    protected String getBackStackName() {
        // The back stack entry is named after the simple class name.
        return NavigationFragment.class.getSimpleName();
    }

    @Override
    protected void openPointFinder(boolean isStartPoint) {
        final Bundle args = new Bundle();
        // The key pointId holds a boolean: true for the start point, false for the end point.
        args.putBoolean("pointId", isStartPoint);
        showFragment(new PointFinderFragment(), args);
    }

    @Override
    protected void refreshContent() {
        // The same title string labels the toolbar and names the screen passed to trackScreen.
        final String title = getResources().getString(R.string.nav_title);
        updateToolbar(title, ContextCompat.getDrawable(getActivity(),
                R.drawable.top_utvonaltervezes), false);
        DKVApp.getInstance().trackScreen(title);
    }

    @Override
    protected String getWaitMessage() {
        return getActivity().getResources().getString(R.string.nav_planning_wait_message);
    }

    @Override
    protected void showNoRoute() {
        final Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.nav_no_track_found), Toast.LENGTH_LONG);
        toast.show();
        // A search that finds no route also hides any earlier results.
        resultPanel.setVisibility(View.GONE);
    }

    @Override
    protected void showServerError() {
        final Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.nav_server_error), Toast.LENGTH_LONG);
        // Unlike showNoRoute, this leaves the result panel and earlier results as they are.
        toast.show();
    }

    @Override
    protected void showRoutes() {
        // Builds the adapter from routePlan, then measures every row and gives the list a fixed
        // height equal to the sum of all rows, so the list shows every row inside the outer scroll
        // view.
        final NavigationResultAdapter adapter = new NavigationResultAdapter(getActivity(), routePlan);
        resultList.setAdapter(adapter);

        // Width and height are both measured with UNSPECIFIED. Item views are reused as
        // convertView from one iteration to the next, and only the first row gets explicit layout
        // params.
        final int width = View.MeasureSpec.makeMeasureSpec(resultList.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int h = 0;
        View item = null;
        for (int idx = 0; idx < adapter.getCount(); idx++) {
            item = adapter.getView(idx, item, resultList);
            if (idx == 0) {
                item.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            h += item.getMeasuredHeight();
        }

        final ViewGroup.LayoutParams params = resultList.getLayoutParams();
        // Example: three rows of 80 px with 2 px dividers give 240 + 2 × 2 = 244 px.
        params.height = h + (resultList.getDividerHeight() * (adapter.getCount() - 1));
        resultList.setLayoutParams(params);
        resultPanel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showInvalidInput() {
        // Shown when planning lacks required input; the result panel is left unchanged.
        final Toast toast = Toast.makeText(getActivity(),
                getActivity().getResources().getString(R.string.nav_planning_need_data_message), Toast.LENGTH_LONG);
        toast.show();
    }
}
