/*
 * Base for cursor-backed departure adapters, built with flags 0 so the cursor is neither
 * auto-requeried nor observed, and ids are reported as unstable.
 */
package app.stationlist;

import android.content.Context;
import android.database.Cursor;

public abstract class CursorDuctAdapter extends android.support.v4.widget.CursorAdapter {
    public CursorDuctAdapter(Context context, Cursor c) {
        super(context, c, 0);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
