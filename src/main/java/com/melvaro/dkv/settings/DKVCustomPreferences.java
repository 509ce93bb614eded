/*
 * Settings screen that reads and writes the app's default shared preferences: a search radius seek
 * bar, a crash report check box and three language radio buttons, plus read-only database validity
 * and version texts. onCreate binds every view, attaches one small listener class per control and
 * fills each control from its stored value. The listeners call back into the protected methods
 * here to save values, confirm deleting favorites, or open the about screen and the manual, terms
 * and privacy documents through a view intent. The radius is stored in meters, ten more than the
 * seek bar progress.
 */
package com.melvaro.dkv.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import app.db.TimetableDatabase;
import app.net.util.TransitApplication;

import com.melvaro.dkv.DKVApp;
import com.melvaro.dkv.R;

import java.text.DateFormat;
import java.util.Locale;

/**
 * Each preference editor in this class ends with commit(), which writes synchronously before
 * returning.
 */
@SuppressLint({ "CommitPrefEdits", "InflateParams" })
public class DKVCustomPreferences extends Activity implements SeekBar.OnSeekBarChangeListener {

	private Button deleteFavoritesButton;
    private SeekBar radiusSeekBar;
    private TextView radiusValueText;
    private TextView validityDateText;
    private TextView versionText;
    private Button aboutButton;
    private Button termsButton;
    private Button privacyButton;
    private RadioButton hungarianRadio;
    private RadioButton deutschRadio;
    private RadioButton englishRadio;
    private CheckBox crashReportBox;
    private Handler handler			= new Handler();
	
	private void updateRadiusLabel(int radius) {
		// Callers pass meters, that is progress plus 10; for example, 200 shows "(200m)".
		radiusValueText.setText(String.format("(%dm)", radius));
	}
	
	protected static void saveLanguage(String language) {
		// Static so the radio listeners can call it without an activity reference. The
		// "pref_language" key is read back by onCreate, openTermsOfUse and openPrivacyPolicy.
		SharedPreferences prefs			= PreferenceManager.getDefaultSharedPreferences(TransitApplication.getAppContext());
		SharedPreferences.Editor editor	= prefs.edit();
		editor.putString("pref_language", language);
		editor.commit();
	}

	protected static void saveCrashReport(boolean isChecked) {
		SharedPreferences prefs			= PreferenceManager.getDefaultSharedPreferences(TransitApplication.getAppContext());
		SharedPreferences.Editor editor	= prefs.edit();
		// Read back by onCreate, which defaults to false when the key is missing.
		editor.putBoolean("crash_report", isChecked );
		editor.commit();
	}
	
	private void initRadiusSeekBar() {
		// Progress runs from 0 to 1000, which maps to radii from 10 m to 1010 m.
		radiusSeekBar.setMax(1000);
		int radius						= 200;
		try {
			SharedPreferences prefs		= PreferenceManager.getDefaultSharedPreferences(TransitApplication.getAppContext());
			// Defaults to 200 m when nothing is saved, and a failed read also keeps 200. Stored
			// values below 10 are raised to 10 so the progress below never goes negative; for
			// example, 5 becomes 10 and progress 0.
			radius						= prefs.getInt("pref_seek_radius", 200);
			if( radius < 10 )
				radius					= 10;
		}
		catch( Exception e ) { }
		updateRadiusLabel(radius);
		// Progress 0 stands for the 10 m minimum radius
		radiusSeekBar.setProgress(radius - 10);
		// Attached after setProgress, so the initial value does not reach onProgressChanged; the
		// label was already set directly above.
		radiusSeekBar.setOnSeekBarChangeListener(this);
	}
	
	private void showVersion() {
		try {
			PackageInfo pInfo 			= getPackageManager().getPackageInfo( TransitApplication.getAppContext().getPackageName(), 0 );
			// versionName gets a 'D' suffix before it is formatted together with the network,
			// timetable and structure database versions.
			StringBuilder versionName	= new StringBuilder(pInfo.versionName).append( 'D' );
			TimetableDatabase.VersionInfo versionInfo	= TransitApplication.getDbVersions();
		    versionText.setText( getResources().getString( R.string.pref_sw_version, versionName.toString(), versionInfo.networkVersion, versionInfo.timetableVersion, versionInfo.structureVersion ) );
		}
		catch( Exception e ) {
		    // Any exception while gathering package or database versions leaves just "?" in the
		    // text.
		    versionText.setText( "?" );
		}
	}
	
