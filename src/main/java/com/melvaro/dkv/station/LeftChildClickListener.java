/*
 * Passes child taps in the left expandable list to the station map fragment with only the group
 * and child positions. The fragment's boolean result tells the list whether the click was
 * consumed.
 */
package com.melvaro.dkv.station;

import android.view.View;
import android.widget.ExpandableListView;

/*
 * Listening on child of smart info.
 */
class LeftChildClickListener implements ExpandableListView.OnChildClickListener {
    final StationMapFragment owner;

    LeftChildClickListener(StationMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View childView, int groupPosition, int childPosition, long id) {
        return owner.onLeftChildClick(groupPosition, childPosition);
    }
}
