/*
 * Key listener that offers back presses to a BaseFragment.
 */
package com.melvaro.menetrend.core.util;

import android.view.KeyEvent;
import android.view.View;

/**
 * Hands the back key to the fragment first; true from handleBackKey means the fragment closed
 * something itself and the key is consumed.
 */
class FragmentKeyListener implements View.OnKeyListener {
    final BaseFragment fragment;

    FragmentKeyListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN reaches handleBackKey; its ACTION_UP and every other key
        // return false and pass on.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && fragment.handleBackKey();
    }
}
