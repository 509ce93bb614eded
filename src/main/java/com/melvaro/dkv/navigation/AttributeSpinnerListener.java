/*
 * Forwards the settings spinner's selected position, unchanged, to the fragment's setPreference
 * through the adapter that holds the spinner. Clearing the selection does nothing.
 */
package com.melvaro.dkv.navigation;

import android.view.View;
import android.widget.AdapterView;

class AttributeSpinnerListener implements AdapterView.OnItemSelectedListener {

    final NavigationFragment.NavSettingsAdapter holder;


    AttributeSpinnerListener(final NavigationFragment.NavSettingsAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        holder.fragment.setPreference(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // no action
    }
}
