/*
 * Holds the PlanState and the latest RoutePlan for the fragments that reach them through
 * PlanEditor.PlanHost. onCreate can seed the plan from intent extras: a named end point, a saved
 * favourite plan, or both. When both are present the favourite is applied second, so its end point
 * is the one kept.
 */
package app.geocode;

import android.location.Location;
import android.os.Bundle;

import app.net.http.RoutePlan;
import app.net.util.NavActivity;
import com.melvaro.menetrend.core.sql.favourite.navplan.FavouriteNavPlan;

/**
 * Activity which holds plan state
 */
public abstract class PlanActivity extends NavActivity implements PlanEditor.PlanHost {

    /**
     * current travel plan settings for this activity instance
     */
    private PlanState plan = new PlanState();
    /**
     * Stays null until the editor stores a search result, and is set back to null when a search
     * fails.
     */
    public RoutePlan routePlan = null;

    @Override
    public void setRoutePlan(RoutePlan routePlan) {
        this.routePlan = routePlan;
    }

    @Override
    public RoutePlan getRoutePlan() {
        return routePlan;
    }

    @Override
    public PlanState getPlan() {
        return plan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("pb_name")) {
                String name = extras.getString("pb_name");
                // Absent coordinates read as 0 and then fail the check below.
                float lat = extras.getFloat("pb_latitude", 0);
                float lon = extras.getFloat("pb_longitude", 0);

                // The end point is set only with a non-empty name and both coordinates above 1;
                // for example, a latitude of 0 from a missing key leaves the end point unchanged.
                if (name != null && !name.isEmpty() && lat > 1 && lon > 1) {
                    plan.getEnd().name = name;
                    plan.getEnd().location = new Location("gprov");
                    plan.getEnd().location.setLatitude(lat);
                    plan.getEnd().location.setLongitude(lon);
                }
            }

            if (extras.containsKey("nav_plan")) {
                // Replaces both points and every routing option from the saved plan, overwriting
                // any end point set from the name extras above.
                FavouriteNavPlan fav = (FavouriteNavPlan) extras.get("nav_plan");

                plan.getStart().name = fav.getPointAName();
                plan.getStart().location = new Location("gprov");
                plan.getStart().location.setLatitude(fav.getPointALat());
                plan.getStart().location.setLongitude(fav.getPointALong());

                plan.getEnd().name = fav.getPointBName();
                plan.getEnd().location = new Location("gprov");
                plan.getEnd().location.setLatitude(fav.getPointBLat());
                plan.getEnd().location.setLongitude(fav.getPointBLong());

                plan.walkOnly = fav.isWalkOnly();
                plan.bus = fav.isBus();
                plan.tram = fav.isTram();
                plan.trolley = fav.isTrolley();
                plan.lowFlow = fav.isLowFlow();
                // Time mode and preference are converted from their stored codes by the enums'
                // fromCode methods.
                plan.timeMode = PlanState.PlanOption.fromCode(fav.getArriveDepartNowStart());
                plan.preference = PlanState.AttributeIndex.fromCode(fav.getAttrib());
            }
        }
    }
}
