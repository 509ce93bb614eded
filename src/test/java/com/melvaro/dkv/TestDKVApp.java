/*
 * Clears the analytics manager's static "instance" field by reflection and then runs the real
 * application start-up; the reset must come before super.onCreate so that start-up finds no
 * instance left over.
 */
package com.melvaro.dkv;

import com.melvaro.dkv.mapdetail.AnalyticsManager;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric starts this in place of DKVApp (its "Test" name rule) and runs the real DKVApp.
 * Android creates the application once per process, Robolectric once per test in one process:
 * the process-wide analytics singleton of the test before is forgotten first.
 */
public class TestDKVApp extends DKVApp {
	@Override
	public void onCreate() {
		ReflectionHelpers.setStaticField(AnalyticsManager.class, "instance", null);
		super.onCreate();
	}
}
