package com.melvaro.menetrend.core.util;

import android.graphics.drawable.Drawable;

public interface FragmentHost {

	/**
	 * Shows fragment in an activity.
	 * 
	 * @param fragment
	 *            Contains data to create fragment.
	 */
	void replaceFragment(android.support.v4.app.Fragment fragment);

	/**
	 * Goes back to the root fragment.
	 */
	void resetToRoot();

    /**
     * Update displayed title.
     * @param title The new title to display.
     * @param icon Drawable to show.
     * @param showClose Flag to show close button or not.
     */
    void updateToolbar(String title, Drawable icon, boolean showClose);
    
    void finish();
}
