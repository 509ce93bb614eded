// Stand-in for Google Play services maps (com.google.android.gms.maps.SupportMapFragment), written for this project.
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

/** A fragment whose view is the stand-in map's plain view. */
public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> callbacks = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap(inflater.getContext());
        handOver();
        return map.view;
    }

    /** The callback gets the map on the main thread, once this fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        callbacks.add(callback);
        if (map != null)
            handOver();
    }

    private void handOver() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<OnMapReadyCallback> ready = new ArrayList<>(callbacks);
                callbacks.clear();
                for (OnMapReadyCallback callback : ready)
                    callback.onMapReady(map);
            }
        });
    }
}
