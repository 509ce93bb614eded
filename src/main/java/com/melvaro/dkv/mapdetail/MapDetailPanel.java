/*
 * Drives the map's place detail panel. onPlaceSelected fills in the icon, title and address, shows
 * the panel, starts a Street View image fetch and starts an async favourite lookup. The lookup
 * result comes back through onResult, which posts a FavouriteIconRunnable to the handler to update
 * the favourite button. Small listener classes route clicks back to hide, toggleFavourite,
 * openPlace and openStreetPreview, and all of these read the shared place field. The nested task
 * classes bind the favourite store tasks to this panel.
 */
package com.melvaro.dkv.mapdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.dao.DaoTask;
import app.data.dao.ExistsTask;
import app.data.dao.SaveItemTask;
import app.net.util.TransitApplication;

import com.melvaro.dkv.R;
import com.melvaro.menetrend.core.sql.favourite.nearplace.FavouriteNearPlace;
import com.melvaro.menetrend.core.sql.favourite.station.FavouriteStation;
import com.melvaro.menetrend.core.sql.favourite.station.StationExistsTask;
import com.melvaro.menetrend.core.sql.favourite.station.StationInsertTask;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlace;
import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;
import com.melvaro.menetrend.core.sql.stationitem.StationItem;
import com.melvaro.menetrend.core.util.Utils;
import com.melvaro.menetrend.core.util.map.PlaceItem;
import com.melvaro.menetrend.core.util.map.PlaceListener;
import com.melvaro.menetrend.core.util.map.StreetViewImageTask;

@SuppressLint("RtlHardcoded")
public class MapDetailPanel implements PlaceListener, DaoTask.ResultListener {
    /**
     * Used to load drawables and string resources for the icon and the watermark.
     */
    protected android.content.Context context;
    private TextView headerTitle;
    protected ImageView favouriteButton;
    private ImageView poiTypeIcon;
    private ImageView rightIcon;
    private TextView titleView;
    private TextView addressView;
    protected ImageView streetPreview;
    private ImageView closeButton;
    private View infoContainer;
    private View detailView;
    /**
     * The last selected place. It is null until the first onPlaceSelected and is never cleared
     * here, so onSelectionCleared and hide leave it set.
     */
    protected PlaceItem place;
    /**
     * Receives the user's choices from openPlace and openStreetPreview.
     */
    private PlaceListener.Callback listener;
    /**
     * Created with no arguments, so it is bound to the looper of the thread that builds the panel,
     * and posted icon updates run on that thread.
     */
    protected Handler handler = new Handler();

    /**
     * All views are looked up inside mapDetailPanelView, so it must contain every id used here.
     * The detail view starts GONE and first becomes visible in onPlaceSelected.
     */
    public MapDetailPanel(Context context, View mapDetailPanelView, PlaceListener.Callback callback) {
        this.listener = callback;
        this.context = context;
        this.detailView = mapDetailPanelView.findViewById(R.id.map_detail);
        this.headerTitle = (TextView) mapDetailPanelView.findViewById(R.id.mdp_header_title);
        this.infoContainer = mapDetailPanelView.findViewById(R.id.mdp_info_container);
        this.infoContainer.setOnClickListener(new InfoClickListener(this));
        this.favouriteButton = (ImageView) mapDetailPanelView.findViewById(R.id.mdp_add_to_favorite);
        this.favouriteButton.setOnClickListener(new FavouriteClickListener(this));
        this.poiTypeIcon = (ImageView) mapDetailPanelView.findViewById(R.id.mdp_poi_type);
        this.titleView = (TextView) mapDetailPanelView.findViewById(R.id.mdp_title);
        this.addressView = (TextView) mapDetailPanelView.findViewById(R.id.mdp_address);
        this.rightIcon = (ImageView) mapDetailPanelView.findViewById(R.id.mdp_right_icon);
        this.streetPreview = (ImageView) mapDetailPanelView.findViewById(R.id.mdp_street_preview);
        this.streetPreview.setOnClickListener(new StreetPreviewClickListener(this));
        this.closeButton = (ImageView) mapDetailPanelView.findViewById(R.id.mdp_close);
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.detailView.setVisibility(View.GONE);
    }

    /**
     * Starts an async lookup whose Boolean arrives in onResult and sets the favourite icon.
     * Stations use name and station number, stop and station near places use name and stop
     * number, and other near places use the name alone. Other PlaceItem types start no lookup, so
     * the icon keeps its previous state.
     */
    private void checkFavourite(PlaceItem item) {
        if (item instanceof StationItem) {
            StationItem station = (StationItem) item;
            (new MapDetailPanel.StationFavouriteExistsTask(this, station.getFoldhelyName(), station.getStopNumber())).execute(new Void[0]);
        } else if (item instanceof NearPlace) {
            NearPlace nearPlace = (NearPlace) item;
            (nearPlace.getPlaceType().getKind() == PlaceType.PlaceKind.stop || nearPlace.getPlaceType().getKind() == PlaceType.PlaceKind.station
                    ? new MapDetailPanel.StationFavouriteExistsTask(this, nearPlace.getName(), nearPlace.getStandNumber())
                    : new MapDetailPanel.NearPlaceFavouriteExistsTask(this, nearPlace.getName())).execute(new Void[0]);
        }

    }

