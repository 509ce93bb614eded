/*
 * Restricts the inherited near-places map fragment to sales points and stops by building its
 * filter checkboxes from two fixed type sets. addPoiTypeCheckboxes inflates one row per type into
 * npspt_poi_selects and checks a row when the inherited poiTypes or placeTypes selection already
 * holds that type. It tags each row with its type and routes changes to this fragment's listener.
 * refreshContent hides panels, then sets the toolbar title and icon and tracks the screen under
 * that title.
 */
package com.melvaro.dkv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvaro.dkv.nearplaces.NearPlacesMapFragment;
import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;

import java.util.Set;

/**
 * Silences the lint warning for inflating rows with a null parent, as both loops below do.
 */
@SuppressLint("InflateParams")
public class SalesPointsFilter extends NearPlacesMapFragment {

    /**
     * Built once when the class loads; four POI kinds count as sales points.
     */
    private static final Set<PoiType> salesPointTypes = PoiType.fromKinds(new PoiType.PoiKind[]{
            PoiType.PoiKind.SalesPoint,
            PoiType.PoiKind.SalesPointLeaseOnly,
            PoiType.PoiKind.SalesPointTicketOnly,
            PoiType.PoiKind.Host
    });

    private static final Set<PlaceType> stopTypes = PlaceType.fromKinds(new PlaceType.PlaceKind[]{
            PlaceType.PlaceKind.stop
    });

    // Adds a checkbox for each sales point POI type and each stop place type
    @Override
    protected void addPoiTypeCheckboxes(View contentView) {
        LinearLayout select = (LinearLayout) contentView.findViewById(R.id.npspt_poi_selects);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (final PoiType poiType : salesPointTypes) {
            PoiType poiType2 = PoiType.fromId(poiType.getId());
            View view = inflater.inflate(R.layout.poi_select_item_checkbox, null);
            ((ImageView) view.findViewById(R.id.psi_img)).setImageDrawable(poiType2.getIcon());

            CheckBox box = (CheckBox) view.findViewById(R.id.psi_checkbox);
            boolean enabled = poiTypes.contains(poiType2);

            box.setText(poiType2.getName());
            // The tag carries the type, so the shared change listener can tell which box fired.
            box.setTag(poiType2);
            // State is set before the listener is attached, so filling in the initial state raises
            // no change callback.
            box.setSelected(enabled);
            box.setChecked(enabled);
            box.setOnCheckedChangeListener(this);

            select.addView(view);
        }

        for (final PlaceType placeType : stopTypes) {
            // Same row pattern as the POI loop, but the label comes from getDisplayName.
            PlaceType placeType2 = PlaceType.fromId(placeType.getId());
            View view = inflater.inflate(R.layout.poi_select_item_checkbox, null);
            ((ImageView) view.findViewById(R.id.psi_img)).setImageDrawable(placeType2.getIcon());

            CheckBox box = (CheckBox) view.findViewById(R.id.psi_checkbox);
            boolean enabled = placeTypes.contains(placeType2);

            box.setText(placeType2.getDisplayName());
            box.setTag(placeType2);
            box.setSelected(enabled);
            box.setChecked(enabled);
            box.setOnCheckedChangeListener(this);

            select.addView(view);
        }
    }

    @Override
    protected String getBackStackName() {
        return SalesPointsFilter.class.getSimpleName();
    }

    @Override
    protected void refreshContent() {
        hidePanels();

        final String titleString = this.getResources().getString(R.string.main_sales_points_cdesc);
        updateToolbar(titleString, ContextCompat.getDrawable(this.getActivity(), R.drawable.top_sales), false);
        DKVApp.getInstance().trackScreen(titleString);
    }

}
