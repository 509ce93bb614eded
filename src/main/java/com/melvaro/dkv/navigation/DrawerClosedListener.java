/*
 * When the owner's sliding drawer closes, sets the owner's next-arrow icon to the upward blue
 * arrow; DrawerOpenedListener sets the downward arrow, so the icon follows the drawer state.
 */
package com.melvaro.dkv.navigation;

import com.melvaro.dkv.R;
import android.widget.SlidingDrawer;

import android.support.v4.content.ContextCompat;

class DrawerClosedListener implements SlidingDrawer.OnDrawerCloseListener {

	final RouteResultFragment owner;

	DrawerClosedListener(RouteResultFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDrawerClosed() {
		owner.nextArrowIcon.setImageDrawable(ContextCompat.getDrawable(owner.getActivity(), R.drawable.arrow_up_blue));
	}

}
