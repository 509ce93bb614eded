/*
 * Startup activity built on PermissionActivity. onCreate sets the layout, hides the download
 * panel, wires the two buttons and checks Google Play services. On success it publishes map marker
 * bitmaps, drawables, colours and strings into the system properties, then calls startInit. A
 * user-resolvable failure shows a dialog under request code 1972, and onActivityResult runs the
 * check again. An unresolvable failure shows a toast and kills the process. Once permissions are
 * granted, MainActivity starts and the splash finishes.
 */
package com.melvaro.dkv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import app.net.util.PermissionActivity;
import app.net.util.TransitApplication;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.Properties;

public class SplashScreen extends PermissionActivity
{
	final int initialStep = 1;

	/**
	 * Maps an initialization step to its message. Steps 0 and 1 share the version-check text, 2
	 * means download and 3 means install. Any other value, such as 4, returns null.
	 */
	@Override
	protected String getProgressMessage(int value)
	{
		switch (value)
		{
			case 0:
			case 1:
				return getResources().getString(R.string.splash_check_version);
			case 2:
				return getResources().getString(R.string.splash_download_changes);
			case 3:
				return getResources().getString(R.string.splash_install_changes);
			default:
				return null;
		}
	}

	@Override
	protected void onPermissionsGranted()
	{
		Intent mainIntent = new Intent(this, MainActivity.class);
		startActivity(mainIntent);
		finish();
	}

	@Override
	protected String getDeniedMessage()
	{
		return getResources().getString(R.string.dl_dlg_message);
	}

	@Override
	protected String getProgressText()
	{
		return getResources().getString(R.string.splash_check_title);
	}

	@Override
	protected String getProgressTitle()
	{
		return getResources().getString(R.string.splash_db_init);
	}

	/**
	 * Returns true on every path, so the result cannot tell success from failure. On success,
	 * initMapProperties runs before startInit, so the map keys exist before initialization starts.
	 */
	protected boolean checkPlayServices()
	{
		final GoogleApiAvailability google = GoogleApiAvailability.getInstance();
		final int resultCode = google.isGooglePlayServicesAvailable(this);
		if (resultCode == ConnectionResult.SUCCESS)
		{
			initMapProperties();
			startInit();
			return true;
		}
		else
		{
			String errorMessage = GoogleApiAvailability.getInstance().getErrorString(resultCode);
			if (google.isUserResolvableError(resultCode))
			{
				// 1972 is the request code that onActivityResult matches to run this check again
				// after the dialog.
				google.showErrorDialogFragment(this, resultCode, 1972);
				return true;
			}
			else
			{
				Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
				android.os.Process.killProcess(android.os.Process.myPid());
				return true;
			}
		}
	}

