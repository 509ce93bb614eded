/*
 * Shows one news item: the inherited activity reads the title, source and body views from the
 * three getters, which onCreate binds to the inflated layout; a close icon finishes the screen,
 * and the screen is reported to the app's tracking.
 */
package com.melvaro.dkv.news;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvaro.dkv.DKVApp;
import com.melvaro.dkv.R;

public class NewsDetailActivity extends app.news.NewsDetailActivity {

	private TextView titleView;
	private TextView urlView;
    private TextView textView;
	
	@Override
	protected TextView getBodyView() {
		return textView;
	}
	
	@Override
	protected TextView getTitleView() {
		return titleView;
	}
	
	@Override
	protected TextView getSourceView() {
		return urlView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_activity);
		// The getters return null until these lookups run, which must come after setContentView.
		titleView 						= (TextView) findViewById(R.id.news_detail_title);
		urlView 						= (TextView) findViewById(R.id.news_detail_url);
	    textView 						= (TextView) findViewById(R.id.news_detail_text);
		ImageView closeButton 			= (ImageView) findViewById(R.id.news_detail_close);
		closeButton.setOnClickListener(new NewsDetailCloseListener(this));
		DKVApp.getInstance().trackScreen(getResources().getString(R.string.news_online));
	}
	
}
