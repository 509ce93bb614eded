/*
 * Passes the time picked in a TimePickerDialog to PlanEditor.setTime, which writes it into the
 * plan's date and displays it.
 */
package app.geocode;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Handler for time changed in PlanEditor
 */

class PlanTimeListener implements TimePickerDialog.OnTimeSetListener {

    final PlanEditor editor;

    PlanTimeListener(PlanEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        editor.setTime(hourOfDay, minute);
    }
}
