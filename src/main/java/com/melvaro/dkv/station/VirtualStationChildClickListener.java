/*
 * Forwards child-row taps in the station's expandable list to VirtualStationFragment.onChildClick,
 * passing only the group and child positions.
 */
package com.melvaro.dkv.station;

import android.view.View;
import android.widget.ExpandableListView;

class VirtualStationChildClickListener implements ExpandableListView.OnChildClickListener {

    final VirtualStationFragment fragment;

    VirtualStationChildClickListener(VirtualStationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        fragment.onChildClick(groupPosition, childPosition);
        // Returning true marks the child click as handled.
        return true;
    }
}
