/*
 * Builds the app's settings screen from the preferences XML. It keeps the drive-mode list
 * summaries in step with their values and sends clicks to language switching, backup export and
 * import, the lectures screen, the media updater and, in developer mode, a test deletion. onCreate
 * opens a DBAdapter that onDestroy closes, and the export and import tasks use it from a
 * background thread. Export and import first check storage permission; if it is missing they
 * request it, and onRequestPermissionsResult starts the same task once it is granted. Each task
 * locks the screen orientation before it runs and releases it afterwards.
 */
package cc.lorderio.preferences;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cc.lorderio.R;
import cc.lorderio.lib.CDef.MemoryType;
import cc.lorderio.lib.CDef.SourceLanguage;
import cc.lorderio.lib.Helper;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.database.DBAdapter;
import cc.lorderio.mediaPoolUpdater.MPUDeleteRandomFiles;
import cc.lorderio.mediaPoolUpdater.MediaPoolUpdater;
import cc.lorderio.mediaPoolUpdater.MediaPoolUpdater.MPUReason;

public class Preferences extends PreferenceActivity {
	/**
	 * Backup file names passed to the dbHelper backup and restore calls with MemoryType.SDCARD.
	 * Export and import use the same three names, so an import reads the files an export wrote.
	 */
	private static final String BACKUP_BASE_FILENAME = "backupRussWrds";
	private static final String BACKUP_CUSTOMCOLLTABLES_FILENAME = "customCollections.txt";
	private static final String BACKUP_CUSTOMCOLLADMINTABLE_FILENAME = "customCollectionsAdmin.txt";
	private LogMe log;
	private DBAdapter db;
	/**
	 * Theme id read from the application before super.onCreate, because setTheme only affects
	 * views created after it.
	 */
	private int THEME;
	private Preference prefLanguage;
	private Preference prefTTSReadDetails;
	private WordApplication app;
	/**
	 * Distinct request codes let onRequestPermissionsResult tell a write request (which leads to
	 * export) from a read request (which leads to import).
	 */
	private static final int REQUEST_CODE_ASK_WRITE_PERMISSIONS = 123;
	private static final int REQUEST_CODE_ASK_READ_PERMISSIONS = 124;
	
