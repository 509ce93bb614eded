/*
 * Keeps one shared manager that lazily builds an analytics Tracker for each target and caches it.
 * initialize must run once before any getInstance call, and misuse of either throws
 * IllegalStateException.
 */
package com.melvaro.dkv.mapdetail;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.melvaro.dkv.R;

import java.util.HashMap;
import java.util.Map;

final public class AnalyticsManager {
	private static AnalyticsManager instance;
	private final Map<AnalyticsTarget, Tracker> trackers = new HashMap<>();
	private final Context context;

	private AnalyticsManager(Context context) {
		// Only the application context is kept, so the singleton does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized AnalyticsManager getInstance()  {
		if (instance == null) {
			throw new IllegalStateException("Call initialize() before getInstance()");
		}
		return instance;
	}

	public static synchronized void initialize(Context context) {
		if (instance != null) {
			throw new IllegalStateException("Extra call to initialize");
		}
		instance = new AnalyticsManager(context);
	}

	/**
	 * Builds the tracker on the first request for a target and returns the cached one after that.
	 * A target without a case throws, and nothing is cached for it.
	 */
	public synchronized Tracker getTracker(AnalyticsTarget target) {
		if (!trackers.containsKey(target)) {
			Tracker t;
			switch (target) {
				case APP:
					t = GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker);
					break;
				default:
					throw new IllegalArgumentException("Unhandled analytics target " + target);
			}
			trackers.put(target, t);
		}
		return trackers.get(target);
	}

	public enum AnalyticsTarget {APP}
}
