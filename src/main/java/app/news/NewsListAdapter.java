/*
 * Feeds the news list from the repository returned by TransitApplication.getCache(). It keeps a
 * constraint, asks the repository for the items matching it, and redraws through a posted
 * AdapterRefreshTask whenever the repository reports an update. Callers pair registerListener and
 * unregisterListener to start and stop those updates. Rows come from a NewsRowFactory and show
 * either date, time and title for a news item or a header row.
 */
package app.news;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.net.util.TransitApplication;

import java.util.List;

public class NewsListAdapter extends BaseAdapter implements NewsRepository.UpdateListener {

    /**
     * Null until the first query; the count, item and id methods treat null as empty.
     */
    private List<NewsItem> items;
    private NewsRowFactory viewFactory;
    private NewsRepository dataSource;
    private Constraint.ConstraintType constraintType;
    private Integer constraintValue;
    private String constraintName;

    /**
     * Bound to the looper of the thread that builds the adapter; redraws are posted to it.
     */
    private Handler handler = new Handler();

    @Override
    public void onNewsUpdated() {
        // With no repository or no constraint type there is nothing to query, and items keeps its
        // current value.
        if (dataSource == null || constraintType == null) {
            return;
        }
        items = dataSource.getFilteredItems(constraintType, constraintValue, constraintName);
        // items is replaced even by an empty result, and the redraw is posted for it too.
        if (items == null) {
            return;
        }
        handler.post(new AdapterRefreshTask(this));
    }

    /**
     * Replaces the filter and queries again at once, without waiting for the next repository
     * update.
     */
    public void setConstraint(Constraint.ConstraintType constraintType, Integer constraintValue, String constraintName) {
        this.constraintType = constraintType;
        this.constraintValue = constraintValue;
        this.constraintName = constraintName;
        onNewsUpdated();
    }

    public void registerListener() {
        if (dataSource == null) {
            return;
        }
        // NewsBaseFragment calls this each time it starts its refresh timer.
        dataSource.addListener(this);
    }

    public NewsListAdapter(Context context, NewsRowFactory viewFactory, Constraint.ConstraintType constraintType, Integer constraintValue, String constraintName) {
        // dataSource may be null, in which case the listener methods and onNewsUpdated do nothing.
        // items stays empty until setConstraint or a repository update runs onNewsUpdated.
        this.dataSource = TransitApplication.getCache();
        this.viewFactory = viewFactory;
        this.constraintType = constraintType;
        this.constraintValue = constraintValue;
        this.constraintName = constraintName;

    }

    public NewsItem getFirstItem() {
        return items != null && !items.isEmpty() ? items.get(0) : null;
    }

    public void unregisterListener() {
        // Without a cache nothing was registered.
        if (dataSource == null) {
            return;
        }
        dataSource.removeListener(this);
    }

    @Override
    protected void finalize() throws Throwable {
        // Removes the adapter from the repository if it is collected while still registered.
        unregisterListener();
        super.finalize();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items == null ? 0 : items.get(position).getId();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View row, ViewGroup parent) {
        NewsRowHolder holder;
        // Expects items to be non-null for any position the list asks about; getCount returns 0
        // otherwise.
        NewsItem newsItem = (NewsItem) getItem(position);
        if (row == null) {
            // Child views are looked up once per new row and kept in the tag holder.
            row = viewFactory.createItemView(parent);
            holder = new NewsRowHolder();
            holder.yearView = viewFactory.findYearView(row);
            holder.dateView = viewFactory.findDateView(row);
            holder.timeView = viewFactory.findTimeView(row);
            holder.titleView = viewFactory.findTitleView(row);
            holder.newsRow = viewFactory.findNewsRow(row);
            holder.headerRow = viewFactory.findHeaderRow(row);
            row.setTag(holder);
        } else {
            holder = (NewsRowHolder) row.getTag();
        }

        // Rows are recycled across both kinds, so each branch sets the visibility of both parts.
        if (newsItem.getType() == NewsItem.NewsItemType.news) {
            holder.newsRow.setVisibility(View.VISIBLE);
            holder.headerRow.setVisibility(View.GONE);
            holder.yearView.setText(newsItem.getYear());
            holder.dateView.setText(newsItem.getDate());
            holder.timeView.setText(newsItem.getTime());
            holder.titleView.setText(newsItem.getTitle());
        } else {
            holder.newsRow.setVisibility(View.GONE);
            holder.headerRow.setVisibility(View.VISIBLE);
        }
        holder.item = newsItem;
        return row;
    }

    public interface NewsRowFactory {

        TextView findYearView(View rowView);

        TextView findDateView(View rowView);

        TextView findTimeView(View rowView);

        TextView findTitleView(View rowView);

        View createItemView(ViewGroup parent);

        View findNewsRow(View row);

        View findHeaderRow(View row);
    }


    static class NewsRowHolder {
        NewsItem item;
        TextView yearView;
        TextView dateView;
        TextView timeView;
        TextView titleView;
        View newsRow;
        View headerRow;
    }

}
