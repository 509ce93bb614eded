/*
 * Shows one news item in full. The item passed in the launching intent supplies an id, and a
 * NewsRequest started with that id loads the full record. The loader parses it into newsDetail and
 * posts NewsDetailUpdater to fill the subclass's title, source and body views.
 */
package app.news;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import app.net.http.NewsRequest;

import org.json.JSONObject;

public abstract class NewsDetailActivity extends Activity {

    static final String TAG = "NewsDetailActivity";

    protected NewsItem newsDetail;
    private NewsItem newsItem;

    protected abstract TextView getTitleView();

    protected abstract TextView getSourceView();

    protected abstract TextView getBodyView();

    private Handler handler = new Handler();

    protected void updateViews() {
        handler.post(new NewsDetailUpdater(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An intent without extras throws here, while a missing or null entry just skips the load.
        newsItem = (NewsItem) getIntent().getExtras().get("newsDetailActivity.param");
        if (newsItem != null) {
            new NewsDetailLoader(newsItem.getId(), null, null).execute();
        }
    }

    class NewsDetailLoader extends NewsRequest {

        public NewsDetailLoader(Integer routeId, Integer lineId, Integer stopId) {
            super(routeId, lineId, stopId);
        }

        @Override
        protected void onPostExecute(JSONObject res) {
            try {
                super.onPostExecute(res);
                // Only the first element of the news array is used. A null result, or a missing or
                // empty array, is logged and leaves newsDetail and the views unchanged.
                JSONObject ndr = res.getJSONArray(KEY_NEWS_ITEMS).getJSONObject(0);
                newsDetail = new NewsItem(ndr);
                updateViews();
            } catch (Exception e) {
                Log.e(TAG, String.format("NewsDetailLoader error:%s", e));
            }
        }
    }

}
