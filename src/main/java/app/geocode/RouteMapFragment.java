/*
 * Draws one route from the host's RoutePlan on a map: start and end markers, a colored polyline
 * per leg path, station markers, and a labelled bitmap marker for each transit leg. planIndex
 * comes from the fragment arguments in onCreate, and setControls draws that route once the map is
 * set up, while selectPlan clears the map and redraws for another index. Each leg starts where the
 * previous leg ended, beginning at the plan's start location, and the camera is fitted to the
 * positions collected in markers.
 */
package app.geocode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import app.net.http.RoutePlan;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.melvaro.menetrend.core.util.map.BaseMapFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Map with route steps
 */
public abstract class RouteMapFragment extends BaseMapFragment {

    protected PlanEditor.PlanHost planHost;
    protected int planIndex;
    protected RoutePlan.Route selectedPlan;
    /**
     * Markers whose positions bound the camera; the mode label markers are added to the map but
     * not to this list.
     */
    protected List<Marker> markers = new ArrayList<Marker>();
    private BitmapDescriptor stationIcon;
    /**
     * Both icons are read in onCreate from system properties under fixed keys; stationIcon marks
     * leg starts and stationMiddleIcon marks each stop.
     */
    BitmapDescriptor stationMiddleIcon;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        planHost = (PlanEditor.PlanHost) activity;
    }

    @Override
    public void setControls(Set<MapControl> controls) {
        super.setControls(controls);
        // These flags are set after the base setup so this map has no tap handling, places or
        // marker refreshes, and then the chosen route is drawn.
        clickEnabled = false;
        placesEnabled = false;
        markerUpdatesEnabled = false;
        setMapClickEnabled(false);
        selectPlan(planIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here before setControls runs, since setControls draws the route for this index.
        planIndex = getArguments().getInt("planIndex");
        stationIcon = (BitmapDescriptor) System.getProperties().get("map-station-icon");
        stationMiddleIcon = (BitmapDescriptor) System.getProperties().get("map-station-middle-icon");
    }

    /**
     * redraw route plan
     *
     * @param index relative position from combo box
     */
    protected void selectPlan(int index) {
        planIndex = index;
        // Clearing the map and the list first keeps the previous route's markers and lines off the
        // screen and out of the camera bounds.
        map.clear();
        markers.clear();
        // A null route makes drawRoute return without drawing, which leaves the map empty.
        selectedPlan = planHost.getRoutePlan().getRoute(planIndex);
        drawRoute();
    }

    /**
     * redraw selectedPlan route itself
     */
    protected void drawRoute() {
        if (selectedPlan == null) {
            return;
        }
        PlanState plan = planHost.getPlan();

        /* draw start and end markers */
        List<Marker> markers = this.markers;
        GoogleMap map = this.map;
        MarkerOptions opts = new MarkerOptions();
        // Start and end locations must both be set, since their coordinates are read directly.
        opts.position(new LatLng(plan.getStart().location.getLatitude(), plan.getStart().location.getLongitude()));
        opts.icon(getStartIcon());
        markers.add(map.addMarker(opts));

        opts = new MarkerOptions();
        opts.position(new LatLng(plan.getEnd().location.getLatitude(), plan.getEnd().location.getLongitude()));
        opts.icon(getEndIcon());
        markers.add(map.addMarker(opts));

        /* draw routes */
        LatLng previous =
                new LatLng(plan.getStart().location.getLatitude(), plan.getStart().location.getLongitude());
        for (int i = 0; i < selectedPlan.legs.size(); i++) {
            RoutePlan.RouteLeg leg = selectedPlan.legs.get(i);
            // Only the first leg is flagged, so a leading walk gets no station marker on top of
            // the start marker.
            previous = drawLeg(previous, leg, i == 0);
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker m : markers) {
            builder.include(m.getPosition());
        }

        // 150 is the padding in pixels around the fitted bounds.
        CameraUpdate route =
                CameraUpdateFactory.newLatLngBounds(builder.build(), 150);

        // The camera jumps to the bounds first, and the animate call then targets the same bounds.
        map.moveCamera(route);
        map.animateCamera(route);
    }

    /**
     * redraw one transit leg
     * @param base starting point of the leg
     * @param leg leg to be drawn
     * @param first is this first leg?
     * @return end point of the leg
     */
    private LatLng drawLeg(LatLng base, RoutePlan.RouteLeg leg, boolean first) {
        int polylineColor = leg.mode.getColor();

        // Transit legs get stop markers; a walking leg gets only a station marker at its start,
        // and only when it follows another leg.
        if (leg.mode != RoutePlan.TransportMode.walking) {
            drawStops(base, leg.stops, leg.label, leg.mode);
        } else if (!first) { /* a walking leg after the first one gets a station marker at its start */
            this.markers.add(map.addMarker((new MarkerOptions()).position(base).icon(stationIcon)));
        }

        /* draw line strings */
        // One polyline is added per path of the leg.
        for (List<LatLng> path : leg.paths) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.color(polylineColor);
            polylineOptions.width(10f);
            polylineOptions.zIndex(50f);
            map.addPolyline(polylineOptions.addAll(path));
        }
        // The leg's end location, not the last path point, becomes the base of the next leg.
        return new LatLng(leg.endLocation.getLatitude(), leg.endLocation.getLongitude());
    }

    /**
     * draw station / stops icons to map
     */
    private void drawStops(LatLng base, List<RoutePlan.LegStop> stops, String title, RoutePlan.TransportMode mode) {
        GoogleMap map = this.map;

        // With no stops, only the mode label is drawn at the leg start, and it is not added to
        // markers.
        if (stops.isEmpty()) {
            MarkerOptions opts = new MarkerOptions();
            opts.position(base);
            opts.icon(BitmapDescriptorFactory.fromBitmap(createMarker(mode, title)));
            opts.anchor(1.0f, 1.0f);
            map.addMarker(opts);
            return;
        }

        /* draw beginning */
        List<Marker> markers = this.markers;
        MarkerOptions opts = new MarkerOptions();
        opts.position(base);
        opts.icon(stationIcon);
        markers.add(map.addMarker(opts));

        /* draw mid */
        RoutePlan.LegStop middle =
                stops.size() == 1 ? stops.get(0) : stops.get(stops.size() / 2);
        opts = new MarkerOptions();
        opts.position(middle.getPosition());
        opts.icon(BitmapDescriptorFactory.fromBitmap(createMarker(mode, title)));
        // Anchor 1,1 puts the bitmap's bottom-right corner on the stop, so the label sits up and
        // to the left of it.
        opts.anchor(1.0f, 1.0f);
        map.addMarker(opts);

        /* draw stops */
        for (int i = 0; i < stops.size(); i++) {
            opts = new MarkerOptions();
            opts.position(stops.get(i).getPosition());
            // Stop icons are centred on their position.
            opts.anchor(0.5f, 0.5f);
            opts.icon(stationMiddleIcon);
            markers.add(map.addMarker(opts));
        }
    }

    /** render the marker view of a leg to a bitmap */
    protected Bitmap createMarker(RoutePlan.TransportMode mode, String title) {
        View markerView = createMarkerView(mode, title);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        markerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The view is measured and laid out with the display's pixel width and height, then drawn
        // into a bitmap of its measured size.
        markerView.measure(dm.widthPixels, dm.heightPixels);
        markerView.layout(0, 0, dm.widthPixels, dm.heightPixels);
        markerView.buildDrawingCache();

        Bitmap bitmap = Bitmap.createBitmap(markerView.getMeasuredWidth(),
                markerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        markerView.draw(canvas);

        return bitmap;
    }

    protected abstract BitmapDescriptor getStartIcon();

    protected abstract BitmapDescriptor getEndIcon();

    /**
     * create marker view of a leg
     */
    protected abstract View createMarkerView(RoutePlan.TransportMode mode, String title);
}
