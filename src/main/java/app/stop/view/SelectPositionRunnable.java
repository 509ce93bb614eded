/*
 * Runnable posted to the fragment's handler, so the list selection is set on that handler's
 * thread.
 */
package app.stop.view;

class SelectPositionRunnable implements Runnable {
    final StationListFragment owner;
    final int position;

    SelectPositionRunnable(StationListFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {owner.getListView().setSelection(position);}
}
