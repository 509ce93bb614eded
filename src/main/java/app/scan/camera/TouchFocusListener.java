/*
 * Starts an autofocus pass whenever the preview is touched, with the fragment as callback so its
 * focus loop continues; returning false leaves the touch unconsumed.
 */
package app.scan.camera;

import android.view.MotionEvent;
import android.view.View;

class TouchFocusListener implements View.OnTouchListener {

    final CameraScannerFragment fragment;

    TouchFocusListener(CameraScannerFragment f) {
        this.fragment = f;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (fragment.camera != null) {
            fragment.camera.autoFocus(fragment);
        }
        return false;
    }
}
