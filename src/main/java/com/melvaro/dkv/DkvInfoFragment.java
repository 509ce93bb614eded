/*
 * Builds the info screen: it inflates its layout, creates the news panel that createViewBinding
 * hands to the base class, and gives three views click listeners that each receive this fragment.
 * openUrl is the shared way to open a web address with the system viewer. refreshContent sets the
 * toolbar title and icon and records a screen view under the same title.
 */
package com.melvaro.dkv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import android.support.v4.content.ContextCompat;
import app.news.NewsBaseFragment;
import app.news.NewsViewBinding;
import com.melvaro.dkv.news.NewsPanel;

public class DkvInfoFragment extends NewsBaseFragment {

	private View webLink;
	private View advertView;
	private Button pdfButton;
	/**
	 * Created in createView and returned by createViewBinding, so it is null until the view has
	 * been built.
	 */
	private NewsPanel newsAdapter;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dkv_info_fragment, container, false);
		newsAdapter = new NewsPanel(getActivity(), view);

		webLink = view.findViewById(R.id.dkvi_web);
		webLink.setOnClickListener(new WebLinkClickListener(this));

		pdfButton = (Button) view.findViewById(R.id.dkvi_pdf);
		pdfButton.setOnClickListener(new PdfClickListener(this));
		// Html.fromHtml turns the markup in the string resource into styled text, so the button
		// shows formatting instead of raw tags.
		pdfButton.setText(Html.fromHtml(getResources().getString(R.string.dkvi_prices_html)));

		advertView = view.findViewById(R.id.dkvi_advert);
		advertView.setOnClickListener(new AdvertClickListener(this));

		return view;

	}

	protected void openUrl(String url) {
		// ACTION_VIEW with the parsed URI lets the system pick an app, usually a browser, to open
		// the address.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
	}

	@Override
	protected String getBackStackName() {
		return DkvInfoFragment.class.getSimpleName();
	}

	@Override
	protected void refreshContent() {
		String title = getResources().getString(R.string.main_dkv_info_desc);
		updateToolbar(
				title,
				ContextCompat.getDrawable(getActivity(), R.drawable.top_info),
				false
		);

		// The toolbar title doubles as the tracked screen name, so both change together if the
		// resource text changes.
		DKVApp.getInstance().trackScreen(title);
	}

	@Override
	public NewsViewBinding createViewBinding() {
		return newsAdapter;
	}

}
