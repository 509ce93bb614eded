/*
 * Hosts the navigation screens inside the PlanActivity framework: it supplies the activity layout,
 * the container id that receives fragments, a NavigationFragment as the root fragment and a custom
 * action-bar title view. Going up finishes the activity, and a locale change restarts from
 * MainActivity.
 */
package com.melvaro.dkv.navigation;

import android.app.ActionBar;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.geocode.PlanActivity;
import com.melvaro.dkv.MainActivity;
import com.melvaro.dkv.R;
import com.melvaro.menetrend.core.util.BaseFragment;

public class NavigationActivity extends PlanActivity {

    @Override
    protected void navigateUp() {
        finish();
    }

    @Override
    protected TextView createTitleView() {
        ActionBar actionBar = getActionBar();
        // Custom view, home and up are all shown; the TextView inside the inflated custom view is
        // returned to serve as the title.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setCustomView(R.layout.action_bar);
        ActionBar.LayoutParams params =
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        View customView = actionBar.getCustomView();
        return (TextView) customView.findViewById(R.id.action_bar_title);
    }

    @Override
    protected int getContainerId() {
        return R.id.nav_container;
    }

    @Override
    protected BaseFragment createRootFragment() {
        return new NavigationFragment();
    }

    @Override
    protected void onLocaleChanged() {
        Intent i = new Intent(this, MainActivity.class);
        // Finishing first takes this activity off the task, so pressing back in the new
        // MainActivity does not return to this screen.
        finish();
        startActivity(i);
    }

    @Override
    public void initViews() {
        // The base class's setContentView is called directly with the navigation layout that holds
        // nav_container.
        super.setContentView(R.layout.nav_activity);
    }

    @Override
    public void onBackStackChanged() {
        // Up stays enabled whatever the back stack holds, because navigateUp finishes the activity
        // even from the root fragment.
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
