// Stand-in for Google Play services maps, street view (com.google.android.gms.maps.StreetViewPanorama), written for this project.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

/** A panorama without imagery: it keeps its position and writes it on a plain view. */
public final class StreetViewPanorama {
    final View view;
    private LatLng position;

    StreetViewPanorama(Context context) {
        view = new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawColor(0xFF6E7B86);
                if (position == null) return;
                paint.setColor(0xFFFFFFFF);
                paint.setTextSize(16 * getResources().getDisplayMetrics().density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(String.format("%.5f, %.5f", position.latitude, position.longitude),
                        getWidth() / 2f, getHeight() / 2f, paint);
            }
        };
    }

    public void setPosition(LatLng position) {
        // The real panorama moves to the nearest available imagery; here the point is kept exactly
        // as given.
        this.position = position;
        view.postInvalidate();
    }
}
