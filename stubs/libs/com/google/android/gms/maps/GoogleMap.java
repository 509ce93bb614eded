// Stand-in for Google Play services maps (com.google.android.gms.maps.GoogleMap), written for this project.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A map without tiles: it keeps the markers, circles and lines added and the camera, draws them as
 * plain shapes on its view, and turns taps on the view into marker, info-window and map clicks
 * and a long press into a long click.
 */
public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;

    final View view;
    /** Each marker with the icon, anchor and snippet it was added with; newest last. */
    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    /** An update that needs the view's size, kept until the view has one. */
    private CameraUpdate pending;
    private int mapType = 1;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    /** The marker whose title shows above it, and where that box was drawn. */
    private Marker infoWindow;
    private final Rect infoWindowBox = new Rect();

    GoogleMap(Context context) {
        view = new PlainMapView(context);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers.keySet(), view);
        markers.put(marker, new MarkerOptions().icon(options.getIcon()).snippet(options.getSnippet())
                .anchor(options.getAnchorU(), options.getAnchorV()));
        view.postInvalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        view.postInvalidate();
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        view.postInvalidate();
        return polyline;
    }

    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
        infoWindow = null;
        view.postInvalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
        view.postInvalidate();
    }

    public void moveCamera(CameraUpdate update) {
        // The real map throws IllegalStateException when a bounds update that needs the view's
        // size comes before layout; here the update waits in pending until onSizeChanged applies
        // it.
        if (update.needsSize && (view.getWidth() == 0 || view.getHeight() == 0)) {
            pending = update;
            return;
        }
        pending = null;
        CameraPosition to = update.change.apply(camera, view.getWidth(), view.getHeight());
        camera = new CameraPosition(to.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom)), to.tilt, to.bearing);
        view.postInvalidate();
    }

    /** The stand-in does not animate: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        // The real map calls onFinish later, once the animation ends; here it runs before
        // animateCamera returns.
        if (callback != null)
            callback.onFinish();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    private void onTap(Point at) {
        if (infoWindow != null && infoWindowBox.contains(at.x, at.y)) {
            if (infoWindowClickListener != null)
                infoWindowClickListener.onInfoWindowClick(infoWindow);
            return;
        }
        infoWindow = null;
        view.postInvalidate();
        Projection projection = getProjection();
        // The real map counts a tap on the marker's icon; here any tap within 24 dp of the
        // marker's point hits it, whatever the icon's size.
        float radius = 24 * view.getResources().getDisplayMetrics().density;
        Marker hit = null;
        for (Marker marker : markers.keySet()) {
            if (marker.isVisible() && marker.getPosition() != null) {
                Point p = projection.toScreenLocation(marker.getPosition());
                if (Math.hypot(p.x - at.x, p.y - at.y) <= radius)
                    hit = marker; // the last one hit is the one drawn on top
            }
        }
        if (hit == null) {
            if (mapClickListener != null)
                mapClickListener.onMapClick(projection.fromScreenLocation(at));
        } else if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) {
            // Not consumed: as a real map does, centre the marker and show its title.
            moveCamera(CameraUpdateFactory.newLatLngZoom(hit.getPosition(), camera.zoom));
            if (hit.getTitle() != null)
                infoWindow = hit;
        }
    }

    private final class PlainMapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector gestures;

        PlainMapView(Context context) {
            super(context);
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    onTap(new Point((int) e.getX(), (int) e.getY()));
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (mapLongClickListener != null)
                        mapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only taps and long presses are handled; unlike on the real map, drags and pinches
            // neither pan nor zoom the camera.
            return gestures.onTouchEvent(event);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            if (pending != null && w > 0 && h > 0)
                moveCamera(pending);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Every type but 0 (MAP_TYPE_NONE in the real API) draws the same plain background,
            // where the real map draws tiles of the chosen type.
            if (mapType != 0)
                canvas.drawColor(0xFFEDEAE2);
            Projection projection = getProjection();
            float density = getResources().getDisplayMetrics().density;
            for (Circle circle : circles) {
                Point c = projection.toScreenLocation(circle.getCenter());
                // metres to pixels at the circle's latitude
                double metresPerPixel = 156543.034 * Math.cos(Math.toRadians(circle.getCenter().latitude)) / Math.pow(2, camera.zoom);
                float r = (float) (circle.getRadius() / metresPerPixel);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(circle.getFillColor());
                canvas.drawCircle(c.x, c.y, r, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(circle.getStrokeWidth());
                paint.setColor(circle.getStrokeColor());
                canvas.drawCircle(c.x, c.y, r, paint);
            }
            // Only lines are ordered by z-index; circles always lie beneath them, while the real
            // map orders circles and lines together by z-index.
            List<Polyline> lines = new ArrayList<>(polylines);
            lines.sort((a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
            for (Polyline line : lines) {
                Path path = new Path();
                for (LatLng point : line.getPoints()) {
                    Point p = projection.toScreenLocation(point);
                    if (path.isEmpty()) path.moveTo(p.x, p.y);
                    else path.lineTo(p.x, p.y);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(line.getWidth());
                paint.setColor(line.getColor());
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            for (Map.Entry<Marker, MarkerOptions> entry : markers.entrySet()) {
                Marker marker = entry.getKey();
                if (!marker.isVisible() || marker.getPosition() == null) continue;
                Point p = projection.toScreenLocation(marker.getPosition());
                BitmapDescriptor icon = entry.getValue().getIcon();
                Bitmap bitmap = icon == null ? null : icon.bitmap(getResources());
                canvas.save();
                canvas.rotate(marker.getRotation(), p.x, p.y);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, p.x - entry.getValue().getAnchorU() * bitmap.getWidth(),
                            p.y - entry.getValue().getAnchorV() * bitmap.getHeight(), null);
                } else {
                    // With no icon set, the real map draws its default pin; here a filled circle 8
                    // dp in radius stands in.
                    paint.setColor(0xFFD32F2F);
                    canvas.drawCircle(p.x, p.y, 8 * density, paint);
                }
                canvas.restore();
            }
            if (infoWindow != null && markers.containsKey(infoWindow) && infoWindow.getPosition() != null) {
                String snippet = markers.get(infoWindow).getSnippet();
                // The real info window puts the snippet on a line under the title; here both share
                // one line.
                String text = snippet == null ? infoWindow.getTitle() : infoWindow.getTitle() + " – " + snippet;
                Point p = projection.toScreenLocation(infoWindow.getPosition());
                paint.setTextSize(14 * density);
                int w = (int) paint.measureText(text) + (int) (16 * density), h = (int) (28 * density);
                infoWindowBox.set(p.x - w / 2, p.y - (int) (40 * density) - h, p.x + w / 2, p.y - (int) (40 * density));
                paint.setColor(0xFFFFFFFF);
                canvas.drawRect(infoWindowBox, paint);
                paint.setColor(0xFF202020);
                canvas.drawText(text, infoWindowBox.left + 8 * density, infoWindowBox.bottom - 9 * density, paint);
            }
        }
    }
}
