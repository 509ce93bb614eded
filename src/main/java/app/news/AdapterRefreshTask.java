/*
 * A Runnable that tells a news adapter its data changed, so the list redraws when it is posted.
 */
package app.news;

class AdapterRefreshTask implements Runnable {

    final NewsListAdapter adapter;

    AdapterRefreshTask(NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
