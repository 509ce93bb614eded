/*
 * Shows one near place in detail. createView inflates the layout, creates the news panel, stores
 * the icon and text views, and either hides the website link or gives it a click listener.
 * onViewCreated then fills those stored views from the place returned by getNearPlace, so the view
 * fields are valid only after createView has run. refreshContent sets the toolbar title and icon
 * and reports the screen to the app's tracking. The options menu keeps the search action hidden,
 * and a click on the website link opens the website through an ACTION_VIEW intent.
 */
package com.melvaro.dkv.nearplaces;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvaro.dkv.DKVApp;
import com.melvaro.dkv.R;
import com.melvaro.dkv.news.NewsPanel;
import com.melvaro.menetrend.core.util.Utils;
import com.melvaro.menetrend.core.util.map.PlaceItem;

import android.support.v4.content.ContextCompat;
import app.news.NewsViewBinding;
import app.nearplaces.ui.NearPlaceFragment;
import app.net.util.TransitApplication;

/**
 * Shows the details of a Near Place.
 */
public class NearPlaceDetailFragment extends NearPlaceFragment {

	/**
	 * These views are set in createView and read in onViewCreated; they are null until createView
	 * runs.
	 */
	private ImageView poiImageView;
	private TextView titleView;
	private TextView addressView;
	private	TextView telView;
	private	TextView detailView;
	private	TextView webView;

    private NewsPanel newsHelper;

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Hides the search action set up by the superclass menu; NearPlacesListFragment makes the
		// same item visible again, so each screen must set its visibility itself.
		menu.findItem(R.id.action_search).setVisible(false);
	}


	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		final PlaceItem place = getNearPlace();

		// Requires getNearPlace to return a place here, because every field filled below is read
		// from it without a check.
		poiImageView.setImageDrawable(place.getIcon());

		// The name with its distance is shown only while TransitApplication.isTracking() is true.
		titleView.setText(TransitApplication.isTracking() ? place.getSnippet() : place.getName());
		addressView.setText(place.getAddress());
		telView.setText(place.getPhone());
		// The description is parsed as HTML, so its markup is shown as styled text rather than as
		// literal tags.
		detailView.setText(Html.fromHtml(place.getDescription()));
		webView.setText(place.getWebsite());

		super.onViewCreated(view, savedInstanceState);
	}


	@Override
	protected View createView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.near_places_detail_fragment, container, false);
        newsHelper = new NewsPanel(getActivity(), rootView);

		poiImageView = (ImageView) rootView.findViewById(R.id.npdfp_poi_image);
		titleView = (TextView) rootView.findViewById(R.id.npdfp_title);
		addressView = (TextView) rootView.findViewById(R.id.npdfp_address);
		telView = (TextView) rootView.findViewById(R.id.npdfp_tel);
		detailView = (TextView) rootView.findViewById(R.id.npdfp_detail_text);
		webView = (TextView) rootView.findViewById(R.id.npdfp_web);

        final PlaceItem place = getNearPlace();
		final View gotoLinkView =  rootView.findViewById(R.id.npdfp_goto_link);
        // A null place, a null website and an empty website all count as having no website.
        // INVISIBLE, unlike GONE, keeps the link's space in the layout.
        if (place == null || place.getWebsite() == null || place.getWebsite().isEmpty()) {
            gotoLinkView.setVisibility(View.INVISIBLE);
        } else {
            // The click handler is attached only when a website exists, which openWebsite depends
            // on.
            gotoLinkView.setOnClickListener(new NearPlaceLinkClickListener(this));
        }

		return rootView;
	}


	@Override
	protected String getBackStackName() {
		return NearPlaceDetailFragment.class.getSimpleName();
	}


	@Override
	protected void refreshContent() {
		final String frameTitle = getResources().getString(R.string.npdf_title);
		updateToolbar(frameTitle, ContextCompat.getDrawable(getActivity(), R.drawable.top_app), false);

		final DKVApp dkvApp = DKVApp.getInstance();
		dkvApp.trackScreen(frameTitle);
	}


    @Override
    public NewsViewBinding createViewBinding() {
        // Returns the NewsPanel created in createView, so the result is null if this is called
        // before createView.
        return newsHelper;
    }


	/**
	 * Opens the place's website in a viewing activity; the address goes through
	 * Utils.ensureHttpScheme before it is parsed into a Uri.
	 */
	protected void openWebsite() {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.ensureHttpScheme(getNearPlace().getWebsite())));
        getActivity().startActivity(intent);
    }
}
