package com.melvaro.dkv.navigation;

import android.widget.CompoundButton;

/**
 * Handles the trolley checkbox. Ticking it unticks walk-only and re-enables the low-floor box,
 * then either state is passed to setTrolleyAllowed. Unticking leaves the other boxes unchanged.
 */
class TrolleyCheckListener implements CompoundButton.OnCheckedChangeListener {

    final NavigationFragment.NavSettingsAdapter holder;


    TrolleyCheckListener(final NavigationFragment.NavSettingsAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            holder.walkOnlyBox.setChecked(false);
            holder.lowFloorBox.setEnabled(true);
        }
        holder.fragment.setTrolleyAllowed(isChecked);
    }
}
