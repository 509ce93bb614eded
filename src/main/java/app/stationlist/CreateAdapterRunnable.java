/*
 * Builds the expandable adapter from the host's station items, attaches it to the expandable list,
 * then starts its first load through startTimer.
 */
package app.stationlist;

class CreateAdapterRunnable implements Runnable {
    final DuctListFragment host;

    CreateAdapterRunnable(final DuctListFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.ductAdapter = host.createAdapter(host.getActivity(), host.stationItems);
        host.getExpandableList().setAdapter(host.ductAdapter);
        host.ductAdapter.startTimer();
    }
}
