/*
 * Passes a child click in the station list to the held NearPlacesMapFragment as its group and
 * child positions.
 */
package com.melvaro.dkv.nearplaces;

import android.view.View;
import android.widget.ExpandableListView;

class LeftListChildClickListener implements ExpandableListView.OnChildClickListener {

    final NearPlacesMapFragment fragment;

    LeftListChildClickListener(NearPlacesMapFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        fragment.onStationChildClick(groupPosition, childPosition);
        // Returning true marks the click as handled, so the list applies no default child-click
        // handling afterwards.
        return true;
    }
}
