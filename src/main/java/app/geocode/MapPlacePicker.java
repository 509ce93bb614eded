/*
 * Lets the user pick a plan point on a map, by tapping it or by typing into a search box. A tap
 * starts a reverse geocode task and query text starts a district geocode task, and both report
 * back through the GeocodeListener callbacks. A chosen GeocodeItem goes through onPlaceChosen into
 * selectedPoint, and then updateMapView redraws. showLocationMarker keeps a single marker for the
 * selection and moves the camera to it, while PlaceItemAdapter builds result rows through the
 * picker's createItemView.
 */
package app.geocode;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SearchView;

import app.net.util.TransitApplication;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvaro.menetrend.core.util.map.BaseMapFragment;

import java.util.List;
import java.util.Set;

/**
 * fragment showing map which lets user pick a starting/ending
 * location from map + search box.
 */
public abstract class MapPlacePicker extends BaseMapFragment
        implements SearchView.OnQueryTextListener, GeocodeTask.GeocodeListener {

    /** icon used by marker */
    protected BitmapDescriptor pinIcon;
    protected boolean isStartPoint;

    /** marker on selected location */
    private Marker marker;
    /** point being picked */
    protected PlanState.PlanPoint selectedPoint;

    /** activity holding the plan */
    protected PlanEditor.PlanHost planHost;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The attaching activity must implement PlanHost, or this cast throws ClassCastException.
        this.planHost = (PlanEditor.PlanHost) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Map taps are handled by this picker, and the place layer stays off.
        clickEnabled = true;
        placesEnabled = false;
    }

    @Override
    public void setControls(Set<MapControl> controls) {
        // Zoom controls are removed from the set before the base class applies it, so they are not
        // passed on to the map.
        controls.remove(MapControl.ZoomControls);
        super.setControls(controls);
        setMapClickEnabled(true);
        // Rotation is turned off, so the map stays north-up while the user picks.
        this.map.getUiSettings().setRotateGesturesEnabled(false);

        ensureCurrentMarker();

        // The camera starts on the provider's current location at zoom 13; showLocationMarker
        // later zooms in to 17 on a chosen place.
        Location position = TransitApplication.getLocationProvider().getLocation();
        LatLng ll = new LatLng(position.getLatitude(),
                position.getLongitude());

        moveCamera(ll, 13);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only non-empty text starts a lookup, so clearing the box sends no request, while each
        // change that leaves text starts a separate task.
        if (newText != null && !newText.isEmpty()) {
            new DistrictGeocodeTask(getActivity(), this, 15).execute(newText);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Unlike onQueryTextChange, a submit geocodes the query even when it is empty.
        new DistrictGeocodeTask(getActivity(), this, 15).execute(query);
        return true;
    }

    @Override
    public void onMapClick(LatLng pos) {
        if (pos == null) {
            return;
        }
        // The tapped point is wrapped in a Location because ReverseGeocodeTask takes a Location as
        // input.
        Location loc = new Location("gprov");
        loc.setLatitude(pos.latitude);
        loc.setLongitude(pos.longitude);
        new ReverseGeocodeTask(getActivity(), this, 15)
                .execute(loc);
    }

    public void returnToPlan() {
        host.resetToRoot();
    }

    /**
     * refresh the view after a place was chosen
     */
    protected abstract void updateMapView();

    /**
     * create view for choice in the list
     *
     * @param place place to display address for
     */
    protected abstract View createItemView(GeocodeTask.GeocodeItem place, View convertView, ViewGroup parent, int itemLayout);

    /** called then either user clicked on map's marker, or one of the search results */
    public void onPlaceChosen(GeocodeTask.GeocodeItem address) {
        // A null choice leaves the selected point untouched and skips the redraw.
        if (address == null) {
            return;
        }
        // Name and location are written into the existing PlanPoint object, so selectedPoint must
        // already be set; updateMapView then shows the new values.
        selectedPoint.name = address.toString();
        selectedPoint.location = address.getLocation();
        updateMapView();
    }

    protected void showLocationMarker(Location selectedPosition, String placeName, BitmapDescriptor bitmap) {
        if (selectedPosition == null) {
            return;
        }
        LatLng selLatLng = new LatLng(selectedPosition.getLatitude(),
                selectedPosition.getLongitude());
        // Only one selection marker exists: the first call creates it with the given icon, and
        // later calls move and retitle it but ignore the bitmap argument.
        if (marker == null) {
            /* add a marker to map */
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(selLatLng);
            markerOptions.icon(bitmap);
            markerOptions.title(placeName);
            marker = map.addMarker(markerOptions);
        } else {
            /* move current marker */
            marker.setPosition(selLatLng);
            marker.setTitle(placeName);
        }

        /* move to new marker */
        CameraPosition.Builder builder = new CameraPosition.Builder();
        builder.target(marker.getPosition());
        // Zoom 17 is closer than the zoom 13 of the start view, so the map zooms in on the chosen
        // place.
        builder.zoom(17.0f);
        CameraUpdate cameraUpdate =
                CameraUpdateFactory.newCameraPosition(builder.build());
        map.animateCamera(cameraUpdate);
    }

    /** search results custom view adapter */
    public static class PlaceItemAdapter extends ArrayAdapter<GeocodeTask.GeocodeItem> {
        private int itemLayout;
        private MapPlacePicker owner;

        public PlaceItemAdapter(Context context, MapPlacePicker owner, int resource,
                                List<GeocodeTask.GeocodeItem> suggestions) {
            super(context, resource, suggestions);
            this.itemLayout = resource;
            this.owner = owner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GeocodeTask.GeocodeItem address = getItem(position);
            // Each row comes from the owning picker, which is given the layout resource id passed
            // to the constructor, so subclasses control the row layout and content.
            return owner.createItemView(address, convertView, parent, itemLayout);
        }
    }
}
