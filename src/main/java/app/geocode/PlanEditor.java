package app.geocode;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;

import app.db.TimetableDatabase;
import app.net.http.RoutePlan;
import app.net.util.TransitApplication;
import com.melvaro.menetrend.core.sql.favourite.navplan.FavouriteNavPlan;
import com.melvaro.menetrend.core.sql.favourite.navplan.FavouriteNavPlanProvider;
import com.melvaro.menetrend.core.util.BaseFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Handler for geographic plan editing fragment
 */
public abstract class PlanEditor extends BaseFragment implements RoutePlan.RoutePlanCallback {

    /** main activity with plan data */
    public PlanHost host;

    /** route search started by this editor */
    public RoutePlan routePlan;

    /** shared calendar for date and time picker dialogs */
    protected static final Calendar mCal = Calendar.getInstance();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement PlanHost, otherwise this cast throws
        // ClassCastException.
        this.host = (PlanHost) activity;
    }

    /** display route plan results */
    protected abstract void showRoutes();

    /** show invalid input error */
    protected abstract void showInvalidInput();

    /** display found no plan alert */
    protected abstract void showNoRoute();

    /** show that the planner could not be reached */
    protected abstract void showServerError();

    @Override
    public void onPlanFailed(int status) {
        // Drops the host's stored route plan before the deferred update and the server error
        // message.
        host.setRoutePlan(null);
        postDeferredUpdate();
        showServerError();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Not attached yet, so there is no plan to show.
        if (host == null) {
            return;
        }
        Date d = host.getPlan().date;
        showDate(d);
        showTime(d);
        refreshDisplay();
        refreshControls();
    }

    /** refresh all displayed information based on plan data */
    protected abstract void refreshDisplay();

    /** refresh controls state */
    protected abstract void refreshControls();

    /** show date */
    protected abstract void showDate(Date date);

    /** show time */
    protected abstract void showTime(Date date);

    /**
     * called by the date picker dialog, stores the picked day in the plan
     */
    protected void setDate(int year, int month, int dayOfMonth) {
        // mCal is static and shared by every editor. Only the day fields are set here, so the hour
        // and minute already in mCal are kept. showDatePicker loads the plan date into mCal first,
        // which makes that the plan's time of day.
        mCal.set(Calendar.YEAR, year);
        mCal.set(Calendar.MONTH, month);
        mCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        host.getPlan().date = mCal.getTime();
        showDate(mCal.getTime());
    }

    /**
     * called by the time picker dialog, stores the picked time in the plan
     */
    protected void setTime(int hourOfDay, int minute) {
        // Only the hour and minute change. The day already in mCal is kept.
        mCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCal.set(Calendar.MINUTE, minute);
        host.getPlan().date = mCal.getTime();
        showTime(mCal.getTime());
    }

    @Override
    public void onPlanConfirmed() {
        postDeferredUpdate();
        // The host gets the result before showRoutes runs, because route views read it back
        // through host.getRoutePlan().
        host.setRoutePlan(routePlan);
        // A null plan or a plan with zero routes is reported as "no route".
        if (routePlan == null || routePlan.getRouteCount() == 0) {
            showNoRoute();
        } else {
            showRoutes();
        }
    }

    /**
     * opens the point finder
     * @param isStartPoint true to pick the start point, false to pick the end point.
     */
    abstract protected void openPointFinder(boolean isStartPoint);

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        refreshDisplay();
    }

    /**
     * callback method, called when the plan's route preference is changed.
     *
     * @param selectedIndex index into {@link PlanState.AttributeIndex} values.
     */
    public void setPreference(int selectedIndex) {
        PlanState plan = host.getPlan();
        // The index must follow the declaration order of AttributeIndex. An index out of range
        // throws ArrayIndexOutOfBoundsException.
        plan.preference = PlanState.AttributeIndex.values()[selectedIndex];
    }

    /**
     * callback method, called when the plan's time mode is changed.
     *
     * @param selected index into {@link PlanState.PlanOption} values.
     */
    public void setTimeMode(int selected) {
        PlanState plan = host.getPlan();
        // The index must follow the declaration order of PlanOption.
        plan.timeMode = PlanState.PlanOption.values()[selected];
    }

    /**
     * callback method, called when the bus option checkbox state changed.
     */
    public void setBusAllowed(boolean checked) {
        PlanState plan = host.getPlan();
        plan.bus = checked;
    }

    /**
     * callback method, called when plan low-flow attribute checkbox state changed.
     */
    public void setLowFloorOnly(boolean checked) {
        PlanState plan = host.getPlan();
        plan.lowFlow = checked;
    }

    /**
     * callback method, called when the tram option checkbox state changed.
     */
    public void setTramAllowed(boolean checked) {
        PlanState plan = host.getPlan();
        plan.tram = checked;
    }

    /**
     * callback method, called when the trolleybus option checkbox state changed.
     */
    public void setTrolleyAllowed(boolean checked) {
        PlanState plan = host.getPlan();
        plan.trolley = checked;
    }

    /**
     * callback method, called when the walk only option checkbox state changed.
     */
    public void setWalkOnly(boolean checked) {
        PlanState plan = host.getPlan();
        plan.walkOnly = checked;
    }

    /**
     * shows date picker dialog
     */
    public void showDatePicker() {
        // Loads the plan date into the shared calendar so the dialog opens on it and setDate keeps
        // its time of day.
        mCal.setTime(host.getPlan().date);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new PlanDateListener(this),
                mCal.get(Calendar.YEAR), mCal.get(Calendar.MONTH), mCal.get(Calendar.DAY_OF_MONTH));

        dialog.updateDate(mCal.get(Calendar.YEAR), mCal.get(Calendar.MONTH), mCal.get(Calendar.DAY_OF_MONTH));
        TimetableDatabase.ValidityRange range = TransitApplication.getValidityRange();
        // Limits picks to the range held by the timetable database cache.
        dialog.getDatePicker().setMinDate(range.minDate.getTime());
        dialog.getDatePicker().setMaxDate(range.maxDate.getTime());

        dialog.show();
    }

    /**
     * show time picker dialog
     */
    public void showTimePicker() {
        // Loads the plan date into the shared calendar, as showDatePicker does, so setTime keeps the
        // plan's day. The final true selects 24-hour display.
        mCal.setTime(host.getPlan().date);
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), new PlanTimeListener(this), mCal.get(Calendar.HOUR_OF_DAY),
                mCal.get(Calendar.MINUTE), true);
        dialog.show();
    }

    /**
     * clear start location
     */
    public void clearStartPoint() {
        host.getPlan().clearStart();
        refreshDisplay();
    }

    /**
     * clear end location
     */
    public void clearEndPoint() {
        host.getPlan().clearEnd();
        refreshDisplay();
    }

    /**
     * pick the start point
     */
    public void editStartPoint() {
        openPointFinder(true);
    }

    /**
     * pick the end point
     */
    public void editEndPoint() {
        openPointFinder(false);
    }

    /**
     * check the plan and start searching
     */
    public void startSearch() {
        // An incomplete plan is reported and no search starts.
        if (!host.getPlan().isComplete()) {
            showInvalidInput();
            return;
        }

        showProgress(getWaitMessage());
        // Replaces any earlier search. This editor is passed as the RoutePlanCallback.
        routePlan = new RoutePlan(host.getPlan(), this);
    }

    /**
     * swap start and end points
     */
    public void swapStartEnd() {
        PlanState.PlanPoint start = host.getPlan().getStart();
        PlanState.PlanPoint end = host.getPlan().getEnd();
        // Swapping is skipped unless both points exist.
        if (start == null || end == null) {
            return;
        }
        host.getPlan().setStart(end);
        host.getPlan().setEnd(start);
        refreshDisplay();
    }

    /**
     * save plan to favourite locations
     */
    protected boolean saveFavouritePlan() {
        FavouriteNavPlan fnp = new FavouriteNavPlan(host.getPlan());
        // An existing name counts as success. The stored plan is not overwritten.
        if (!FavouriteNavPlanProvider.isNavPlanExists(fnp.getName())) {
            return FavouriteNavPlanProvider.insertNavPlan(fnp);
        }

        return true;
    }

    protected abstract String getWaitMessage();

    /**
     * Implemented by activities that own the plan state shared by all plan fragments.
     */
    public static interface PlanHost {
        /**
         * retrive current plan state
         * @return plan
         */
        PlanState getPlan();

        /**
         * set current plan, which has searched for routes
         */
        void setRoutePlan(RoutePlan routePlan);

        RoutePlan getRoutePlan();
    }
}
