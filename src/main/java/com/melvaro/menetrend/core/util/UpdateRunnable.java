/*
 * Runnable that ends a BaseFragment's progress display.
 */
package com.melvaro.menetrend.core.util;

/**
 * Posted by postDeferredUpdate once a background load ends: closes the progress dialog that
 * showProgress opened.
 */
class UpdateRunnable implements Runnable {
    final BaseFragment fragment;

    UpdateRunnable(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // progressDialog must already have been created by showProgress before this runs.
        fragment.progressDialog.dismiss();
    }
}
