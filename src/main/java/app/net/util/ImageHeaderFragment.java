/*
 * Base fragment that, each time its view is created, passes the stored "image_header" preference
 * through the subclass's resolveImageHeader and writes the result back. It also turns on
 * options-menu callbacks.
 */
package app.net.util;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import app.news.NewsBaseFragment;

public abstract class ImageHeaderFragment extends NewsBaseFragment {

    protected abstract int resolveImageHeader(int pref_value);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        normalizeImageHeaderPref();
    }

    protected void normalizeImageHeaderPref() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to 0 when no value is stored yet.
        int pref_value = prefs.getInt("image_header", 0);

        pref_value = resolveImageHeader(pref_value);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("image_header", pref_value);
        // commit writes synchronously, so the resolved value is saved before onViewCreated
        // returns.
        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
}
