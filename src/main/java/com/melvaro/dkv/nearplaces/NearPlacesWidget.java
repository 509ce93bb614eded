/*
 * A PlaceListLayout that inflates main_near_places_widget into itself, finds its list by id and
 * creates rows with a NearPlacesViewFactory bound to this widget.
 */
package com.melvaro.dkv.nearplaces;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.melvaro.dkv.R;

import app.nearby.list.PlaceListAdapter;
import app.nearby.list.PlaceListLayout;

public class NearPlacesWidget extends PlaceListLayout {

	public NearPlacesWidget(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected PlaceListAdapter.PlaceRowFactory getRowViewCreator() {
		return new NearPlacesViewFactory(this);
	}


	@Override
	protected View createContentView(final LayoutInflater inflater) {
		// With attachToRoot true, the content is added to this layout and the returned view is
		// this layout itself, which findListView then searches.
		return inflater.inflate(R.layout.main_near_places_widget, this, true);
	}


	@Override
	protected ListView findListView(final View contentView) {
		return (ListView) contentView.findViewById(R.id.near_pl_list);
	}
}
