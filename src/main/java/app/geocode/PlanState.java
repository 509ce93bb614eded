/*
 * Holds the user's route-plan settings as one mutable object: two named points plus time, time
 * mode, preference and vehicle flags. RoutePlan reads every field to build its request and needs
 * both point locations set, which isComplete checks. The enums are stored and shown by ordinal, so
 * reordering their constants changes stored favourites and spinner positions.
 */
package app.geocode;

import android.location.Location;

import java.util.Date;

/**
 * Settings of one route plan: start and end point, date and time of travel, time mode,
 * preference and the vehicles allowed.
 */
public class PlanState {

    /** a named point of the plan; name and location are null while the point is not set */
    public static class PlanPoint {
        public String name;
        public Location location;
    }

    /**
     * Route preference. Favourite plans store the ordinal, and the spinner lists the constants in
     * this order.
     */
    public enum AttributeIndex {
        fastest, leastWalking, fewestTransfers;

        public static AttributeIndex fromCode(int code) {
            // Throws ArrayIndexOutOfBoundsException for a code outside 0..2.
            return values()[code];
        }

        /** spinner position of the attribute */
        public static int indexOf(AttributeIndex attribute) {
            return attribute.ordinal();
        }
    }

    /**
     * Meaning of the plan time: leave at or arrive by. Favourite plans store the ordinal, and the
     * spinner lists the constants in this order.
     */
    public enum PlanOption {
        depart, arrive;

        public static PlanOption fromCode(int code) {
            // Code 0 gives depart and 1 gives arrive; any other code throws
            // ArrayIndexOutOfBoundsException.
            return values()[code];
        }
    }

    private PlanPoint start = new PlanPoint();
    private PlanPoint end = new PlanPoint();

    /** day and time of travel */
    public Date date = new Date();
    /**
     * Defaults are depart, fastest, all three vehicle types allowed, and walking-only and
     * low-floor off.
     */
    public PlanOption timeMode = PlanOption.depart;
    public AttributeIndex preference = AttributeIndex.fastest;
    public boolean walkOnly;
    public boolean bus = true;
    public boolean tram = true;
    public boolean trolley = true;
    /** low-floor vehicles only */
    public boolean lowFlow;

    public PlanPoint getStart() {
        return start;
    }

    public PlanPoint getEnd() {
        return end;
    }

    public void setStart(PlanPoint start) {
        // Replaces the object, unlike clearStart, so anything still holding the old PlanPoint no
        // longer sees the plan's start.
        this.start = start;
    }

    public void setEnd(PlanPoint end) {
        this.end = end;
    }

    /** empties the start point in place, so fragments holding it keep a valid object */
    public void clearStart() {
        start.name = null;
        start.location = null;
    }

    public void clearEnd() {
        end.name = null;
        end.location = null;
    }

    /** both points have a location */
    public boolean isComplete() {
        // RoutePlan dereferences both locations, so it must only be built when this is true; the
        // names may still be null.
        return start.location != null && end.location != null;
    }
}
