/*
 * Builds a Street View Static API image URL when constructed and downloads that image as a
 * Drawable on a background thread. The constructor reads the Maps API key from the app's manifest
 * metadata and stores the finished URL in a field that doInBackground opens later. The download
 * returns null when offline or on an IO failure, and logs the error.
 */
package com.melvaro.menetrend.core.util.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import app.net.util.TransitApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Async task for streetview image
 * 
 */
public class StreetViewImageTask extends AsyncTask<Void, Void, Drawable> {

	private String url;
	private static final String LOG_TAG = "StreetViewImageTask";

	@SuppressLint("DefaultLocale")
	public StreetViewImageTask(int width, int height, double latitude, double longitude)
	{
		if(!TransitApplication.isOnline())
			return;
		
		String apiKey = "";
		try {
			Context context = TransitApplication.getAppContext();
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				apiKey = appInfo.metaData.getString("com.google.android.maps.v2.API_KEY");
			}
		}
		catch (PackageManager.NameNotFoundException e) {
			Log.e(LOG_TAG, "You need to set correct apikey in Manifest");
		}

		// If either dimension is zero, both defaults are used, so a 0x300 request becomes
		// 1200x200.
		if(width == 0 || height == 0) {
			width = 1200;
			height = 200;
		}
		
		this.url = String.format("https://maps.googleapis.com/maps/api/streetview?size=%dx%d&location=%s,%s&key=%s",
			width,
			height,
			formatCoordinate(latitude),
			formatCoordinate(longitude),
			apiKey);
	}

	/**
	 * Double.toString ignores locale and gives a dot decimal, e.g. 47.5 becomes "47.5", which is
	 * the form the location parameter expects.
	 */
	private static String formatCoordinate(double coord)
	{
		return Double.toString(coord).replace(',', '.');
	}
	
	@Override
	protected Drawable doInBackground(Void... params) {
		Drawable d;
		try {
			if(!TransitApplication.isOnline())
				return null;
				
			// The stream is closed after decoding, and a response that can't be decoded gives a
			// null Drawable.
			try (InputStream is = (InputStream) new URL(this.url).getContent()) {
				d = Drawable.createFromStream(is, "src name");
			}
		} catch (IOException e) {
			d = null;
			Log.e(LOG_TAG, String.format("download error:%s", e.getMessage()));
		}
		return d;
	}
}
