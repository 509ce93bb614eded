/*
 * Timetable screen for one line, built on DepartureListFragment: the overridden hooks give the
 * base class its views, the duct-sign footer adapter, messages, hour rows and cells. createView
 * inflates the layout, keeps every view it needs and attaches listeners that call back here for
 * refresh, date picking, favourites and the call-bus panel. The grid is made of rows from
 * createHourContainer holding TimeTableDuctCellView cells: real ducts from createDuctItem or
 * invisible fillers from createCell. onClick reads a Duct from a clicked view's tag and opens
 * DuctStationFragment, and connection changes recolour the call-bus panel through initViews.
 */
package com.melvaro.dkv.timetable;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import app.net.util.Direction;
import app.net.util.TransitApplication;
import app.net.util.VehicleType;
import app.news.NewsViewBinding;
import app.ui.departures.DepartureListFragment;
import app.ui.departures.DuctItemView;

import com.melvaro.dkv.R;
import com.melvaro.dkv.ductsign.DuctSignListAdapter;
import com.melvaro.dkv.ductstation.DuctStationFragment;
import com.melvaro.dkv.news.NewsPanel;
import com.melvaro.menetrend.core.sql.duct.Duct;
import com.melvaro.menetrend.core.sql.ductsign.DuctSign;
import com.melvaro.menetrend.core.sql.ductsign.DuctSignAdapter;
import com.melvaro.menetrend.core.util.ConnectionType;

public class TimeTableFragment extends DepartureListFragment {

    private static final String TAG = "TimeTableFragment";

    private NewsPanel newsPanel;
    private TextView lineName;
    private TextView lineDetail;
    private ImageView directionIcon;
    private ListView footerList;
    private DuctSignListAdapter footerAdapter;
    private TextView dateText;
    /**
     * Visible to TimeTableFavoriteUpdater in this package; it stays null until createView runs,
     * which the updater checks.
     */
    protected ImageView favoriteIcon;
    private LinearLayout ductLayout;
    private View callBusPanel;
    private ImageView callBusImage;
    private View callBusImageContainer;
    private TextView callBusText;
    private ScrollView scroller;

    @Override
    protected DuctSignAdapter getDuctSign() {
        return footerAdapter;
    }

    @Override
    protected String getEmptyMessage() {
        return getResources().getString(R.string.empty_result_message);
    }

    @Override
    protected TextView getDateView() {
        return dateText;
    }

    @Override
    protected View getProgressView() {
        // This screen has no progress view, so null is returned.
        return null;
    }

    @Override
    protected TextView getNameView() {
        return lineDetail;
    }

    @Override
    protected TextView getHeaderView() {
        return lineName;
    }

    @Override
    protected String getLoadingMessage() {
        return getResources().getString(R.string.load_data);
    }

    @Override
    protected ScrollView getScrollView() {
        return scroller;
    }

    @Override
    protected LinearLayout getDuctContainer() {
        return ductLayout;
    }

    @Override
    protected void initViews() {
        try {
            int imageColor;
            int containerColor;
            int textColor;

            // Colours follow connectivity at the time of the call; onConnectionChanged calls this
            // again, so the panel follows later changes.
            if (TransitApplication.isOnline()) {
                imageColor = getResources().getColor(R.color.ttd_call_bus_online_image);
                containerColor = getResources().getColor(R.color.ttd_call_bus_online_container);
                textColor = getResources().getColor(R.color.ttd_call_bus_online_text);
            } else {
                imageColor = getResources().getColor(R.color.ttd_call_bus_offline_image);
                containerColor = getResources().getColor(R.color.ttd_call_bus_offline_container);
                textColor = getResources().getColor(R.color.ttd_call_bus_offline_text);
            }

            callBusImage.setBackgroundColor(imageColor);
            // The image and its container get the same colour.
            callBusImageContainer.setBackgroundColor(imageColor);
            callBusPanel.setBackgroundColor(containerColor);
            callBusText.setTextColor(textColor);
        } catch (Exception e) {
            // Any exception, for example a call-bus view that is still null because createView has
            // not run yet, is only logged and the panel keeps its previous colours.
            Log.e(TAG, String.format("setCallbus error:%s", e));
        }
    }

    @Override
    protected TableLayout createTable(LinearLayout container) {
        // The table is looked up inside the row passed in, not created, so the row layout must
        // contain ttddr_multi_row_container as a TableLayout.
        return (TableLayout) container.findViewById(R.id.ttddr_multi_row_container);
    }

