/*
 * Binds the sliding news panel inside a parent layout to a NewsListAdapter. The constructor looks
 * up each header, banner, list and icon view once, and the getters hand these views, drawables,
 * texts and colors to the adapter it creates. A filter (type, id, text) is kept here, so each
 * adapter built by createAdapter or attachAdapter starts with the latest filter, and
 * applyConstraint pushes new values to the current adapter. Network changes and refresh both ask
 * that adapter to update its news. Tapping a row opens the detail activity with the cached item.
 */
package com.melvaro.dkv.news;

import android.support.v4.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.util.TransitApplication;
import app.news.Constraint;
import app.news.NewsItem;
import app.news.NewsListAdapter;
import app.news.NewsViewBinding;

import com.melvaro.dkv.R;
import com.melvaro.menetrend.core.util.ConnectionListener;
import com.melvaro.menetrend.core.util.ConnectionType;
import com.melvaro.menetrend.core.util.slidinglayer.SlidingUpPanelLayout;

public class NewsPanel implements NewsViewBinding, ConnectionListener {

	private static final String TAG 	= "NewsPanel";
	private Context context;
	private SlidingUpPanelLayout slidingPanel;
	private RelativeLayout headerLayout;
	private TextView headerText;
	private View offlinePanel;
	private RelativeLayout onlinePanel;
	private ListView listView;
	private ImageView stateIcon;
	private ImageView upIcon;
    /**
     * The adapter most recently built by createAdapter or attachAdapter. It stays null until one
     * of them runs, which is why refresh, getLatestItem and applyConstraint check it.
     */
    private NewsListAdapter adapter;
    /**
     * Starts with no constraint type, id or text, so the first adapter is unfiltered.
     */
    private Constraint.ConstraintType filterType	= Constraint.ConstraintType.None;
    private Integer filterId				= null;
    private String filterText				= null;
	
	public NewsPanel( Context context, View parent ) {
		this.context 					= context;
		slidingPanel 					= (SlidingUpPanelLayout) parent.findViewById(R.id.sliding_layer);
		headerLayout 					= (RelativeLayout) parent.findViewById(R.id.news_header_layout);
		headerText 						= (TextView) parent.findViewById(R.id.news_header_text);
		offlinePanel					= parent.findViewById(R.id.news_offline_panel);
		onlinePanel						= (RelativeLayout) parent.findViewById(R.id.news_online_panel);
		listView						= (ListView) parent.findViewById(R.id.layer_list);
		stateIcon						= (ImageView) parent.findViewById(R.id.news_state_icon);
		upIcon							= (ImageView) parent.findViewById(R.id.news_up_icon);
	    // From here on onConnectionChanged can fire, but it has no effect until an adapter exists,
	    // because refresh returns early on null.
	    TransitApplication.addNetworkListener(this);
	}

	@Override
	public android.view.View createItemView(
			android.view.ViewGroup parent) {
        LayoutInflater inflater			= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so the list places the row itself.
        return inflater.inflate(R.layout.news_list_item, parent, false);
	}

	@Override
	public android.widget.TextView findTimeView(android.view.View parent) {
        return (TextView) parent.findViewById(R.id.news_item_date_hour);
	}

	@Override
	public NewsListAdapter createAdapter() {
		// Replaces the stored adapter, so later refresh, applyConstraint and getLatestItem calls
		// reach this new one.
		adapter							= new NewsListAdapter(context, this, filterType, filterId, filterText);
		return adapter;
	}

