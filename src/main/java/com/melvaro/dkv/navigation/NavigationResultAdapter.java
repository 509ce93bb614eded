/*
 * Renders each route of a RoutePlan as one list row. getView inflates a new row or reuses one,
 * then fills the title with the route's time text followed by its formatted duration and the
 * subtitle with the walking distance. It then rebuilds the row's section strip from the route's
 * legs. addSections clears the strip and appends one inflated section per leg, choosing the bus,
 * trolley, tram or walking layout by leg mode. The three transit sections show the leg's line
 * name; the walking section shows no text. Each row caches its views in a StepViewHolder stored as
 * the row's tag.
 */
package com.melvaro.dkv.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvaro.dkv.R;

import java.util.List;

import app.geocode.RouteStepAdapter;
import app.net.http.RoutePlan;

/**
 * Adapter which holds RoutePlan results for Navigation
 */
@SuppressLint("InflateParams")
public class NavigationResultAdapter extends RouteStepAdapter {
	final private static String LOG_TAG = "NavigationResultAdapter";

	/** Constructor  */
	public NavigationResultAdapter(final Context context, final RoutePlan rp) {
		super(context, rp);
	}


	/** Add section for walking. */
	protected static void addWalkingSection(final LinearLayout rowLayout, final LayoutInflater inflater) {
		// Inflating with a null parent drops the root's layout attributes, so addView gives the
		// section the container's default layout parameters; the class-level lint suppression
		// covers this warning.
		View layout = inflater.inflate(R.layout.nav_result_section_walking, null);
		rowLayout.addView(layout);
	}


	/**
	 * Add multiple sections to a RouteLayout based on the legs.
	 */
	public static void addSections(final LinearLayout rowLayout, final List<RoutePlan.RouteLeg> legs, final LayoutInflater inflater) {
		// Clearing first is required because rows are recycled: without it a reused row would keep
		// the previous route's sections and append the new ones after them.
		rowLayout.removeAllViews();

		for (final RoutePlan.RouteLeg leg : legs) {
			switch (leg.mode) {
				case bus:	    addBusSection(leg, rowLayout, inflater);	break;
				case trolley:	addTrolleySection(leg, rowLayout, inflater);	break;
				case tram:		addTramSection(leg, rowLayout, inflater);	break;
				case walking:	addWalkingSection(rowLayout, inflater);		break;
				// Legs with any other mode add nothing to the strip and are only logged, so the
				// row then shows fewer sections than the route has legs.
				default: {
					Log.e(LOG_TAG, String.format("Unknown transitmode:%s", leg));
				}
			}
		}
	}


	/**
	 * Add section for bus.
	 */
	protected static void addBusSection(final RoutePlan.RouteLeg leg, final LinearLayout rowLayout, final LayoutInflater inflater) {
		final View layout = inflater.inflate(R.layout.nav_result_section_bus, null);

		TextView textView = (TextView) layout.findViewById(R.id.nrs_bus_text);
		textView.setText(leg.lineName);

		rowLayout.addView(layout);
	}


	/** Add section for tram.  */
	protected static void addTramSection(final RoutePlan.RouteLeg leg, final LinearLayout rowLayout, final LayoutInflater inflater) {
		final View layout = inflater.inflate(R.layout.nav_result_section_tram, null);

		TextView textView = (TextView) layout.findViewById(R.id.nrs_tram_text);
		textView.setText(leg.lineName);

		rowLayout.addView(layout);
	}


	/** Add section for trolley.  */
	protected static void addTrolleySection(final RoutePlan.RouteLeg leg, final LinearLayout rowLayout, final LayoutInflater inflater) {
		final View layout = inflater.inflate(R.layout.nav_result_section_trolley, null);

		TextView textView = (TextView) layout.findViewById(R.id.nrs_trolley_text);
		textView.setText(leg.lineName);

		rowLayout.addView(layout);
	}


	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only a freshly inflated row gets a holder; a recycled convertView already carries its
		// holder as a tag from its first use, which the getTag cast below relies on.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nav_result_item, parent, false);

			final StepViewHolder holder = new StepViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.nri_total_time);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.nri_total_walking_distance);
			holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.nri_section_container);
			convertView.setTag(holder);
		}

		final RoutePlan.Route route = getItem(position);
		final StepViewHolder holder = (StepViewHolder) convertView.getTag();
		// The duration is appended directly to the time text with no separator added here, so any
		// spacing between the two must already be part of one of the strings.
		final StringBuffer title = new StringBuffer(route.timeText);
		title.append(RouteResultAdapter.formatDuration(context, route.durationMinutes));

		holder.titleView.setText(title.toString());
		// The subtitle is "=" followed by the string form of the walking distance, so a distance
		// of 350 is shown as "=350".
		holder.subtitleView.setText(String.format("=%s", route.walkingDistance));
		addSections(holder.rowLayout, route.legs, inflater);

		return convertView;
	}
}
