/*
 * When the settings group expands, fixes the settings list height at five times its current
 * height, then refreshes the drawable state of the list and the scroll view.
 */
package com.melvaro.dkv.navigation;

import android.widget.ExpandableListView;
import android.widget.LinearLayout;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final NavigationFragment fragment;


    GroupExpandListener(final NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fragment.settingsList.getLayoutParams();
        // Example: a list 120 px tall becomes 600 px. A list not yet laid out reports 0 and stays
        // 0.
        lp.height = fragment.settingsList.getHeight() * 5;
        fragment.settingsList.setLayoutParams(lp);
        fragment.settingsList.refreshDrawableState();
        fragment.scrollView.refreshDrawableState();
    }
}
