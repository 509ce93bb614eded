/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package com.melvaro.dkv;

import android.view.View;

class SplashNoOpListener implements View.OnClickListener {

    final SplashScreen screen;

    SplashNoOpListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // NO-OP
    }
}
