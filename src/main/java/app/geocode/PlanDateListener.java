/*
 * Passes the date picked in a DatePickerDialog to PlanEditor.setDate, which stores it in the plan
 * and displays it.
 */
package app.geocode;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Handler for date change in plan editor
 */
class PlanDateListener implements DatePickerDialog.OnDateSetListener {

    final PlanEditor editor;

    PlanDateListener(PlanEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        editor.setDate(year, monthOfYear, dayOfMonth);
    }
}
