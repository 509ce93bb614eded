/*
 * Supplies the nearby-places list with its row layout, the lookups for a row's name text and color
 * swatch, and two theme colors, all resolved through the owning widget's context.
 */
package com.melvaro.dkv.nearplaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.nearby.list.PlaceListAdapter;

import com.melvaro.dkv.R;

class NearPlacesViewFactory implements PlaceListAdapter.PlaceRowFactory {

	/**
	 * Only the widget's context is used, for layout inflation and for the color lookups.
	 */
	final NearPlacesWidget widget;
	
    NearPlacesViewFactory( NearPlacesWidget widget ) {
    	this.widget						= widget;
    }
	
	public View createRowView(ViewGroup parent) {
        LayoutInflater inflater			= (LayoutInflater) widget.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so the list can add the row itself; parent only supplies the
        // layout params.
        return inflater.inflate(R.layout.main_near_places_item, parent, false);
	}

	public TextView findNameView(View row) {
        return (TextView) row.findViewById(R.id.near_pl_text);
	}

	public SurfaceView findColorView(View row) {
		return (SurfaceView) row.findViewById(R.id.near_pl_icon);
	}

	public int getDefaultColor() {
		return widget.getContext().getResources().getColor(R.color.dkv_yellow);
	}
	
	public int getStationColor() {
		return widget.getContext().getResources().getColor(R.color.dkv_blue);
	}

}
