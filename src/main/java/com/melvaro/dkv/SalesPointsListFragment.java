package com.melvaro.dkv;

import com.melvaro.dkv.nearplaces.NearPlacesListFragment;

public class SalesPointsListFragment extends NearPlacesListFragment {
    @Override
    protected void refreshContent() {
        // The same string labels the toolbar and the tracked screen, keeping both in step.
        final String titleString = this.w().getString(R.string.main_sales_points_cdesc);
        updateToolbar(titleString, a.b.b.a.c_2.b(this.e(), R.drawable.top_sales), false);
        DKVApp.getInstance().trackScreen(titleString);
    }
}
