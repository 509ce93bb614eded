/*
 * A TimerTask that asks a news fragment for its next header text on each tick. Exceptions are
 * logged so that a failing tick does not end the Timer's thread and its later ticks.
 */
package app.news;

import android.util.Log;

import java.util.TimerTask;

class NewsChangeTask extends TimerTask {

    final NewsBaseFragment fragment;

    NewsChangeTask(NewsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.changeNews();
        } catch (Exception e) {
            Log.e(NewsBaseFragment.TAG, String.format("changenews error:%s", e.getMessage()));
        }
    }
}
