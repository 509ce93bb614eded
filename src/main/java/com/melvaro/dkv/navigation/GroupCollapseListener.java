/*
 * When the settings group collapses, sets the settings list height back to wrap-content, which
 * undoes the multiplied height that GroupExpandListener sets on expand. It then refreshes the
 * drawable state of the list and the scroll view.
 */
package com.melvaro.dkv.navigation;

import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    final NavigationFragment fragment;


    GroupCollapseListener(final NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // The cast requires the list's layout params to be LinearLayout.LayoutParams; any other
        // type throws ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fragment.settingsList.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        fragment.settingsList.setLayoutParams(lp);
        fragment.settingsList.refreshDrawableState();
        fragment.scrollView.refreshDrawableState();
    }
}
