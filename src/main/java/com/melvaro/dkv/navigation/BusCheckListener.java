/*
 * Handles the bus checkbox. Ticking it unticks walk-only and re-enables the low-floor box. Either
 * state is then passed to setBusAllowed, and unticking changes no other box.
 */
package com.melvaro.dkv.navigation;

import android.widget.CompoundButton;

class BusCheckListener implements CompoundButton.OnCheckedChangeListener {

    final NavigationFragment.NavSettingsAdapter holder;


    BusCheckListener(final NavigationFragment.NavSettingsAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            holder.walkOnlyBox.setChecked(false);
            holder.lowFloorBox.setEnabled(true);
        }
        holder.fragment.setBusAllowed(isChecked);
    }
}