    @Override
    public void onSelectionCleared() {
        // Rechecks the last selected place so the favourite icon follows the stored state. With no
        // selection yet, nothing is checked.
        if (this.place != null) {
            this.checkFavourite(this.place);
        }

    }

    @Override
    public void onPlaceSelected(PlaceItem place) {
        // The panel keeps this reference, and later clicks and tasks read it.
        this.place = place;
        this.poiTypeIcon.setImageDrawable(this.place.getIcon());
        this.titleView.setText(this.place.getName());
        this.addressView.setText(this.place.getAddress());
        this.detailView.setVisibility(View.VISIBLE);
        // Clears the old image before the new fetch, so the previous place's preview does not stay
        // while loading.
        this.streetPreview.setImageDrawable(null);
        (new StreetViewTask(this, this.streetPreview.getWidth(), this.streetPreview.getHeight(), this.place.getLatitude(), this.place.getLongitude())).execute();
        this.checkFavourite(place);
    }

    @Override
    public void onResult(Boolean result) {
        // The Boolean from a lookup task is not applied to the view here; it is posted through
        // handler so the image change runs on the handler's thread.
        this.handler.post(new FavouriteIconRunnable(this, result));
    }

    protected void hide() {
        // Uses INVISIBLE rather than GONE, so the panel keeps its layout space; the selected place
        // stays set.
        this.detailView.setVisibility(View.INVISIBLE);
    }

    /**
     * Ignored until a place has been selected. Otherwise the work is handed to
     * TransitApplication.submitTask as a FavouriteToggleRunnable, which starts an add task chosen
     * by place kind.
     */
    protected void toggleFavourite() {
        if (this.place == null) {
            return;
        }
        TransitApplication.submitTask(new FavouriteToggleRunnable(this));
    }

    protected void openPlace() {
        // Requires a selected place, because place is dereferenced without a null check. Stations
        // and stops are reported by stand id through onStationChosen, and every other kind as the
        // whole place through onPlaceChosen.
        if (this.place.getPlaceType().getKind() != PlaceType.PlaceKind.station && this.place.getPlaceType().getKind() != PlaceType.PlaceKind.stop) {
            this.listener.onPlaceChosen(this.place);
        } else {
            this.listener.onStationChosen(this.place.getStandId());
        }

    }

    protected void openStreetPreview() {
        // The receiver of onStreetViewChosen must read the same keys used here: latitude,
        // longitude and title.
        Bundle state = new Bundle();
        state.putDouble("latitude", this.place.getLatitude());
        state.putDouble("longitude", this.place.getLongitude());
        state.putString("title", this.place.getName());
        this.listener.onStreetViewChosen(state);
    }

    /**
     * Adapts StationInsertTask to this panel. It builds the FavouriteStation record from the same
     * name and number it also passes on.
     */
    static class StationFavouriteAddTask extends StationInsertTask<MapDetailPanel> {
        public StationFavouriteAddTask(MapDetailPanel panel, String foldhelyName, Integer stopNumber) {
            super(panel, new FavouriteStation(foldhelyName, stopNumber), foldhelyName, stopNumber);
        }
    }

    /**
     * The lookup that checkFavourite uses for stations and for stop or station near places, keyed
     * by name and number.
     */
    static class StationFavouriteExistsTask extends StationExistsTask<MapDetailPanel> {
        public StationFavouriteExistsTask(MapDetailPanel panel, String foldhelyName, Integer stopNumber) {
            super(panel, foldhelyName, stopNumber);
        }
    }

    /**
     * Saves a FavouriteNearPlace built from the name and POI type into the store from
     * TransitApplication.getNearPlaceFavourites.
     */
    static class NearPlaceFavouriteAddTask extends SaveItemTask<MapDetailPanel, FavouriteNearPlace> {
        public NearPlaceFavouriteAddTask(MapDetailPanel panel, String name, PoiType poiType) {
            super(panel, TransitApplication.getNearPlaceFavourites(), new FavouriteNearPlace(name, poiType), name);
        }
    }

    /**
     * Checks the same near-place favourite store by name alone.
     */
    static class NearPlaceFavouriteExistsTask extends ExistsTask<MapDetailPanel, FavouriteNearPlace> {
        public NearPlaceFavouriteExistsTask(MapDetailPanel panel, String name) {
            super(panel, TransitApplication.getNearPlaceFavourites(), name);
        }
    }

    /**
     * Fetches the Street View image for the given size and position, then shows it in the owning
     * panel's preview view.
     */
    static class StreetViewTask extends StreetViewImageTask {
        private MapDetailPanel panel;

        public StreetViewTask(MapDetailPanel panel, int width, int height, double latitude, double longitude) {
            super(width, height, latitude, longitude);
            this.panel = panel;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            // With no drawable the preview stays empty, as onPlaceSelected cleared it.
            if (drawable == null) {
                return;
            }

            this.panel.streetPreview.setImageDrawable(drawable);
            // The watermark is drawn only after the new image is set, so the white street_view
            // label sits at the bottom-right of that image.
            Utils.drawWatermark(this.panel.streetPreview, this.panel.context.getResources().getString(R.string.street_view), Color.WHITE, 30, Gravity.RIGHT | Gravity.BOTTOM, 10);
        }
    }
}
