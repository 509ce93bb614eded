/*
 * Shows a Street View panorama at coordinates passed as arguments, with an optional title.
 * onCreate reads the arguments and falls back to CurrentPlace when either coordinate is NaN.
 * onViewCreated finds the child panorama fragment and requests the panorama; the callback then
 * moves it to the stored position.
 */
package app.ui.streetview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.melvaro.menetrend.core.util.BaseFragment;
import com.melvaro.menetrend.core.util.map.CurrentPlace;

public abstract class StreetViewFragment extends BaseFragment
        implements OnStreetViewPanoramaReadyCallback {
    private double latitude, longitude;
    private String title;
    private StreetViewPanorama panorama;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SupportStreetViewPanoramaFragment streetViewFragment =
                (SupportStreetViewPanoramaFragment) getChildFragmentManager()
                        .findFragmentById(getPanoramaId());
        streetViewFragment.getStreetViewPanoramaAsync(this);
        if (title != null) {
            getTitleView().setText(title);
        }
    }

    protected abstract TextView getTitleView();

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        // The coordinates are already final here, because onCreate runs before the panorama is
        // requested.
        this.panorama = panorama;
        this.panorama.setPosition(new LatLng(latitude, longitude));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getDouble returns 0.0 for a missing key, so the fallback below applies only when
        // the caller stored NaN.
        latitude = getArguments().getDouble("latitude");
        longitude = getArguments().getDouble("longitude");
        title = getArguments().getString("title");
        if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
            CurrentPlace currentPlace = new CurrentPlace();
            latitude = currentPlace.getLatitude();
            longitude = currentPlace.getLongitude();
        }
    }

    protected abstract int getPanoramaId();
}