    @Override
    protected DuctItemView createDuctItem(Duct duct) {
        // The cell is built in code, so no XML attributes are passed.
        return new TimeTableDuctCellView(duct, getActivity(), null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the search action from the inherited menu; findItem returning null would make this
        // line throw.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    protected void bindHeader(TextView header, View progress, String lineName, VehicleType vehicleType) {
        header.setText(lineName);
        // The header background takes the line's vehicle-type colour.
        header.setBackgroundColor(vehicleType.getColor());
    }

    @Override
    public void onConnectionChanged(ConnectionType currentConnectionType) {
        super.onConnectionChanged(currentConnectionType);
        // After the base class handles the change, the call-bus colours are picked again for the
        // new online state.
        initViews();
    }

    @Override
    public void onResult(Boolean isFavorite) {
        // The icon update is posted to handler, and TimeTableFavoriteUpdater skips it if the
        // fragment has been detached by then.
        handler.post(new TimeTableFavoriteUpdater(this, isFavorite));
    }

    @Override
    protected void bindMode(Direction mode) {
        // The direction icon comes from the mode object itself.
        directionIcon.setImageDrawable(mode.getIcon());
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout attributes are not resolved
        // against a container here.
        View result = inflater.inflate(R.layout.time_table_detail_fragment, null);
        newsPanel = new NewsPanel(getActivity(), result);
        lineName = (TextView) result.findViewById(R.id.li_name);
        lineDetail = (TextView) result.findViewById(R.id.li_detail);
        directionIcon = (ImageView) result.findViewById(R.id.li_direction);
        footerList = (ListView) result.findViewById(R.id.ttdf_footer_list);
        // The footer lists every duct sign that DuctSign.getAll returns, loaded once when the view
        // is created.
        footerAdapter = new DuctSignListAdapter(getActivity(), R.layout.duct_sign_list_item, DuctSign.getAll(getActivity()));
        footerList.setAdapter(footerAdapter);
        // Fixed height of 400 pixels whatever the number of signs; changing the params alone does
        // not re-measure, so requestLayout is needed to apply it.
        footerList.getLayoutParams().height = 400;
        footerList.requestLayout();
        // Tapping the line header reloads the screen through refresh().
        result.findViewById(R.id.line_item).setOnClickListener(new TimeTableLineClickListener(this));
        dateText = (TextView) result.findViewById(R.id.ldi_date);
        result.findViewById(R.id.ldi_date_panel).setOnClickListener(new TimeTableDateClickListener(this));
        favoriteIcon = (ImageView) result.findViewById(R.id.ldi_favorite);
        favoriteIcon.setOnClickListener(new TimeTableFavoriteClickListener(this));
        ductLayout = (LinearLayout) result.findViewById(R.id.ttd_duct);
        callBusPanel = result.findViewById(R.id.ttd_call_bus);
        callBusPanel.setOnClickListener(new TimeTableCallBusClickListener(this));
        callBusImage = (ImageView) result.findViewById(R.id.ttd_call_bus_image);
        callBusImageContainer = result.findViewById(R.id.ttd_call_bus_image_container);
        callBusText = (TextView) result.findViewById(R.id.ttd_call_bus_text);
        scroller = (ScrollView) result.findViewById(R.id.ttd_scroller);
        return result;
    }

    @SuppressLint("InflateParams")
    @Override
    protected LinearLayout createHourContainer(int hour) {
        // Uses the inherited inflater field rather than a parameter, so it must already be set
        // when rows are built.
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.time_table_detail_duct_row, null);
        TextView hourPanel = (TextView) row.findViewById(R.id.ttddr_hour);
        hourPanel.setText(String.format("%02d", hour));
        // Even hours use the even border and odd hours the odd one, so hour 14 gets the even
        // drawable and hour 15 the odd one, alternating row by row.
        Drawable background = ContextCompat.getDrawable(getActivity(), (hour % 2 == 0) ? R.drawable.time_table_cell_border_hour_even : R.drawable.time_table_cell_border_hour_odd);
        hourPanel.setBackground(background);
        return row;
    }

    @Override
    protected View createCell() {
        // A cell with no duct, hidden with INVISIBLE so it still takes up its slot in the grid.
        View cell = new TimeTableDuctCellView(null, getActivity(), null);
        cell.setVisibility(View.INVISIBLE);
        return cell;
    }

    @Override
    protected String getBackStackName() {
        return TimeTableFragment.class.getSimpleName();
    }

    @Override
    protected void refreshContent() {
        // line is inherited state and must be set before this runs, because its vehicle type
        // supplies the toolbar icon.
        updateToolbar(getResources().getString(R.string.ttdf_title),
                      line.getVehicleType().getActionBarIcon(),
                      false);
    }

    @Override
    public NewsViewBinding createViewBinding() {
        return newsPanel;
    }

    @Override
    public void onClick(View view) {
        // Expects the Duct tag that TimeTableDuctCellView.inflate sets; a view with no tag gives a
        // null duct.
        Duct detail = (Duct) view.getTag();
        Bundle args = new Bundle();
        args.putParcelable("duct", detail);
        // Besides the duct, the direction of the current mode is passed under line-direction,
        // which VirtualStationFragment.onDuctSelected does not send.
        args.putString("line-direction", mode.getDirection());
        showFragment(new DuctStationFragment(), args);
    }
}
