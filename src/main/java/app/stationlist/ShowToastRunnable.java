package app.stationlist;

import android.widget.Toast;

/**
 * Shows the not-found message as a long toast; it is posted when no station items were found.
 */
class ShowToastRunnable implements Runnable {
    final DuctListFragment host;

    ShowToastRunnable(final DuctListFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        Toast.makeText(host.getActivity(), host.getNotFoundMessage(), Toast.LENGTH_LONG).show();
    }
}
