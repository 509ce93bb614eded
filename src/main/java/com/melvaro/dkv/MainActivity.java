/*
 * Supplies the concrete pieces that NavActivity asks for: the content layout, the fragment
 * container id, MainFragment as the root fragment, and a title TextView taken from a custom action
 * bar layout. When the locale changes, the activity relaunches itself so every string is inflated
 * again.
 */
package com.melvaro.dkv;

import android.app.ActionBar;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import app.net.util.ImageHeaderFragment;
import app.net.util.NavActivity;

public class MainActivity extends NavActivity
{
	@Override
	protected TextView createTitleView()
	{
		// The display options enable the custom view, so the layout set next is shown in the
		// action bar.
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);

		actionBar.setCustomView(R.layout.action_bar);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;

		// The title TextView is found inside the custom view that setCustomView inflated just
		// above. R.layout.action_bar must contain R.id.action_bar_title, or this returns null.
		return (TextView) actionBar.getCustomView().findViewById(R.id.action_bar_title);
	}

	@Override
	protected int getContainerId()
	{
		return R.id.container;
	}

	@Override
	protected ImageHeaderFragment createRootFragment()
	{
		return new MainFragment();
	}

	@Override
	protected void onLocaleChanged()
	{
		// A fresh MainActivity is started in place of this one, so all resources reload in the new
		// locale.
		Intent mainIntent = new Intent(this, MainActivity.class);
		finish();
		startActivity(mainIntent);
	}

	@Override
	public void initViews()
	{
		super.setContentView(R.layout.main_activity);
	}
}