	protected void openAbout() {
	  	Intent startIntent		= new Intent();
    	startIntent.setClass( TransitApplication.getAppContext(), AboutActivity.class );
    	startActivity(startIntent);
	}
	
	protected void confirmDeleteFavorites() {
	    // Nothing is deleted here: deleting happens only in the yes listener, and no just
	    // dismisses the dialog.
	    new AlertDialog.Builder(this)
	        .setMessage(getResources().getString(R.string.pref_confirm_favourite_delete))
	        .setPositiveButton(R.string.yes, new DeleteConfirmListener(this))
	        .setNegativeButton(R.string.no, new DeleteCancelListener(this))
	        .create()
	        .show();
	}
	
	protected void openUrl( String url ) {
		// Hands the parsed URL to whichever app handles ACTION_VIEW for it.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse( url )));
	}

	protected void openManual() {
		// The manual is one file for all languages, unlike the terms and privacy documents.
		StringBuffer url				= new StringBuffer("https://app.transit.example/manual").append('/').append( "manual.pdf" );
		openUrl(url.toString());
	}
	
	protected void openPrivacyPolicy() {
		Locale locale 					= Locale.getDefault();
		StringBuffer url				= new StringBuffer("https://app.transit.example/manual").append('/');
		SharedPreferences prefs			= PreferenceManager.getDefaultSharedPreferences(TransitApplication.getAppContext());
		// A stored language wins; otherwise the device locale's language code is used. Any code
		// other than "hu" or "de" falls through to the _en file; for example, "fr" opens the
		// English document.
		String language					= prefs.getString("pref_language", locale.getLanguage());
		switch( language ) {
		case "hu":
			url.append( "adatvedelmi_iranyelvek.pdf" );
			break;
		case "de":
			url.append( "adatvedelmi_iranyelvek_de.pdf" );
			break;
		case "en":
		default:
			url.append( "adatvedelmi_iranyelvek_en.pdf" );
		}
		openUrl(url.toString());
	}
	
	protected void showValidityDate() {
		TimetableDatabase.ValidityRange validityRange	= TransitApplication.getValidityRange();
		DateFormat format			= DateFormat.getDateInstance(DateFormat.SHORT);
		// Both ends of the range use the device's short date style. The text turns
		// settings_db_invalid_background colored when the range is not valid, and black otherwise.
		validityDateText.setText( String.format( "%s - %s", format.format(validityRange.minDate), format.format(validityRange.maxDate) ) );
		validityDateText.setTextColor( (validityRange.valid) ? getResources().getColor(android.R.color.black) : getResources().getColor(R.color.settings_db_invalid_background) );
	}
	
