/*
 * When the owner's sliding drawer opens, sets the owner's next-arrow icon to the downward blue
 * arrow; DrawerClosedListener restores the upward arrow that createView starts with.
 */
package com.melvaro.dkv.navigation;

import com.melvaro.dkv.R;
import android.widget.SlidingDrawer;

import android.support.v4.content.ContextCompat;

class DrawerOpenedListener implements SlidingDrawer.OnDrawerOpenListener {

	final RouteResultFragment owner;

	DrawerOpenedListener(RouteResultFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDrawerOpened() {
		owner.nextArrowIcon.setImageDrawable(ContextCompat.getDrawable(owner.getActivity(), R.drawable.arrow_down_blue));
	}
}
