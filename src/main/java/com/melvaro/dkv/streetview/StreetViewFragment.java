/*
 * Street View screen built on the shared app.ui.streetview.StreetViewFragment. It inflates a
 * layout with a title and a close button, gives the base class the panorama fragment id and the
 * title view, sets the toolbar with the svf_title string and tracks the screen under that title,
 * and pops the back stack when closed.
 */
package com.melvaro.dkv.streetview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.melvaro.dkv.DKVApp;
import com.melvaro.dkv.R;

public class StreetViewFragment extends app.ui.streetview.StreetViewFragment {

    private TextView titleText;
    private View closeButton;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container with attachToRoot false, so the root's layout params resolve
        // while the fragment framework attaches the view.
        View result = inflater.inflate(R.layout.street_view_fragment, container, false);
        titleText = (TextView) result.findViewById(R.id.svf_title);
        closeButton = result.findViewById(R.id.svf_close);
        closeButton.setOnClickListener(new StreetViewCloseClickListener(this));
        return result;
    }

    @Override
    protected String getBackStackName() {
        return StreetViewFragment.class.getSimpleName();
    }

    @Override
    protected void refreshContent() {
        String title = getResources().getString(R.string.svf_title);
        updateToolbar(title, ContextCompat.getDrawable(getActivity(), R.drawable.top_app), false);
        DKVApp.getInstance().trackScreen(title);
    }

    @Override
    protected int getPanoramaId() {
        return R.id.street_view_panorama_fragment;
    }

    @Override
    protected TextView getTitleView() {
        return titleText;
    }

    protected void close() {
        // Pops the top back-stack entry, which leaves this screen only if it was added with a
        // back-stack entry.
        getFragmentManager().popBackStack();
    }
}
