/*
 * Click listener that answers every click by calling showInitError on the given SplashScreen.
 */
package com.melvaro.dkv;

import android.view.View;

class SplashSkipListener implements View.OnClickListener {

    final SplashScreen screen;

    SplashSkipListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.showInitError();
    }
}
