/*
 * Passes child taps in the right expandable list to the station map fragment as group and child
 * positions. The fragment's boolean result tells the list whether the click was consumed.
 */
package com.melvaro.dkv.station;

import android.view.View;
import android.widget.ExpandableListView;

/*
 * Listening on child of time info.
 */
class RightChildClickListener implements ExpandableListView.OnChildClickListener {
    final StationMapFragment owner;

    RightChildClickListener(StationMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View childView, int groupPosition, int childPosition, long id) {
        return owner.onRightChildClick(groupPosition, childPosition);
    }
}
