/*
 * Decides when to ask the user to rate the app and shows that request as a dialog, keeping its
 * state in the "apprater" shared preferences. The static app_launched is meant to run once per
 * launch: it bumps the launch counter, records the first-launch time, and shows the fragment once
 * both thresholds are met. Each of the three buttons records an analytics event when tracking is
 * enabled. "Rate" and "no thanks" set dontshowagain, while "not now" restarts the waiting period.
 * The screen orientation is locked while the dialog is up, and each exit path (the buttons and
 * onCancel) unlocks it.
 */
package cc.lorderio.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AppRaterDialogFragment extends DialogFragment {
	private final static int DAYS_UNTIL_PROMPT = 4;// Min number of days
	private final static int LAUNCHES_UNTIL_PROMPT = 20;// Min number of launches
	
	
	public static void app_launched(Context mContext, FragmentManager fm) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater",0);

		// Once dontshowagain is set, the method returns before touching the counter, so nothing is
		// counted or shown again.
		if (prefs.getBoolean("dontshowagain", false)) { return ; }

		SharedPreferences.Editor editor = prefs.edit(); 

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		
		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no first launch has been recorded yet, so the current time becomes the
		// start of the waiting period.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// The wait is 4 * 24 * 60 * 60 * 1000 = 345,600,000 ms, which still fits in an int.
			// The dialog is shown on every launch that passes both checks until a button changes
			// the preferences.
			if (System.currentTimeMillis() >= date_firstLaunch + 
					(DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				AppRaterDialogFragment apprater= new AppRaterDialogFragment();
		        apprater.show(fm, null);
			}
		}
		// Commits both the new count and any first-launch time whether or not the dialog was
		// shown.
		editor.commit();
	}   

	private static SharedPreferences getSharedPreferences(Context mContext) {
		return mContext.getSharedPreferences("apprater",0);
	}   

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		final WordApplication app = (WordApplication)getActivity().getApplicationContext();
		// Keeps the activity in its current orientation until one of the buttons or onCancel calls
		// unlockOrientation.
		lockCurrentOrientation(getActivity());
		
		// One editor is shared by all three button listeners, and each listener commits its own
		// change.
		final SharedPreferences.Editor editor = getSharedPreferences(getActivity()).edit();
		LayoutInflater li = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View mView = li.inflate(R.layout.apprater, null);

		Button b = (Button)mView.findViewById(R.id.ar_btrate);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (app.isTrackerEnabled())
				{
					Tracker t = app.getTracker(WordApplication.TrackerName.APP_TRACKER);
					t.send(new HitBuilders.EventBuilder()
					.setCategory("AppRater")
					.setAction("rate")
					.build());
				}

				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				try {
					getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getAppPackageName())));
				} catch (ActivityNotFoundException e) {
					// No app can open the store link; just close the dialog
				}
				dialog.dismiss();
				unlockOrientation(getActivity());
			}
		});        

		b = (Button)mView.findViewById(R.id.ar_btnothanks);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				if (app.isTrackerEnabled())
				{
					Tracker t = app.getTracker(WordApplication.TrackerName.APP_TRACKER);
					t.send(new HitBuilders.EventBuilder()
					.setCategory("AppRater")
					.setAction("no thanks")
					.build());
				}

				dialog.dismiss();
				unlockOrientation(getActivity());
			}
		});        

		b = (Button)mView.findViewById(R.id.ar_btnotnow);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (app.isTrackerEnabled())
				{
					Tracker t = app.getTracker(WordApplication.TrackerName.APP_TRACKER);
					t.send(new HitBuilders.EventBuilder()
					.setCategory("AppRater")
					.setAction("later")
					.build());
				}
				
				if (editor != null) {
					Long lnow = System.currentTimeMillis();
					// Resets the first-launch time but not the launch count. The count stays at or
					// above the limit, so only the 4-day wait controls the next prompt.
					editor.putLong("date_firstlaunch", lnow);  
					editor.commit();
				}
				dialog.dismiss();
				unlockOrientation(getActivity());
			}
		});

		
		dialog.setContentView(mView);        
		dialog.show(); 
		
		Window window = dialog.getWindow();
		// Sizes the window to its content and centres it over the translucent, untitled theme.
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		
		
		return dialog; 
	}

	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Back key or touch outside: release the orientation lock as the buttons do
		unlockOrientation(getActivity());
	}

	/**
	 * Maps the current orientation to its sensor variant, so the device may turn 180 degrees but
	 * cannot switch between portrait and landscape.
	 */
	private static void lockCurrentOrientation(Activity activity) {
		// Stop the screen orientation changing during an event
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}

	private static void unlockOrientation(Activity activity) {
		// Lets the sensor decide the orientation again
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}


}