	@Override
	public void onDestroy() {
		// Closes the adapter that onCreate opened; each activity instance owns exactly one
		// DBAdapter.
		db.close();
		super.onDestroy();

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = (WordApplication) getApplicationContext();
		THEME = app.getAppTheme();
		setTheme(THEME);
		super.onCreate(savedInstanceState);
		log = new LogMe("Preferences");
		log.LogVerbose("onCreate()");

		// create dbAdapter
		db = new DBAdapter(this, app.getTargetLanguage(),
				app.getSourceLanguage(), app.getAppIdentifier());

		// With readAgain false, XML defaults are written only when they have never been applied,
		// so the reads below find stored values and not just the fallbacks given here.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		addPreferencesFromResource(R.xml.preferences);
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// The language list is editable only when "use system language" is off; the default true
		// keeps it disabled on a fresh install.
		boolean useSyslang = sp.getBoolean("prefUseSystemLanguage", true);
		prefLanguage = findPreference("prefLanguage");
		prefLanguage.setEnabled(!useSyslang);
		prefTTSReadDetails = findPreference("prefTTSReadDetails");
		// Reading details aloud can only be switched when TTS supports the target language.
		prefTTSReadDetails.setEnabled(app.isTtsTargetLanguageAvailabe());
		
		String firstViewSpan = sp.getString("prefDriveModeFirstViewSpan", "4");
		final Preference prefChallengeSpan = findPreference("prefDriveModeFirstViewSpan");
		// Picks the singular summary text only for "1"; any other value gets the plural text, e.g.
		// the default "4" shows "4 " followed by the plural string.
		if (firstViewSpan.equals("1")) prefChallengeSpan.setSummary(firstViewSpan+" "+getResources().getString(R.string.pref_drivemode_firstview_summarysg));
		else prefChallengeSpan.setSummary(firstViewSpan+" "+getResources().getString(R.string.pref_drivemode_firstview_summarypl));
		// The listener builds the summary from newValue because the preference has not yet stored
		// it when onPreferenceChange runs. Returning true lets the new value be saved.
		prefChallengeSpan.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String newval = (String) newValue;
				if (newval.equals("1")) prefChallengeSpan.setSummary(newval+" "+getResources().getString(R.string.pref_drivemode_firstview_summarysg));
				else prefChallengeSpan.setSummary(newval+" "+getResources().getString(R.string.pref_drivemode_firstview_summarypl));
				return true;
			}
		});
		
		String secondViewSpan = sp.getString("prefDriveModeSecondViewSpan", "4");
		final Preference prefAnswerSpan = findPreference("prefDriveModeSecondViewSpan");
		if (secondViewSpan.equals("1")) prefAnswerSpan.setSummary(secondViewSpan+" "+getResources().getString(R.string.pref_drivemode_secondview_summarysg));
		else prefAnswerSpan.setSummary(secondViewSpan+" "+getResources().getString(R.string.pref_drivemode_secondview_summarypl));
		prefAnswerSpan.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String newval = (String) newValue;
				if (newval.equals("1")) prefAnswerSpan.setSummary(newval+" "+getResources().getString(R.string.pref_drivemode_secondview_summarysg));
				else prefAnswerSpan.setSummary(newval+" "+getResources().getString(R.string.pref_drivemode_secondview_summarypl));
				return true;
			}
		});
			
			// The summary is chosen by exact match on three codes, and each check is independent.
			// A stored value other than OK, NOTOK or NOACTION leaves the summary defined in the
			// XML.
			String standardAnswer = sp.getString("prefDriveModeStandardAnswer", "NOACTION");
			final Preference prefstdAnswer = findPreference("prefDriveModeStandardAnswer");
			if (standardAnswer.equals("OK")) prefstdAnswer.setSummary(getResources().getString(R.string.pref_drivemode_standardanswer_summarypos));
			if (standardAnswer.equals("NOTOK")) prefstdAnswer.setSummary(getResources().getString(R.string.pref_drivemode_standardanswer_summaryneg));
			if (standardAnswer.equals("NOACTION")) prefstdAnswer.setSummary(getResources().getString(R.string.pref_drivemode_standardanswer_summaryno));

			prefstdAnswer.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					String newval = (String) newValue;
					
					if (newval.equals("OK")) prefstdAnswer.setSummary(getResources().getString(R.string.pref_drivemode_standardanswer_summarypos));
					if (newval.equals("NOTOK")) prefstdAnswer.setSummary(getResources().getString(R.string.pref_drivemode_standardanswer_summaryneg));
					if (newval.equals("NOACTION")) prefstdAnswer.setSummary(getResources().getString(R.string.pref_drivemode_standardanswer_summaryno));
					
					return true;
				}
			});
			
		

		Preference btn = findPreference("prefUseSystemLanguage");
		// In a click listener the checkbox has already toggled and saved its state, so the
		// SharedPreferences read below sees the new value.
		btn.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				boolean useSyslang = sp.getBoolean("prefUseSystemLanguage",
						true);
				prefLanguage.setEnabled(!useSyslang);
				
				SourceLanguage sl = app.getSourceLanguage();
				// Recomputes the source language from the current setting. Only on an actual
				// change are the app's language and TTS support updated, so repeated clicks that
				// change nothing skip checkForTTS.
				SourceLanguage sl2 = app.determineSourceLanguage();
				if (!sl.equals(sl2)) {
					app.setSourceLanguage(sl2);
					app.checkForTTS();
				}
				return true;
			}
		});
		
		Preference btn1 = findPreference("prefLanguage");
		btn1.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				String newval = (String) newValue;
				// The list value "ES" is renamed to "SP" before SourceLanguage.valueOf. valueOf
				// throws IllegalArgumentException for any string that is not a constant name, so
				// list values must match enum names after this mapping.
				if (newval.equals("ES")) newval = "SP";
				log.LogMsg("prefLanguage attempt to change: new value: "+newval);
				SourceLanguage sl = app.getSourceLanguage();
				SourceLanguage sl2 = SourceLanguage.valueOf(newval);
				if (!sl.equals(sl2)) {
					app.setSourceLanguage(sl2);
					app.checkForTTS();
				}
				return true;
			}
		});

		Preference btn2 = findPreference("prefExport");
		btn2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				exportWrapper();
				return true;
			}
		});
		Preference btn3 = findPreference("prefImport");
		btn3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {
				importWrapper();
				return true;
			}
		});
		
		Preference btn4 = findPreference("prefLecturesStringList");
		btn4.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference arg0) {
					// The action is built by concatenation, e.g. target "X" and app type "Y" give
					// "cc.lorderio.lib.LecturesActivityXY". An activity must declare that
					// action, or startActivity throws ActivityNotFoundException.
					Intent intent = new Intent("cc.lorderio.lib.LecturesActivity"+app.getTargetLanguage().toString()+app.getAppType().toString());
					startActivity(intent);
					return true;
			}
		});
		
		Preference btn5 = findPreference("prefMediaPoolUpdater");
		btn5.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference arg0) {
					startUpdater();
					return true;
			}
		});
		
		// The developer category is added at runtime and not in the XML. The checkbox saves under
		// the key "prefLogScreen"; the delete entry has no key and stores nothing.
		if (app.isDeveloperMode()) {
			PreferenceScreen root = this.getPreferenceScreen();
			PreferenceCategory cat = new PreferenceCategory(root.getContext());
			cat.setTitle("Developer Options");
			root.addPreference(cat);
			
			Preference prefLogScreen = new CheckBoxPreference(root.getContext());
			prefLogScreen.setKey("prefLogScreen");
			prefLogScreen.setTitle("enable logScreen");
			cat.addPreference(prefLogScreen);
			
			Preference prefDeleteMedia = new Preference(root.getContext());
			prefDeleteMedia.setTitle("delete media files");
			prefDeleteMedia.setSummary("delete random media files for testing updater");
			cat.addPreference(prefDeleteMedia);
			prefDeleteMedia.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference arg0) {
					startDelete();
					
					return true;
				}
			});
		
		}

	}
	
	private void startUpdater() {
		// The orientation is locked through Helper before the updater is created; the new
		// MediaPoolUpdater instance is not stored here.
		Helper.lockCurrentOrientation(this);
		new MediaPoolUpdater(Preferences.this, MPUReason.UPDATE);
	}
	private void startDelete() {
		// Runs the random-file deletion task with null as its second argument.
		new MPUDeleteRandomFiles(this, null).execute();
	}
	
	private void exportWrapper() {
		// Without write permission this only requests it and returns. The export then starts from
		// onRequestPermissionsResult if the user grants it.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					REQUEST_CODE_ASK_WRITE_PERMISSIONS);
			return;

		} else {
			new exportResult().execute();
		}
	}

	private void importWrapper() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
					REQUEST_CODE_ASK_READ_PERMISSIONS);
			return;

		} else {
			new importResult().execute();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Unknown request codes and denied or cancelled requests fall through without starting a
		// task or showing any message.
		switch (requestCode) {
		case REQUEST_CODE_ASK_WRITE_PERMISSIONS: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				new exportResult().execute();
			}
			break;
		}
		case REQUEST_CODE_ASK_READ_PERMISSIONS: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				new importResult().execute();
			}
			break;

		}
		}
	}
	

	/**
	 * Restores results and custom collections from the backup files in the background, showing a
	 * progress dialog that cannot be cancelled.
	 */
	public class importResult extends AsyncTask<Void, Integer, Void> {
		/**
		 * Created together with the task and also handed to the restore methods, which receive it
		 * alongside the progress messages set here.
		 */
		ProgressDialog dialog = new ProgressDialog(Preferences.this);
		/**
		 * Ends up true if at least one of the three restore calls returned true, because the later
		 * results are OR-ed in.
		 */
		private boolean successFullImport = false;
		int myProgress;

		@Override
		protected void onPostExecute(final Void unused) {
			dialog.dismiss();
			
			// "nothing imported!" appears only when all three restores returned false; a partial
			// success shows no message.
			if (!successFullImport) Toast.makeText(Preferences.this, "nothing imported!", Toast.LENGTH_SHORT).show();
			unlockOrientation();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values[0]);
			// Steps 1 to 3 come from publishProgress in doInBackground and change the message for
			// each stage; any other value leaves the current message.
			switch (values[0]) {
			case 1:
				log.LogMsg("onProgressUpdate: dialog: showing message - importing Results - please wait");
				dialog.setMessage("importing Results - please wait");
				break;
			case 2:
				log.LogMsg("dialog: showing message - importing custom collections: main table - please wait");
				dialog.setMessage("importing custom collections: main table - please wait");
				break;
			case 3:
				log.LogMsg("dialog: showing message - importing custom collections: collections - please wait");
				dialog.setMessage("importing custom collections: collections - please wait");
				break;
			}
		}

		@Override
		protected void onPreExecute() {
			// The orientation is locked before the dialog is shown, so turning the device does not
			// recreate the activity while the task uses its dialog and database.
			lockCurrentOrientation();
			// Show a progress dialog while the import runs
			dialog.setMessage("importing Results - please wait");
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(final Void... args) {
			log.LogMsg("importResults: doInBackground: importing");
			publishProgress(1);
			// Restores run in a fixed order: results, then the custom collection admin table, then
			// the collections. `x |= call()` always evaluates the call, so each restore runs even
			// if an earlier one failed.
			successFullImport = db.dbHelper.restoreResults(dialog, Preferences.BACKUP_BASE_FILENAME, MemoryType.SDCARD);
			log.LogMsg("importResults: custom collections: admintable: doInBackground: importing");
			publishProgress(2);
			successFullImport |= db.dbHelper.restoreCustomCollectionsAdminTable(dialog, Preferences.BACKUP_CUSTOMCOLLADMINTABLE_FILENAME, MemoryType.SDCARD);
			log.LogMsg("importResults: custom collections: collections: doInBackground: importing");
			publishProgress(3);
			successFullImport |= db.dbHelper.restoreCustomCollectionsTable(dialog, Preferences.BACKUP_CUSTOMCOLLTABLES_FILENAME, MemoryType.SDCARD);
			return null;


		}

	}

	/**
	 * Writes results and custom collections to the three backup files, in the same order the
	 * import reads them. The return values of the backup calls are ignored, so no failure is
	 * reported.
	 */
	public class exportResult extends AsyncTask<Void, Integer, Void> {
		ProgressDialog dialog = new ProgressDialog(Preferences.this);
		int myProgress;

		@Override
		protected void onPostExecute(final Void unused) {
			dialog.dismiss();
			unlockOrientation();
		}

		@Override
		protected void onPreExecute() {
			lockCurrentOrientation();
			// Show a progress dialog while the export runs
			dialog.setMessage("exporting Results - please wait");
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values[0]);
			switch (values[0]) {
			case 1:
				log.LogMsg("onProgressUpdate: dialog: showing message - exporting Results - please wait");
				dialog.setMessage("exporting Results - please wait");
				break;
			case 2:
				log.LogMsg("dialog: showing message - exporting custom collections: main table - please wait");
				dialog.setMessage("exporting custom collections: main table - please wait");
				break;
			case 3:
				log.LogMsg("dialog: showing message - exporting custom collections: collections - please wait");
				dialog.setMessage("exporting custom collections: collections - please wait");
				break;
			}
		}

		@Override
		protected Void doInBackground(final Void... args) {
			log.LogMsg("exportResults: doInBackground: exporting");
			publishProgress(1);
			// Each stage is preceded by publishProgress, so the dialog message names the table
			// being written.
			db.dbHelper.backupResults(dialog, Preferences.BACKUP_BASE_FILENAME, MemoryType.SDCARD);
			log.LogMsg("exportResults: sustom collections: admintable: doInBackground: exporting");
			publishProgress(2);
			db.dbHelper.backupCustomCollectionsAdminTable(dialog, Preferences.BACKUP_CUSTOMCOLLADMINTABLE_FILENAME, MemoryType.SDCARD);
			log.LogMsg("exportResults: sustom collections: collections: doInBackground: exporting");
			publishProgress(3);
			db.dbHelper.backupCustomCollectionsTable(dialog, Preferences.BACKUP_CUSTOMCOLLTABLES_FILENAME, MemoryType.SDCARD);
			return null;


		}

	}

	/**
	 * Locks to the sensor variant of the current orientation. The device can still flip 180
	 * degrees, but it cannot switch between portrait and landscape while a task runs.
	 */
	private void lockCurrentOrientation() {

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}

	private void unlockOrientation() {
	     // Returns orientation control to the sensor, replacing the lock set by
	     // lockCurrentOrientation.
	     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

	}


}
