// Stand-in for Google Play services maps, street view (com.google.android.gms.maps.SupportStreetViewPanoramaFragment), written for this project.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A fragment whose view is the stand-in panorama's plain view. */
public class SupportStreetViewPanoramaFragment extends Fragment {
    private final List<OnStreetViewPanoramaReadyCallback> callbacks = new ArrayList<>();
    private StreetViewPanorama panorama;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        panorama = new StreetViewPanorama(inflater.getContext());
        handOver();
        return panorama.view;
    }

    /** The callback gets the panorama on the main thread, once this fragment's view exists. */
    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        callbacks.add(callback);
        if (panorama != null)
            handOver();
    }

    private void handOver() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<OnStreetViewPanoramaReadyCallback> ready = new ArrayList<>(callbacks);
                callbacks.clear();
                for (OnStreetViewPanoramaReadyCallback callback : ready)
                    callback.onStreetViewPanoramaReady(panorama);
            }
        });
    }
}
