/*
 * A Runnable that repaints a news fragment's header and banners when posted.
 */
package app.news;

class NewsRefreshTask implements Runnable {

    final NewsBaseFragment fragment;

    NewsRefreshTask(NewsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshView();
    }


}
