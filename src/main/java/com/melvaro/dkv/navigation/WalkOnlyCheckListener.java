/*
 * Handles the walk-only checkbox. Ticking it unticks bus, tram, trolley and low-floor and disables
 * the low-floor box, then either state is passed to setWalkOnly.
 */
package com.melvaro.dkv.navigation;

import android.widget.CompoundButton;

class WalkOnlyCheckListener implements CompoundButton.OnCheckedChangeListener {

    final NavigationFragment.NavSettingsAdapter holder;


    WalkOnlyCheckListener(final NavigationFragment.NavSettingsAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // Each box that changes fires its own listener, which calls its fragment setter with
            // false. The low-floor box is re-enabled only when bus, tram or trolley is ticked
            // again.
            holder.busBox.setChecked(false);
            holder.tramBox.setChecked(false);
            holder.trolleyBox.setChecked(false);
            holder.lowFloorBox.setChecked(false);
            holder.lowFloorBox.setEnabled(false);
        }
        holder.fragment.setWalkOnly(isChecked);
    }
}
