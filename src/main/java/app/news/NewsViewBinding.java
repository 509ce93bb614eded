/*
 * Lists everything NewsBaseFragment needs from a concrete layout. That covers the views it updates
 * and the online and offline variants of text, colour and drawables. It also covers hooks to
 * refresh data, create the list adapter, apply a constraint, fetch the latest item and handle item
 * clicks. Because it extends NewsRowFactory, the same object also builds the list rows.
 */
package app.news;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvaro.menetrend.core.util.slidinglayer.SlidingUpPanelLayout;

public interface NewsViewBinding extends NewsListAdapter.NewsRowFactory {

    ViewGroup getHeaderContainer();

    SlidingUpPanelLayout getSlidingPanel();

    ImageView getBadgeView();

    ListView getListView();

    Drawable getOnlineBadge();

    Drawable getOfflineBadge();

    Drawable getOnlineIcon();

    Drawable getOfflineIcon();

    ImageView getIconView();

    Drawable getOnlineHeaderBackground();

    Drawable getOfflineHeaderBackground();

    Drawable getOnlineContentBackground();

    Drawable getOfflineContentBackground();

    String getOnlineText();

    int getOnlineTextColor();

    String getOfflineText();

    int getOfflineTextColor();

    View getOnlineBanner();

    View getOfflineBanner();

    TextView getTextView();

    void refresh();

    NewsListAdapter createAdapter();

    void applyConstraint(Constraint.ConstraintType type, Integer id, String name);

    NewsItem getLatestItem();

    void onListItemClick(int listPosition, long id);
}
