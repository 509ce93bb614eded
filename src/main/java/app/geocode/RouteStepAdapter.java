/*
 * Presents each route of a RoutePlan as one list item, looked up by position; because getView is
 * not implemented here, subclasses supply the row views.
 */
package app.geocode;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.http.RoutePlan;

/**
 * View Adapter for route steps
 */
public abstract class RouteStepAdapter extends BaseAdapter {

    /** parent activity context */
    protected Context context;
    /** route to display */
    private RoutePlan routePlan;

    public RouteStepAdapter(Context context, RoutePlan routePlan) {
        this.context = context;
        this.routePlan = routePlan;
    }

    @Override
    public int getCount() {
        return routePlan.getRouteCount();
    }

    @Override
    public RoutePlan.Route getItem(int position) {
        return routePlan.getRoute(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the position and not the route if the route
        // list changes.
        return position;
    }

    /**
     * Holds a row's views so that subclasses can keep them on a recycled row.
     */
    public static class StepViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public LinearLayout rowLayout;
    }
}
