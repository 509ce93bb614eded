package com.melvaro.dkv.qrcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v4.content.ContextCompat;

import app.news.NewsViewBinding;
import app.scan.camera.CameraScannerFragment;

import com.melvaro.dkv.DKVApp;
import com.melvaro.dkv.R;
import com.melvaro.dkv.news.NewsPanel;
import com.melvaro.dkv.station.VirtualStationFragment;

import java.util.regex.Pattern;

public class QrCodeReaderFragment extends CameraScannerFragment {
    /**
     * Matches the whole text "url?id=<digits>&id=<digits>". The anchors reject any prefix or
     * suffix, and "\\=" is a literal '='.
     */
    private static final Pattern QR_URL_PATTERN = Pattern.compile("^url\\?id\\=([0-9]+)&id\\=([0-9]+)$");
    private static final String TAG = QrCodeReaderFragment.class.getName();

    private NewsPanel newsHelper;
    private ImageView flashImage;

    /*
     * The flash is not available.
     */
    @Override
    protected void onNoFlash() {
        // flashImage is set in createView, so this must not run before the view exists.
        flashImage.setVisibility(View.GONE);
    }

    /*
     * Create the view.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.qr_code_reader_fragment, container, false);
        newsHelper = new NewsPanel(getContext(), v);
        flashImage = (ImageView) v.findViewById(R.id.flashImage);
        flashImage.setOnClickListener(new FlashClickListener(this));
        return v;
    }

    /*
     * A valid code could be extracted from the QR code, open a station fragment with the ID.
     */
    @Override
    protected void onCodeScanned(int id) {
        Bundle arguments = new Bundle();
        // Uses the same "stationId" key as StationMapFragment.onStationChosen.
        arguments.putInt("stationId", id);
        showFragment(new VirtualStationFragment(), arguments);
    }

    /*
     * The back stack name for the QR code reader.
     */
    @Override
    protected String getBackStackName() {
        // The simple class name gives each fragment class its own back stack entry.
        return QrCodeReaderFragment.class.getSimpleName();
    }

    /*
     * Change the flash icon.
     */
    @Override
    protected void onFlashChanged(boolean on) {
        // Shows vaku_on while the flash is on and vaku_off otherwise.
        flashImage.setImageDrawable(ContextCompat.getDrawable(getContext(), on ? R.drawable.vaku_on : R.drawable.vaku_off));
    }

    /*
     * Set up the action bar and track the screen.
     */
    @Override
    protected void refreshContent() {
        String title = getResources().getString(R.string.qr_fragment_title);
        updateToolbar(title, ContextCompat.getDrawable(getContext(), R.drawable.top_qr), false);
        // The screen is tracked under the localized title, so the tracked name varies with
        // language.
        DKVApp.getInstance().trackScreen(title);
    }

    @Override
    public NewsViewBinding createViewBinding() {
        // Returns the panel built in createView, or null before the view has been created.
        return newsHelper;
    }

    @Override
    protected String getInvalidMessage() {
        return getResources().getString(R.string.invalid_qr_code);
    }

    @Override
    protected Pattern getCodePattern() {
        return QR_URL_PATTERN;
    }
}
