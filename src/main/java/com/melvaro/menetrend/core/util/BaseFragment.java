package com.melvaro.menetrend.core.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Base class for fragments displayed using {@link FragmentHost}.
 */
public abstract class BaseFragment extends android.support.v4.app.Fragment implements FragmentManager.OnBackStackChangedListener {
    private static final String TAG = "BaseFragment";

    public Handler handler = new Handler();
    protected ProgressDialog progressDialog;
    private MenuItem searchMenuItem;

    protected FragmentHost host;

    /**
     * Creates a {@link Timer} that will trigger the task repeatedly.
     * @param task The task to execute repeatedly.
     * @param delay The first execution will be scheduled this much after the method call.
     * @param time Time amount for the repeat interval.
     * @param timeUnit Unit for the delay and the repeat interval.
     */
    public static Timer scheduleRepeating(TimerTask task, int delay, int time, TimeUnit timeUnit) {
        Timer timer = new Timer();
        timer.schedule(task, timeUnit.toMillis(delay), timeUnit.toMillis(time));
        return timer;
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onStop() {
        getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = createView(inflater, container, savedInstanceState);
        refreshContent();
        return result;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Store fragment host.
        try {
            host = (FragmentHost) activity;
        }
        catch (ClassCastException e) {
            Log.e(TAG, "Activity cannot cast to ChangePlaceHolder");
        }
    }

    /**
     * Shows the given fragment in the host activity.
     * @param fragment The fragment to display.
     * @param savedInstanceState The information to pass to the new fragment.
     */
    protected void showFragment(android.support.v4.app.Fragment fragment, Bundle savedInstanceState) {
        collapseSearch();
        hideKeyboard();

        fragment.setArguments(savedInstanceState);
        host.replaceFragment(fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Add key listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new FragmentKeyListener(this));
    }

    /**
     * Displays the given message.
     * @param message The text to display.
     */
    public void showMessage(final String message, final int length) {
        getActivity().runOnUiThread(new MessageRunnable(this, message, length));
    }

    /**
     * Changes the toolbar of the host activity for this view.
     */
    protected void updateToolbar(String title, Drawable image, boolean showClose) {
        host.updateToolbar(title, image, showClose);
    }

    /**
     * Displays the progress dialog.
     * @param message Text to display.
     */
    public void showProgress(String message) {
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Loads the corresponding view.
     * @param inflater Service to load the view structure.
     * @param container Container for the view.
     * @param savedInstanceState State information.
     * @return The loaded view.
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Construct progress dialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
    }

    /**
     * Sets the search menu item.
     */
    protected void setSearchMenuItem(MenuItem menuItem) {
        searchMenuItem = menuItem;
    }

    /**
     * Override to handle the back key.
     * @return True: the key is consumed.
     */
    protected boolean handleBackKey() {
        return false;
    }

    /**
     * Collapses the action view if any.
     */
    protected void collapseSearch() {
        if (isAdded() && searchMenuItem != null) {
            searchMenuItem.collapseActionView();

            // Clear content.
            SearchView searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setQuery("", false);
        }
    }

    /**
     * Collapses the search view and clears the back-stack.
     */
    protected void clearBackStack() {
        hideKeyboard();

        // Make sure the search action view is collapsed.
        collapseSearch();

        Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
    }

    /**
     * Name of this fragment's back-stack entry.
     */
    protected abstract String getBackStackName();

    /**
     * Finish the host activity.
     */
    protected void finishHost() {
        collapseSearch();
        hideKeyboard();
        host.finish();
    }

    /**
     * Hides the soft keyboard.
     */
    protected void hideKeyboard() {
        if (!isAdded()) {
            return;
        }
        View view = Objects.requireNonNull(getActivity()).getCurrentFocus();
        if (view == null) {
            return;
        }

        InputMethodManager systemService = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        systemService.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Posts a deferred update to the handler.
     */
    public void postDeferredUpdate() {
        handler.post(new UpdateRunnable(this));
    }

    /**
     * Checks whether this fragment is the last entry on the back-stack.
     */
    public boolean isCurrentEntry() {
        FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();

        int count = fragmentManager.getBackStackEntryCount();
        if (count == 0) {
            return false;
        }

        // Check whether it is the last item.
        FragmentManager.BackStackEntry name = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
        String entryName = name != null ? name.getName() : "";
        return entryName != null && entryName.equals(getBackStackName());
    }

    /**
     * Clears and updates the contents of the view.
     */
    protected abstract void refreshContent();

    @Override
    public void onBackStackChanged() {
        collapseSearch();
        refreshContent();
    }
}
