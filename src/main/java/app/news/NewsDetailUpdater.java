/*
 * Fills the detail activity's views from its newsDetail. It is posted through the activity's
 * handler after loading and expects newsDetail to be set.
 */
package app.news;

import android.text.Html;
import android.view.View;

import com.melvaro.menetrend.core.util.Utils;

class NewsDetailUpdater implements Runnable {

    final NewsDetailActivity activity;

    NewsDetailUpdater(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getTitleView().setText(activity.newsDetail.getTitle());
        // An empty source hides the source view; otherwise the view is linked using the title and
        // source. The JSON constructor turns a missing source into an empty string.
        if ("".compareTo(activity.newsDetail.getSource()) != 0) {
            Utils.linkify(activity, activity.getSourceView(), activity.newsDetail.getTitle(), activity.newsDetail.getSource());
            activity.getSourceView().setVisibility(View.VISIBLE);
        } else {
            activity.getSourceView().setVisibility(View.GONE);
        }
        activity.getBodyView().setText(Html.fromHtml(activity.newsDetail.getContent()));
    }
}
