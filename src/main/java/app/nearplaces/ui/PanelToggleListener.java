package app.nearplaces.ui;

import android.view.View;

/**
 * Forwards each click on the view to its owner fragment's togglePanel.
 */
class PanelToggleListener implements View.OnClickListener {
    final MapPlacesFragment owner;

    PanelToggleListener(MapPlacesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.togglePanel();
    }
}