	/**
	 * Every map value is written inside one try block. If one call throws, the keys written before
	 * it stay set, the keys after it are never written, and only a toast reports the failure.
	 */
	protected void initMapProperties()
	{

		try
		{
			// initializálás itt
			MapsInitializer.initialize(this);

			Properties properties = System.getProperties();
			// Colours and most drawables are resolved through the application context. The
			// action-bar icons and plan drawables further down use this activity as the context.
			Context context = TransitApplication.getAppContext();
			properties.put("current-place-bitmap", BitmapDescriptorFactory.fromResource(R.drawable.map_on_sajat_hely));
			properties.put("current-temporay-place-bitmap", BitmapDescriptorFactory.fromResource(R.drawable.map_on_sajat_hely));

			// The same resource is stored in two forms. BitmapDescriptor values serve as map
			// markers, and Drawable values serve ordinary views.
			properties.put("current-place-drawable", ContextCompat.getDrawable(context, R.drawable.map_on_sajat_hely));
			properties.put("direction-from-icon", ContextCompat.getDrawable(context, R.drawable.menetirany_oda));
			properties.put("direction-to-icon", ContextCompat.getDrawable(context, R.drawable.menetirany_vissza));
			properties.put("direction-round-icon", ContextCompat.getDrawable(context, R.drawable.menetirany_korjarat));

			properties.put("bus-map-selected-bitmap", BitmapDescriptorFactory.fromResource(R.drawable.map_on_bus));
			properties.put("bus-map-bitmap", BitmapDescriptorFactory.fromResource(R.drawable.map_on_bus_other));
			// One arrow bitmap is shared as the direction marker for bus, trolley and tram.
			properties.put("bus-map-direction-bitmap", BitmapDescriptorFactory.fromResource(R.drawable.map_on_vehicle_arrow));
			// Stored as an int colour. The odd and even variants get the same colour, so
			// alternating rows look identical.
			properties.put("bus-color", context.getResources().getColor(R.color.line_type_bus));
			properties.put("bus-color-odd", context.getResources().getColor(R.color.line_type_bus));
			properties.put("bus-color-even", context.getResources().getColor(R.color.line_type_bus));
			properties.put("bus-action-bar-icon", ContextCompat.getDrawable(SplashScreen.this, R.drawable.top_busz));
			properties.put("bus-drawable", ContextCompat.getDrawable(SplashScreen.this, R.drawable.plan_res_busz));

			properties.put("trolley-map-selected-bitmap", BitmapDescriptorFactory.fromResource(R.drawable.map_on_trolley));
			properties.put("trolley-map-bitmap", BitmapDescriptorFactory.fromResource(R.drawable.map_on_trolley_other));
			properties.put("trolley-map-direction-bitmap", BitmapDescriptorFactory.fromResource(R.drawable.map_on_vehicle_arrow));
			properties.put("trolley-color", context.getResources().getColor(R.color.line_type_trolley));
			properties.put("trolley-color-odd", context.getResources().getColor(R.color.line_type_trolley));
			properties.put("trolley-color-even", context.getResources().getColor(R.color.line_type_trolley));
			properties.put("trolley-action-bar-icon", ContextCompat.getDrawable(SplashScreen.this, R.drawable.top_trolibusz));
			properties.put("trolley-drawable", ContextCompat.getDrawable(SplashScreen.this, R.drawable.plan_res_troli));

			properties.put("tram-map-selected-bitmap", BitmapDescriptorFactory.fromResource(R.drawable.map_on_tram));
			properties.put("tram-map-bitmap", BitmapDescriptorFactory.fromResource(R.drawable.map_on_tram_other));
			properties.put("tram-map-direction-bitmap", BitmapDescriptorFactory.fromResource(R.drawable.map_on_vehicle_arrow));
			properties.put("tram-color", context.getResources().getColor(R.color.line_type_tram));
			properties.put("tram-color-odd", context.getResources().getColor(R.color.line_type_tram));
			properties.put("tram-color-even", context.getResources().getColor(R.color.line_type_tram));
			properties.put("tram-action-bar-icon", ContextCompat.getDrawable(SplashScreen.this, R.drawable.top_villamos));
			properties.put("tram-drawable", ContextCompat.getDrawable(SplashScreen.this, R.drawable.plan_res_villamos));

			properties.put("walking-color", context.getResources().getColor(R.color.line_type_walking));

			// These strings are resolved once, in the locale active at splash time. A later locale
			// change does not update them.
			properties.put("current-temporay-place-marker-title", context.getResources().getString(R.string.near_places));
			properties.put("current-temporay-place-marker-snippet", context.getResources().getString(R.string.near_places_snippet));

			properties.put("map-station-icon", BitmapDescriptorFactory.fromResource(R.drawable.plan_res_station));
			properties.put("map-station-middle-icon", BitmapDescriptorFactory.fromResource(R.drawable.plan_erintett_megallo));
		}
		catch (Exception e)
		{
			Toast.makeText(this, getResources().getString(R.string.splash_no_google_play_installed), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The download panel is hidden in onCreate, and nothing in this class shows it again.
	 */
	private View downloadView;
	private TextView quitButton, startButton;

	protected void showInitError()
	{
		TransitApplication.showErrorAndExit(SplashScreen.this, R.string.error_and_finish);
	}

	/**
	 * Only request code 1972 is handled here, by re-running the Play services check. Every other
	 * code goes to PermissionActivity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case 1972:
				checkPlayServices();
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.splash_activity);

		downloadView = findViewById(R.id.download_view);
		downloadView.setVisibility(View.GONE);

		quitButton = (TextView) findViewById(R.id.download_quit);
		quitButton.setOnClickListener(new SplashSkipListener(this));

		startButton = (TextView) findViewById(R.id.download_start);
		startButton.setOnClickListener(new SplashNoOpListener(this));

		// Runs last, so every view and listener is ready before the check can show a dialog or
		// start initialization.
		checkPlayServices();
	}

}