	protected void openTermsOfUse() {
		Locale locale 	= Locale.getDefault();
		StringBuffer url				= new StringBuffer("https://app.transit.example/manual").append('/');
		SharedPreferences prefs			= PreferenceManager.getDefaultSharedPreferences(TransitApplication.getAppContext());
		// Same language choice and English fallback as openPrivacyPolicy.
		String language					= prefs.getString("pref_language", locale.getLanguage());
		switch( language ) {
		case "hu":
			url.append( "felhasznalasi_feltetelek.pdf" );
			break;
		case "de":
			url.append( "felhasznalasi_feltetelek_de.pdf" );
			break;
		case "en":
		default:
			url.append( "felhasznalasi_feltetelek_en.pdf" );
		}
		openUrl(url.toString());
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_fragment);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        String title					= getResources().getString(R.string.pref_title);
        // Wrapped in a font tag so Html.fromHtml renders the action bar title in white.
        getActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + title + "</font>"));
        deleteFavoritesButton			= (Button) findViewById(R.id.pref_delete_favorites);
        deleteFavoritesButton.setOnClickListener(new DeleteFavoritesListener(this));
        radiusValueText					= (TextView) findViewById(R.id.pref_radius_value);
        radiusSeekBar					= (SeekBar) findViewById(R.id.pref_radius);
        // initRadiusSeekBar needs radiusValueText and radiusSeekBar, which the two lines above
        // bind. Each later show method likewise runs right after its view is bound.
        initRadiusSeekBar();
        validityDateText				= (TextView) findViewById(R.id.pref_validity_date);
        showValidityDate();
        versionText						= (TextView) findViewById(R.id.pref_version);
        showVersion();
        aboutButton						= (Button) findViewById(R.id.pref_about);
        aboutButton.setOnClickListener(new AboutClickListener(this));
        termsButton						= (Button) findViewById(R.id.pref_terms_of_use);
        termsButton.setOnClickListener(new TermsClickListener(this));
        privacyButton					= (Button) findViewById(R.id.pref_privacy);
        privacyButton.setOnClickListener(new PrivacyClickListener(this));
        englishRadio					= (RadioButton) findViewById(R.id.pref_rb_english);
        englishRadio.setOnCheckedChangeListener(new EnglishCheckListener(this));
        deutschRadio					= (RadioButton) findViewById(R.id.pref_rb_deutsch);
        deutschRadio.setOnCheckedChangeListener(new DeutschCheckListener(this));
        hungarianRadio					= (RadioButton) findViewById(R.id.pref_rb_hungarian);
        hungarianRadio.setOnCheckedChangeListener(new HungarianCheckListener(this));
        crashReportBox					= (CheckBox) findViewById(R.id.pref_cb_crash_report);
        crashReportBox.setOnCheckedChangeListener(new CrashReportCheckListener(this));
		SharedPreferences prefs			= PreferenceManager.getDefaultSharedPreferences(TransitApplication.getAppContext());
    	boolean crashReport				= prefs.getBoolean("crash_report", false);
    	// The listener is already attached, so if this changes the box's state, it writes the same
    	// stored value back through saveCrashReport.
    	crashReportBox.setChecked(crashReport);
        Locale locale 					= Locale.getDefault();
		String language					= prefs.getString("pref_language", locale.getLanguage());
		// Checking the preferred button fires its listener if it was not already checked, which
		// saves that code. For example, a device language of "fr" with nothing stored selects
		// English and stores "en".
		RadioButton preferred;
		switch( language ) {
	    case "en":
	    	preferred					= englishRadio;
	    	break;
	    case "de":
	    	preferred					= deutschRadio;
	    	break;
	    case "hu":
	    	preferred					= hungarianRadio;
	    	break;
	    default:
	    	preferred					= englishRadio;
		}
		preferred.setChecked(true);
		TextView htmlText				= (TextView) findViewById(R.id.pref_manual);
		htmlText.setOnClickListener(new ManualClickListener(this));
		// The text is rendered from an HTML string resource, and a click anywhere on it opens the
		// manual.
		htmlText.setText(Html.fromHtml(getResources().getString(R.string.pref_manual_html)));
		getActionBar().setIcon(ContextCompat.getDrawable(this, R.drawable.top_settings));
		DKVApp application		= DKVApp.getInstance();
		application.trackScreen(getResources().getString(R.string.pref_title));
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The action bar's home/up button just closes this screen.
	    if( item.getItemId() == android.R.id.home ) {
	        finish();
	        return true;
	    }
	    else
	        return super.onOptionsItemSelected(item);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
        // Updates the label live while dragging; the value is saved only when the drag ends. For
        // example, progress 190 shows "(200m)".
        updateRadiusLabel(progress+10);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		SharedPreferences prefs 		= PreferenceManager.getDefaultSharedPreferences(TransitApplication.getAppContext());
		SharedPreferences.Editor editor	= prefs.edit();
		// Stored in meters (progress plus 10), the same offset initRadiusSeekBar subtracts. After
		// the commit, the same value is passed to TransitApplication.setSeekRadius.
		editor.putInt("pref_seek_radius", seekBar.getProgress()+10);
		int progress 					= seekBar.getProgress();
		updateRadiusLabel(progress+10);
		editor.commit();
		TransitApplication.setSeekRadius(progress+10);
	}
	
}
