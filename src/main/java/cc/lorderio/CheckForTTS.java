/*
 * Shows a portrait-locked dialog with the text-to-speech status, where the engine, the source
 * language and the target language each get a checkmark when the application reports them as
 * available. Both buttons first save the checkbox state under prefAskIfTTSNotAvailable and then
 * finish the activity. Between those two steps, the install button asks the system to install
 * speech data and opens a market search.
 */
package cc.lorderio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.WordApplication;

public class CheckForTTS extends Activity
{
	private WordApplication app;
	private LogMe log;
	private boolean askIfTTSIsNotAvailable;
	
	
	@Override
	public void onDestroy ()
	{
		super.onDestroy();
	}
	
	@Override
	public void onCreate ( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_tts_status);
		log = new LogMe("CheckForTTS");
		log.LogMsg("CheckForTTS entry");
		app = (WordApplication)getApplicationContext();
		
		// lock screen in portrait orientation
 		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
 		
 		// load preferences
 		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Defaults from R.xml.preferences are applied just before this without overriding stored
		// values, and false is used if the key is still absent.
		askIfTTSIsNotAvailable = sp.getBoolean("prefAskIfTTSNotAvailable", false);
		
		// setze WidgetComponents
	    CheckBox cbrem = (CheckBox)findViewById(R.id.m_dlg_tts_nw_cb_remember);
	    // The checkbox mirrors the stored flag, so it shows the earlier choice, and each button
	    // writes back whatever the box shows at click time.
	    cbrem.setChecked(askIfTTSIsNotAvailable);
	    
	    ImageView ivEngine = (ImageView)findViewById(R.id.m_dlg_tts_nw_iv_ttsengine);
	    // Only the available case changes the image; otherwise the image from the layout stays.
	    if (app.isTtsEngineAvailable()) {ivEngine.setImageResource(R.drawable.ic_checkmark);}
	    
	    ImageView ivstl = (ImageView)findViewById(R.id.m_dlg_tts_nw_iv_sLang);
	    if (app.isTtsSourceLanguageAvailable()) {ivstl.setImageResource(R.drawable.ic_checkmark);}
	    
	    ImageView ivttl = (ImageView)findViewById(R.id.m_dlg_tts_nw_iv_tLang);
	    if (app.isTtsTargetLanguageAvailable()) {ivttl.setImageResource(R.drawable.ic_checkmark);}
	    
	    
	    // Declining still saves the checkbox state, so the stored setting is updated on either
	    // button.
	    Button btno = (Button)findViewById(R.id.m_dlg_tts_nw_bt_no); // dont install
        btno.setOnClickListener
		(
		   new View.OnClickListener() 
		   { public void onClick(View v)
				{
			        // get oprion to ask again from checkbox
					Boolean askAgain = ((CheckBox)findViewById(R.id.m_dlg_tts_nw_cb_remember)).isChecked();
					
					// store the decision in the preferences
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
					// commit writes synchronously, so the value is on disk before finish is
					// called.
					editor.putBoolean("prefAskIfTTSNotAvailable", askAgain);
					editor.commit();
					CheckForTTS.this.finish();
				}
		   }
		);
        
        Button btyes = (Button)findViewById(R.id.m_dlg_tts_nw_bt_yes); // install
        btyes.setOnClickListener
		(
		   new View.OnClickListener() 
		   { public void onClick(View v)
				{
			        // get option to ask again from checkbox
					Boolean askAgain = ((CheckBox)findViewById(R.id.m_dlg_tts_nw_cb_remember)).isChecked();
					
					// store the decision in the preferences
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
					editor.putBoolean("prefAskIfTTSNotAvailable", askAgain);
					editor.commit();
					
					// start tts data installation and the market search
					
					Intent installTTSIntent = new Intent();
		            // The data install and the market search are started independently; if no
		            // activity handles one, only a log line is written and the other is still
		            // tried.
		            installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		            try {
		                startActivity(installTTSIntent);
		            } catch (ActivityNotFoundException e) {
		                log.LogMsg("no app available for installing tts data");
		            }
		            
		            
	                
				    // Needs an app that handles market: URIs; without one only a line is logged.
				    Uri rUri = Uri.parse("market://search?q=svox");
	                Intent intent= new Intent(Intent.ACTION_VIEW,rUri);
	                try {
	                    startActivity(intent);
	                } catch (ActivityNotFoundException e) {
	                    log.LogMsg("no app available for market links");
	                }
	                
	                // The dialog closes whether or not either activity could be started.
	                CheckForTTS.this.finish();
				}
		   }
		);
        
        
	}
}
