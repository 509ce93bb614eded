/*
 * Runs one delayed autofocus pass for the fragment, skipped once previewing stops or the camera is
 * gone, which ends the focus loop.
 */
package app.scan.camera;

class AutoFocusRunnable implements Runnable {

    final CameraScannerFragment fragment;

    AutoFocusRunnable(CameraScannerFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        if (fragment.previewing && fragment.camera != null) {
            fragment.camera.autoFocus(fragment);
        }
    }
}
