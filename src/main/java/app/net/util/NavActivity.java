/*
 * Hosts a stack of fragments in one container and keeps the action bar and a title view in step
 * with it. replaceFragment pushes each fragment onto the back stack; the back key and the home
 * button pop one level, while a click on the title resets to a freshly built root fragment. The
 * chosen app language is read from preferences in onCreate and again in each onResume, and a
 * change found in onResume triggers the subclass's onLocaleChanged. Subclasses supply the
 * container, the root fragment, the title view and the view setup.
 */
package app.net.util;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.TextView;

import com.melvaro.menetrend.core.util.BaseFragment;
import com.melvaro.menetrend.core.util.FragmentHost;

import java.util.Locale;

/*
 * Nezetek kozotti navigacio kezelese.
 */
public abstract class NavActivity extends FragmentActivity implements
        FragmentManager.OnBackStackChangedListener, FragmentHost {

    protected TextView titleView;
    private int containerId;
    /**
     * Language currently applied to the resources; applyLanguage compares the preference against
     * it, so onCreate sets it before the first call.
     */
    private Locale locale;

    /**
     * Returns true only when the stored preference differs. For current "hu" and preference "en",
     * the default locale and the resource configuration switch to "en" and the news cache is asked
     * to reload; a second call then finds "en" equal and returns false. With no preference stored,
     * the current language is the default, so nothing changes.
     */
    private boolean applyLanguage() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String prefLanguage = prefs.getString("pref_language", locale.getLanguage());

        if (locale.getLanguage().compareTo(prefLanguage) == 0) {
            return false;
        }

        locale = new Locale(prefLanguage);
        Locale.setDefault(locale);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        Configuration conf = getResources().getConfiguration();
        conf.locale = locale;
        getResources().updateConfiguration(conf, dm);

        TransitApplication.getCache().requestReload();

        return true;
    }

    protected abstract int getContainerId();

    protected abstract BaseFragment createRootFragment();

    protected abstract TextView createTitleView();

    protected abstract void initViews();

    protected abstract void onLocaleChanged();

    @Override
    public void replaceFragment(Fragment fragment) {
        // The fragment's simple class name tags both the fragment and its back-stack entry, and
        // add places it over the previous fragment instead of removing that one.
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(containerId, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    @Override
    public void updateToolbar(String title, Drawable icon, boolean disableLink) {
        ActionBar bar = getActionBar();
        bar.setIcon(icon);
        // With disableLink set, the whole title is shown in bold; otherwise it is set as plain
        // text.
        if (disableLink) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
            titleView.setText(s);
        } else {
            titleView.setText(title);
        }
    }

    @Override
    public void resetToRoot() {
        //visszalepes elozo toplevel nezet(ek)re
        FragmentManager fm = getSupportFragmentManager();
        // One entry means the root is already showing. Otherwise every entry is popped, because a
        // null name with the inclusive flag clears the whole stack, and a new root is pushed, so
        // even an empty stack gets one.
        if (fm.getBackStackEntryCount() == 1) {
            return;
        }

        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        BaseFragment fragment = createRootFragment();
        containerId = getContainerId();
        replaceFragment(fragment);
    }

    protected void navigateUp() {
        resetToRoot();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        int pCount = fm.getBackStackEntryCount();
        // At one entry or fewer the activity finishes and the super call below also runs; above
        // that, only the top fragment is popped, synchronously.
        if (pCount <= 1) {
            finish();
        }
        if (pCount > 1) {
            fm.popBackStackImmediate();
            fm.beginTransaction().commit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackStackChanged() {
        // The up arrow is shown only while something sits above the root entry.
        getActionBar().setDisplayHomeAsUpEnabled(getSupportFragmentManager().getBackStackEntryCount() > 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locale = Locale.getDefault();
        // The result is not needed here, because the views are built afterwards and already pick
        // up the new language.
        applyLanguage();

        initViews();

        // containerId has to be set before replaceFragment runs, after a restore too.
        containerId = getContainerId();
        // A restored activity gets its fragments back from the fragment manager, so only a fresh
        // start pushes the root.
        if (savedInstanceState == null) {
            BaseFragment firstFragment = createRootFragment();
            replaceFragment(firstFragment);
        }

        getSupportFragmentManager().addOnBackStackChangedListener(this);

        ActionBar bar = getActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeButtonEnabled(true);

        titleView = createTitleView();
        // A click on the title goes through BackClickListener to navigateUp, which resets to the
        // root.
        titleView.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow pops one level, the same as the back key, unlike the title click.
        if (android.R.id.home == id) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a language that was changed in settings while this activity was paused.
        if (applyLanguage()) {
            onLocaleChanged();
        }
    }
}