	@Override
	public void onListItemClick(int position, long id) {
		// The row id is narrowed to int and used as the key into the application's news cache. If
		// no item is found, the click does nothing.
		NewsItem item					= TransitApplication.getCache().findById((int) id);
		if( item == null )
			return;
		Intent intent					= new Intent(context, NewsDetailActivity.class);
		Bundle bundle					= new Bundle();
		// putParcelable requires NewsItem to be Parcelable; the detail activity receives it under
		// this key.
		bundle.putParcelable("newsDetailActivity.param", item);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void applyConstraint(Constraint.ConstraintType filterType, Integer filterId,
			String filterText) {
		// The fields are stored even while the adapter is null, so an adapter created later starts
		// with this filter. An exception from setConstraint is only logged, and the new filter
		// stays stored.
		try {
			this.filterType				= filterType;
			this.filterId				= filterId;
			this.filterText				= filterText;
			if( adapter != null )
				adapter.setConstraint( this.filterType, this.filterId, this.filterText );
		}
		catch( Exception e ) {
			Log.e(TAG, String.format("changeConstrains error:%s", e));
		}
	}

	@Override
	public void onConnectionChanged(ConnectionType newState) {
		refresh();
	}

	@Override
	public Drawable getOnlineBadge() {
		return ContextCompat.getDrawable(context, R.drawable.bottom_online);
	}

	@Override
	public TextView findTitleView(View v) {
        return (TextView) v.findViewById(R.id.news_item_title);
	}

	@Override
	public TextView findYearView(View v) {
        return (TextView) v.findViewById(R.id.news_item_date_year);
	}

	@Override
	public NewsItem getLatestItem() {
        // Reads the field into a local, so the null check and the call use the same reference.
        NewsListAdapter adapter 		= this.adapter;
		return (adapter == null) ? null : adapter.getFirstItem();
	}

	@Override
	public Drawable getOfflineIcon() {
		return ContextCompat.getDrawable(context, R.drawable.bottom_arrow_blue_up);
	}

	@Override
	public TextView findDateView(View v) {
        return (TextView) v.findViewById(R.id.news_item_date_month);
	}

	@Override
	public Drawable getOfflineBadge() {
		return ContextCompat.getDrawable(context, R.drawable.bottom_offline);
	}

	@Override
	public View findHeaderRow(View v) {
        return v.findViewById(R.id.news_header_item);
	}

	@Override
	public View getOnlineBanner() {
		return onlinePanel;
	}

	@Override
	public View findNewsRow(View v) {
        return v.findViewById(R.id.news_data_item);
	}

	@Override
	public String getOnlineText() {
		return context.getResources().getString(R.string.news_online);
	}

	@Override
	public Drawable getOfflineContentBackground() {
		// Offline content and offline header share one drawable, as do the two online backgrounds.
		// Both text colors below also resolve to the same color.
		return ContextCompat.getDrawable(context, R.drawable.news_border_offline_up);
	}

	@Override
	public Drawable getOnlineHeaderBackground() {
		return ContextCompat.getDrawable(context, R.drawable.news_border_online_up);
	}

	@Override
	public String getOfflineText() {
		return context.getResources().getString(R.string.news_offline);
	}

	@Override
	public ListView getListView() {
		return listView;
	}

	@Override
	public View getOfflineBanner() {
		return offlinePanel;
	}

	@Override
	public Drawable getOnlineIcon() {
		return ContextCompat.getDrawable(context, R.drawable.bottom_arrow_yellow_up);
	}

	@Override
	public int getOnlineTextColor() {
		return ContextCompat.getColor(context, R.color.dkv_blue);
	}

	@Override
	public TextView getTextView() {
		return headerText;
	}

	@Override
	public void refresh() {
		// Same local-copy pattern as getLatestItem. With no adapter yet, a refresh is simply
		// dropped.
		NewsListAdapter adapter			= this.adapter;
		if( adapter == null )
			return;
		adapter.onNewsUpdated();
	}

	@Override
	public RelativeLayout getHeaderContainer() {
		return headerLayout;
	}

	@Override
	public Drawable getOfflineHeaderBackground() {
		return ContextCompat.getDrawable(context, R.drawable.news_border_offline_up);
	}

	@Override
	public int getOfflineTextColor() {
		return ContextCompat.getColor(context, R.color.dkv_blue);
	}

	@Override
	public ImageView getIconView() {
		return upIcon;
	}

	@Override
	public SlidingUpPanelLayout getSlidingPanel() {
		return slidingPanel;
	}

	@Override
	public Drawable getOnlineContentBackground() {
		return ContextCompat.getDrawable(context, R.drawable.news_border_online_up);
	}

	@Override
	public ImageView getBadgeView() {
		return stateIcon;
	}

	public void attachAdapter() {
		ListView listView				= getListView();
	    // Unlike createAdapter, this also installs the new adapter on the list view. It replaces
	    // any earlier adapter and keeps the current filter.
	    adapter 						= new NewsListAdapter(context, this, filterType, filterId, filterText );
		listView.setAdapter(adapter);
	}
	
}
