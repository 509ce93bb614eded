/*
 * Runnable that captures a fragment, a text and a Toast length, either Toast.LENGTH_SHORT or
 * LENGTH_LONG.
 */
package com.melvaro.menetrend.core.util;

import android.widget.Toast;

/**
 * Shows the message as a toast of the given length; showMessage runs it on the UI thread.
 */
class MessageRunnable implements Runnable {
    final BaseFragment fragment;
    final String message;
    final int length;

    MessageRunnable(BaseFragment fragment, String message, int length) {
        this.fragment = fragment;
        this.message = message;
        this.length = length;
    }

    @Override
    public void run() {
        // getActivity is read when the toast is shown, so the fragment must still be attached at
        // that moment.
        Toast.makeText(fragment.getActivity(), message, length).show();
    }
}
