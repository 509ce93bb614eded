/*
 * Click handler that sends its NavActivity back to the root fragment by calling navigateUp.
 */
package app.net.util;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final NavActivity activity;

    BackClickListener(NavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.navigateUp();
    }
}
