/*
 * Sales-points variant of the inherited near-places list: it supplies its own back-stack name and
 * sets the sales-points title and top_sales icon, tracking the screen under that title.
 */
package com.melvaro.dkv;

import android.support.v4.content.ContextCompat;

import com.melvaro.dkv.nearplaces.NearPlacesListFragment;

public class SalesPointsListFragment extends NearPlacesListFragment {
    @Override
    protected String getBackStackName() {
        return SalesPointsListFragment.class.getSimpleName();
    }

    @Override
    protected void refreshContent() {
        final String titleString = this.getResources().getString(R.string.main_sales_points_cdesc);
        updateToolbar(titleString, ContextCompat.getDrawable(this.getActivity(), R.drawable.top_sales), false);
        DKVApp.getInstance().trackScreen(titleString);
    }
}
