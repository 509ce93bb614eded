/*
 * Shows the camera preview on a SurfaceView and connects the camera to the surface as it appears
 * and changes. surfaceCreated attaches the surface when a camera is set. surfaceChanged restarts
 * the preview with the frame and focus callbacks. surfaceDestroyed clears the ready flag. The
 * owning fragment opens and releases the camera and hands it over through setCamera and
 * releaseCamera.
 */
package app.scan.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";

    private SurfaceHolder holder;
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;
    private boolean surfaceReady;

    public CameraPreview(Context context, Camera camera,
            Camera.PreviewCallback previewCb, Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        this.camera = camera;
        previewCallback = previewCb;
        autoFocusCallback = autoFocusCb;
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void releaseCamera() {
        // Only drops the reference; the caller releases the hardware itself, before this call.
        camera = null;
    }

    public void setCamera(Camera c) {
        camera = c;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Without a surface, the preview has nothing to draw on.
        if (this.holder.getSurface() == null) {
            surfaceReady = false;
            return;
        }

        // The preview must be stopped before the orientation or display changes; a null or idle
        // camera throws here, and that is only logged.
        try {
            camera.cancelAutoFocus();
            camera.stopPreview();
        } catch (Exception e) {
            Log.w(TAG, "tried to stop a non-existent preview");
        }

        try {
            // Turns the preview 90 degrees for a portrait screen.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(this.holder);
            camera.setPreviewCallback(previewCallback);
            surfaceReady = true;
            if (camera != null && surfaceReady) {
                camera.startPreview();
                // This first focus pass completes in the fragment's callback, which schedules the
                // next ones.
                camera.autoFocus(autoFocusCallback);
            }
        } catch (Exception e) {
        	Log.e(TAG, String.format("surfaceChanged error:%s", e.getMessage()));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Without a camera the surface stays unattached; startCamera later calls this method
            // directly to attach it.
            if (camera != null) {
                camera.setPreviewDisplay(this.holder);
                surfaceReady = true;
            }
        } catch (Exception e) {
        	Log.e(TAG, String.format("SurfaceCreated error:%s", e.getMessage()));
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

}
