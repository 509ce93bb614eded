/*
 * Runs the start-up sequence: it builds the timetable database in the background under a progress
 * dialog, initialises the application, and then requests missing runtime permissions before
 * handing over. startInit launches InitTask; on success the task leads to onInitComplete and
 * checkPermissions, and any failure shows a dialog whose button ends the process. Once permissions
 * are settled, the code starts location updates, calls onPermissionsGranted and finishes the
 * activity. The grant results are not examined. progressDialog is shared between showProgress and
 * the task callbacks.
 */
package app.net.util;

import com.melvaro.dkv.R;
import app.db.TimetableDatabase;
import android.support.v4.content.ContextCompat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;

public abstract class PermissionActivity extends Activity
{

    /**
     * Created in showProgress from onPreExecute; the task's progress and completion callbacks use
     * it, so they rely on it already existing.
     */
    protected ProgressDialog progressDialog;

    /**
     * Collects each missing permission into a comma-joined string and requests them all together
     * under request code 99. For example, with fine location and camera missing the string ends in
     * "...CAMERA,"; the trailing comma is cut before the split, which yields a two-element array.
     * With nothing missing, the granted path runs at once.
     */
    private void checkPermissions()
    {
        StringBuilder permission = new StringBuilder();

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            permission.append(android.Manifest.permission.ACCESS_FINE_LOCATION).append(',');
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            permission.append(android.Manifest.permission.ACCESS_COARSE_LOCATION).append(',');
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            permission.append(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).append(',');
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            permission.append(android.Manifest.permission.CAMERA).append(',');
        }

        if (permission.length() != 0)
        {
            permission.setLength(permission.length() - 1);
            ActivityCompat.requestPermissions(this, permission.toString().split(","), 99);
        } else
        {
            TransitApplication.startLocationUpdates();
            onPermissionsGranted();
            this.finish();
        }
    }

    protected abstract String getDeniedMessage();

    protected abstract String getProgressTitle();

    protected abstract String getProgressText();

    protected abstract String getProgressMessage(int progress);

    protected abstract void onPermissionsGranted();

    protected void showPermissionDenied()
    {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        alt_bld.setMessage(getDeniedMessage());
        // The dialog's only button goes through ExitClickListener, which finishes the activity and
        // ends the process.
        alt_bld.setPositiveButton(getResources().getString(R.string.ok), new ExitClickListener(this));

        alt_bld.show();
    }

    protected void startInit()
    {
        new InitTask().execute();
    }

    protected void onInitComplete()
    {
        // initApp returns false when no writable timetable database was opened; that case reuses
        // the denied dialog.
        boolean init_success = TransitApplication.initApp();
        if (!init_success)
        {
            showPermissionDenied();
            return;
        }

        checkPermissions();
    }

    protected void showProgress()
    {
        progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        // Not cancellable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getProgressTitle());
        progressDialog.setMessage(getProgressText());
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any returning activity result, whatever its codes, simply runs the permission check
        // again.
        checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Every answer continues the same way as when all permissions were already held, whether
        // or not they were granted.
        TransitApplication.startLocationUpdates();
        onPermissionsGranted();
        this.finish();
    }

    /**
     * Also acts as the database's progress listener, so initDatabase reports its progress back
     * through this task.
     */
    class InitTask extends AsyncTask<Void, String, Boolean> implements TimetableDatabase.ProgressListener
    {

        @Override
        protected Boolean doInBackground(Void... arg0)
        {
            return TransitApplication.initDatabase(PermissionActivity.this, this);
        }

        @Override
        public void onProgress(int progress)
        {
            // A null message means there is nothing to show for that progress value, so it is
            // skipped; publishProgress hands the text to onProgressUpdate on the UI thread.
            String message = getProgressMessage(progress);
            if (message != null)
            {
                publishProgress(message);
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);

            // The dialog is dismissed before branching, so both the success path and the denied
            // dialog run without it.
            progressDialog.dismiss();

            if (result)
            {
                onInitComplete();
            } else
            {
                showPermissionDenied();
            }
        }

        @Override
        protected void onProgressUpdate(String... progress)
        {
            // Only the first string is used; onProgress publishes one message per call.
            progressDialog.setMessage(progress[0]);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            showProgress();
        }
    }
}
