/*
 * Attaches the host's cursor adapter to the plain list; loadDucts posts it in station mode.
 */
package app.stationlist;

class SetAdapterRunnable implements Runnable {
    final DuctListFragment host;

    SetAdapterRunnable(final DuctListFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.getListView().setAdapter(host.cursorAdapter);
    }
}
