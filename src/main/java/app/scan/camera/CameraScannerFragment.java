/*
 * A base screen that scans codes from the camera preview with ZBar and accepts only those whose
 * operator id matches the app's. The camera opens on resume or when this screen becomes the
 * current back stack entry. It is released on pause, on destroy, or when the screen stops being
 * current. Every preview frame is scanned. On the first frame holding a symbol, scanning stops,
 * the code is parsed, and either the subclass gets onCodeScanned or the invalid message is shown.
 * While previewing, autofocus repeats every 100 ms.
 */
package app.scan.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.melvaro.dkv.R;
import app.net.util.TransitApplication;
import app.news.NewsBaseFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

@SuppressLint("ClickableViewAccessibility")
public abstract class CameraScannerFragment extends NewsBaseFragment
        implements Camera.PreviewCallback, Camera.AutoFocusCallback {

    private static final String TAG = "CameraScannerFragment";
    /**
     * Null while closed; AutoFocusRunnable and TouchFocusListener read it directly and check it
     * for null.
     */
    protected Camera camera;
    private CameraPreview preview;
    private ImageScanner scanner;
    /**
     * True from startCamera until stopCamera or a hit in onPreviewFrame; AutoFocusRunnable stops
     * refocusing once it is false.
     */
    protected boolean previewing;
    private boolean flashOn;
    protected abstract Pattern getCodePattern();
    protected abstract void onFlashChanged(boolean flashOn);
    protected abstract void onNoFlash();
    protected abstract String getInvalidMessage();
    protected abstract void onCodeScanned(int scanId);
    /**
     * Set to the empty string in onCreate, so every code contains it.
     */
    private String prefix;
    /**
     * Group 1 of the last parsed code; it is passed to onCodeScanned.
     */
    private int scanIndex;
    protected void startCamera() {
        // Keeps a second call, such as onResume after onBackStackChanged, from opening the camera
        // twice.
        if (camera != null)
            return;
        camera = openCamera();
        // Opening failed and was logged, so the screen stays without a preview.
        if (camera == null)
            return;
        camera.setPreviewCallback(this);
        preview.setCamera(camera);
        // A surface that already exists (coming back to this screen) sends no callback again.
        preview.surfaceCreated(preview.getHolder());
        camera.startPreview();
        // Clears the previous result so that a new code can be accepted.
        resultFound = false;
        previewing = true;
    }
    private static Camera openCamera() {
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e) {
            Log.e(TAG, String.format("Camera opening error:%s", e.getMessage()));
        }
        return c;
    }
    protected synchronized void stopCamera() {
        if (camera == null)
            return;
        // The flash is turned off while the camera is still open, because a released camera can no
        // longer take parameters.
        flashOff();
        previewing = false;
        camera.setPreviewCallback(null);
        camera.release();
        // The preview drops its reference too, so its surface callbacks find no released camera to
        // use.
        preview.releaseCamera();
        camera = null;
    }
    protected void flashOff() {
        try {
            // With no open camera this throws, and the error is only logged.
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            flashOn = false;
            camera.setParameters(params);
        } catch (Exception e) {
            Log.e(TAG, String.format("flashOff error:%s",e));
        }
    }
    public void toggleFlash() {
        try {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_OFF
                    : Camera.Parameters.FLASH_MODE_TORCH);
            // Example: with the flash off, the mode becomes TORCH, flashOn becomes true, and
            // onFlashChanged(true) lets the subclass update its control.
            flashOn = !flashOn;
            camera.setParameters(params);
            onFlashChanged(flashOn);
        } catch (Exception e) {
            Log.e(TAG, String.format("toggleFlash error:%s",e));
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCamera();
    }
    @Override
    public void onPause() {
        // The camera is freed on every pause and opened again in onResume.
        stopCamera();
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        startCamera();
    }
    @Override
    public void onViewCreated(View w, Bundle savedInstanceState) {
        super.onViewCreated(w, savedInstanceState);
        scanner = new ImageScanner();
        // Symbol type 0 applies the setting to all symbologies; a density of 3 scans every third
        // pixel row and column.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
        // camera is usually still null here; startCamera supplies it later through setCamera.
        preview = new CameraPreview(getActivity(), camera, this, this);
        preview.setOnTouchListener(new TouchFocusListener(this));
        FrameLayout previewLayout = (FrameLayout) w
                .findViewById(R.id.qr_preview);
        previewLayout.addView(preview);
        PackageManager pm = getActivity().getPackageManager();
        boolean hasFlash = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (!hasFlash)
            onNoFlash();
    }
    /**
     * Set when a code is accepted, cleared when the camera starts again; while set, parseCode
     * returns true without parsing again.
     */
    private volatile boolean resultFound = false;
    // Accepts the code only if its second group matches the current operator id
    protected synchronized boolean parseCode(String code) {
        if (resultFound == true)
            return true;
        try {
            Pattern p = getCodePattern();
            Matcher m = p.matcher(code);
            if (!m.find()) {
                return false;
            }
            // Group 1 is the scan index and group 2 the operator id.
            String scanDx = m.group(1);
            String city = m.group(2);

            int qrOperatorId;
            try {
                qrOperatorId = Integer.parseInt(city);
                // scanIndex is set before the operator check, so a code that is then rejected
                // still changes it.
                scanIndex = Integer.parseInt(scanDx);
            } catch (Exception e1) {
                    return false;
            }
            // Example: with groups "12" and "3" and an operator id of 3, scanIndex becomes 12 and
            // the code is accepted; if the operator id is 4, the result is false.
            if (qrOperatorId != TransitApplication.getVolanId()) {
                return false;
            }
            resultFound = true;
            return true;
        } catch (Exception e) {
        	// This is also reached when the pattern has fewer than two groups, since group(2) then
        	// throws.
        	Log.e(TAG, String.format("Invalid qr code:%s",code));
            return false;
        }
    }
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        prefix = "";
        if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
            // The request does not block; if the camera can't be opened, startCamera just returns.
            ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CAMERA},99);
        }
    }
    private boolean handleCode(String code) {
        if (!code.contains(prefix)) {
        	// This branch can't be reached while prefix is empty.
        	Toast.makeText(getActivity(), getResources().getString(R.string.qr_is_not_proper), Toast.LENGTH_LONG).show();
        	return false;
        }
        return parseCode(code);
    }
    @Override
    public void onAutoFocus(boolean success, final Camera camera) {
    	// Schedules the next pass 100 ms later whether or not focus succeeded; the loop ends when
    	// AutoFocusRunnable sees previewing false.
    	handler.postDelayed(new AutoFocusRunnable(this), 100);
    }
    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        // The camera runs only while this fragment is the current back stack entry.
        if (!isCurrentEntry())
            stopCamera();
        else
            startCamera();
    }
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // Frames use the default NV21 format, whose first width*height bytes are the greyscale
            // plane that Y800 reads.
            Camera.Size size = this.camera.getParameters().getPreviewSize();
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);
            int result = scanner.scanImage(barcode);
            // scanImage returns the number of symbols found; 0 means the next frame is scanned.
            if (result == 0)
                return;
        } catch (Exception e) {
            // Any failure, such as a camera that is already released, drops this frame.
            return;
        }
        // Scanning stops at the first frame with a symbol, valid or not; the camera is released,
        // so another scan needs startCamera.
        previewing = false;
        this.camera.setPreviewCallback(null);
        this.camera.stopPreview();
        stopCamera();
        // Only the first symbol with data is handled; any others are ignored.
        for (Symbol sym : scanner.getResults()) {
            String codeStr = sym.getData();
            if (codeStr != null) {
            	if (codeStr.contains(prefix)) {
            		handleCode(codeStr);
            		break;
            	}
            }
        }
        // changeNews runs in both outcomes.
        if (resultFound) {
            changeNews();
            onCodeScanned(scanIndex);
        } else {
        	Toast.makeText(getActivity(), getInvalidMessage(), Toast.LENGTH_LONG).show();
        	changeNews();
        }
    }


}
