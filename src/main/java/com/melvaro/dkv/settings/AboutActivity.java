/*
 * Shows the about screen without a title bar, with a close icon and a map fragment. When online,
 * the map is requested asynchronously; once ready, it gets a single marker and the camera is
 * placed on it. When offline, the map view is hidden instead.
 */
package com.melvaro.dkv.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import app.net.util.TransitApplication;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvaro.dkv.DKVApp;
import com.melvaro.dkv.R;

public class AboutActivity extends FragmentActivity implements OnMapReadyCallback {

	/**
	 * Used both as the marker position and as the camera target.
	 */
	private static final LatLng location 	= new LatLng(46.075021, 18.213403);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		ImageView closeButton 				= (ImageView) findViewById(R.id.about_close);
		closeButton.setOnClickListener( new AboutCloseListener(this) );
		// Looked up after setContentView, which creates the fragment from the about layout; the
		// branch below uses it either way.
		SupportMapFragment mapFragment		= (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.about_map);
		// When offline, no map is requested and its view is hidden. The screen is tracked either
		// way.
		if( TransitApplication.isOnline() )
			mapFragment.getMapAsync( this );
		else {
			View mapView					= mapFragment.getView();
			mapView.setVisibility( View.GONE );
		}
		DKVApp application					= DKVApp.getInstance();
		application.trackScreen(getResources().getString(R.string.pref_about));
	}

	@Override
	public void onMapReady(GoogleMap map) {
		MarkerOptions options				= new MarkerOptions();
		options.position(location);
		map.addMarker(options);
		// Jumps straight to zoom 17, then animates a zoom to that same level over 2000 ms, so the
		// view ends where the jump put it.
		map.moveCamera( CameraUpdateFactory.newLatLngZoom(location, 17F) );
		map.animateCamera( CameraUpdateFactory.zoomTo(17F), 2000, null );
	}
	
}
