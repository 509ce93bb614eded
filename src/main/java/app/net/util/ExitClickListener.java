/*
 * Dialog button handler that closes the dialog, finishes the PermissionActivity and then ends the
 * whole process with System.exit(0).
 */
package app.net.util;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener
{
    final PermissionActivity activity;

    ExitClickListener(PermissionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1)
    {
        arg0.dismiss();
        activity.finish();
        System.exit(0);
    }
}
