/*
 * Handles the low-floor checkbox. Ticking it unticks walk-only, and either state is passed to
 * setLowFloorOnly; unticking changes no other box.
 */
package com.melvaro.dkv.navigation;

import android.widget.CompoundButton;

class LowFloorCheckListener implements CompoundButton.OnCheckedChangeListener {

    final NavigationFragment.NavSettingsAdapter holder;


    LowFloorCheckListener(final NavigationFragment.NavSettingsAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            holder.walkOnlyBox.setChecked(false);
        }
        holder.fragment.setLowFloorOnly(isChecked);
    }
}
