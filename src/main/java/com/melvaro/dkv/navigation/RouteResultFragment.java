/*
 * Shows the result of a route plan: a map from RouteMapFragment, up to three tabs for alternative
 * routes, and a sliding drawer with the chosen route's sections, total time and walking distance,
 * plus the plan's date and end points. createView binds the views and reads the plan host once.
 * selectPlan then refreshes the tab colours, the totals, the section strip and the expandable list
 * for the chosen index. The drawer listeners in the package change nextArrowIcon, which is why
 * that field is protected, and selectPlan relies on the views that createView binds.
 */
package com.melvaro.dkv.navigation;

import android.annotation.SuppressLint;
import android.app.Service;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.melvaro.dkv.DKVApp;
import com.melvaro.dkv.R;
import android.widget.SlidingDrawer;

import java.util.Calendar;

import app.geocode.PlanState;
import app.geocode.RouteMapFragment;
import app.net.http.RoutePlan.TransportMode;
import android.support.v4.content.ContextCompat;

public class RouteResultFragment extends RouteMapFragment {

	private SlidingDrawer slidingDrawer;
	private TextView totalTimeView;
	private TextView totalDistanceView;
	private ExpandableListView routeList;
	private TextView yearView;
	private TextView monthDayView;
	private TextView pointAView;
	private TextView pointBView;
	private View plan0Panel;
	private View plan1Panel;
	private View plan2Panel;
	private LinearLayout sectionContainer;
	protected ImageView nextArrowIcon;

	/**
	 * The marker is inflated with no parent, so layout params on the layout's root are not
	 * applied. That is why the lint warning is suppressed. The label shows the leg's line label on
	 * the transport mode's colour.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected View createMarkerView(TransportMode mode, String lineLabel) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		View marker = inflater.inflate(R.layout.nav_line_number_marker, null);
		TextView routeNumberView = (TextView) marker.findViewById(R.id.nlmm_text);
		routeNumberView.setBackgroundColor(mode.getColor());
		routeNumberView.setText(lineLabel);
		return marker;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nav_result_fragment, container, false);

		plan0Panel= view.findViewById(R.id.nrf_plan_0);
		// A tab is shown only for a route that exists: with a route count of 2, tabs 0 and 1 are
		// visible and tab 2 is gone, and routes beyond the third get no tab.
		plan0Panel.setVisibility(planHost.getRoutePlan().getRouteCount() > 0 ? View.VISIBLE : View.GONE);
		plan0Panel.setOnClickListener(new FirstTabClickListener(this));

		plan1Panel= view.findViewById(R.id.nrf_plan_1);
		plan1Panel.setVisibility(planHost.getRoutePlan().getRouteCount() > 1 ? View.VISIBLE : View.GONE);
		plan1Panel.setOnClickListener(new SecondTabClickListener(this));

		plan2Panel= view.findViewById(R.id.nrf_plan_2);
		plan2Panel.setVisibility(planHost.getRoutePlan().getRouteCount() > 2 ? View.VISIBLE : View.GONE);
		plan2Panel.setOnClickListener(new ThirdTabClickListener(this));

		sectionContainer=(LinearLayout)view.findViewById(R.id.nri_section_container);
		nextArrowIcon = (ImageView) view.findViewById(R.id.nri_image_next);
		// A SlidingDrawer starts closed, so the arrow starts pointing up, the same as after
		// DrawerClosedListener runs.
		nextArrowIcon.setImageDrawable(
				ContextCompat.getDrawable(getActivity(), R.drawable.arrow_up_blue));

		slidingDrawer = (SlidingDrawer) view.findViewById(R.id.nrf_sliding_drawer);
		slidingDrawer.setOnDrawerCloseListener(new DrawerClosedListener(this));
		slidingDrawer.setOnDrawerOpenListener(new DrawerOpenedListener(this));

		totalTimeView = (TextView) view.findViewById(R.id.nri_total_time);
		totalDistanceView = (TextView) view.findViewById(R.id.nri_total_walking_distance);

		routeList=(ExpandableListView)view.findViewById(R.id.nrf_list);

		final PlanState plan = planHost.getPlan();
		Calendar cal = Calendar.getInstance();
		// plan.date must not be null; Calendar.MONTH counts from 0, which is why 1 is added below.
		cal.setTime(plan.date);

		yearView=(TextView)view.findViewById(R.id.nrf_year);
		yearView.setText(Integer.toString(cal.get(Calendar.YEAR)));

		monthDayView=(TextView)view.findViewById(R.id.nrf_month_day);
		// Month comes first and then the day, each padded to two digits: 5 March gives "03.05".
		monthDayView.setText(
				String.format("%02d.%02d", cal.get(Calendar.MONTH) + 1,
						cal.get(Calendar.DAY_OF_MONTH)));

		pointAView=(TextView)view.findViewById(R.id.nrf_point_a);
		pointAView.setText(planHost.getPlan().getStart().name);
		pointBView=(TextView)view.findViewById(R.id.nrf_point_b);
		pointBView.setText(planHost.getPlan().getEnd().name);
		return view;
	}

	@Override
	public void selectPlan(int plan) {
		// The base call comes first; the lines below read selectedPlan for the chosen route.
		super.selectPlan(plan);
		int inactiveColor=getResources().getColor(R.color.dkv_blue);
		int activeColor=getResources().getColor(R.color.dkv_yellow);
		// Only the chosen tab turns yellow and the others stay blue; an index outside 0 to 2
		// leaves all three blue.
		plan0Panel.setBackgroundColor(plan==0 ? activeColor : inactiveColor);
		plan1Panel.setBackgroundColor(plan==1 ? activeColor : inactiveColor);
		plan2Panel.setBackgroundColor(plan==2 ? activeColor : inactiveColor);

		// The time text and the formatted duration are joined with no separator, so any spacing
		// must come from timeText; a duration of 75 adds "1 " nav_hour " 15 " nav_minutes.
		StringBuffer time=new StringBuffer(selectedPlan.timeText)
									.append(RouteResultAdapter.formatDuration(getActivity(), selectedPlan.durationMinutes));
		totalTimeView.setText(time.toString());
		// Walking distance is shown after an "=" sign, using the value's string form.
		totalDistanceView.setText(String.format("=%s", selectedPlan.walkingDistance));

		LayoutInflater inflater =
					(LayoutInflater) getActivity().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		// The section strip and the list are rebuilt from the chosen route's legs on every call.
		NavigationResultAdapter.addSections(sectionContainer, selectedPlan.legs, inflater);
		routeList.setAdapter(new RouteResultAdapter(getActivity(), selectedPlan));
	}


	@Override
	protected String getBackStackName() {
		return RouteResultFragment.class.getSimpleName();
	}

	@Override
	protected void refreshContent() {
		String title = getResources().getString(R.string.nav_title);
		// The screen title also goes to the app's screen tracking below.
		updateToolbar(title, ContextCompat.getDrawable(getActivity(), R.drawable.top_utvonaltervezes), false);
		DKVApp.getInstance().trackScreen(title);
	}

	@Override
	protected int getMapViewId() {
		return R.id.nrf_map;
	}

	@Override
	protected BitmapDescriptor getStartIcon() {
		// The same A and B pins as the result adapter's start and end icons.
		return BitmapDescriptorFactory.fromResource(R.drawable.plan_res_a);
	}

	@Override
	protected BitmapDescriptor getEndIcon() {
		return BitmapDescriptorFactory.fromResource(R.drawable.plan_res_b);
	}
}
