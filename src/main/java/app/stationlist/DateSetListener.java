/*
 * Takes the date chosen in the picker dialog, writes it into the calendar shared with
 * showDatePicker at midnight, and hands it to the host fragment.
 */
package app.stationlist;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DuctListFragment host;
    final Calendar calendar;

    DateSetListener(final DuctListFragment host, final Calendar myCalendar) {
        this.host = host;
        this.calendar = myCalendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Hour and minute are zeroed so the date marks the start of the chosen day; seconds and
        // milliseconds keep what the calendar held from the previous date.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        host.date = calendar.getTime();
        host.setDate(calendar.getTime());
    }
}
