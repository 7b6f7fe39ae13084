/*
 * Dialog fragment that shows, per word type, how many words free and premium users get.
 * onCreateDialog inflates the layout, runs two grouped count queries on the target-language word
 * table (the free one limited to rows whose katBetaStatus is 'beta') and writes each count into a
 * paired text view. The application's premium status picks which status label is visible and
 * whether a "Get Premium" button calling the main activity's upgradeToPremium is added.
 */
package cc.lorderio.shopdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cc.lorderio.R;
import cc.lorderio.RuWrdsMainActivity;
import cc.lorderio.RussianWordsApplication;
import cc.lorderio.lib.CDef.WordType;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.database.DBHelper;

import java.util.HashMap;

public class ShopDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Build the dialog.
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
        View shopdialog = inflater.inflate(R.layout.shopdialognewtest, null);
		
        // A word type absent from either map is shown as 0 in the loop below.
        HashMap<WordType, Integer> trialWordCountAvailable = getWordCountsFree();
        HashMap<WordType, Integer> wordCountAvailable = getWordCountsPremium();
		
		TextView v_fr_nouns = (TextView) shopdialog.findViewById(R.id.sd_fr_nouns);
		TextView v_pr_nouns = (TextView) shopdialog.findViewById(R.id.sd_pr_nouns);
		
		TextView v_fr_verbs = (TextView) shopdialog.findViewById(R.id.sd_fr_verbs);
		TextView v_pr_verbs = (TextView) shopdialog.findViewById(R.id.sd_pr_verbs);
		
		TextView v_fr_adj = (TextView) shopdialog.findViewById(R.id.sd_fr_adj);
		TextView v_pr_adj = (TextView) shopdialog.findViewById(R.id.sd_pr_adj);
		
		TextView v_fr_adv = (TextView) shopdialog.findViewById(R.id.sd_fr_adv);
		TextView v_pr_adv = (TextView) shopdialog.findViewById(R.id.sd_pr_adv);
		
		TextView v_fr_pro = (TextView) shopdialog.findViewById(R.id.sd_fr_pro);
		TextView v_pr_pro = (TextView) shopdialog.findViewById(R.id.sd_pr_pro);

        TextView v_fr_appstatus = (TextView) shopdialog.findViewById(R.id.sd_appstatusfree);
        TextView v_pr_appstatus = (TextView) shopdialog.findViewById(R.id.sd_appstatuspremium);


		// Types with no matching text views fall to the default branch and are not displayed.
		for (WordType wt : WordType.values()) {
			Integer fr = trialWordCountAvailable.get(wt);
			if (fr == null) {
				fr = 0;
			}
			Integer pr = wordCountAvailable.get(wt);
			if (pr == null) {
				pr = 0;
			}
			switch (wt) {
			case NOUN:
				v_fr_nouns.setText(fr.toString());
				v_pr_nouns.setText(pr.toString());
				break;
			case VERB:
				v_fr_verbs.setText(fr.toString());
				v_pr_verbs.setText(pr.toString());
				break;
			case ADJECTIVE:
				v_fr_adj.setText(fr.toString());
				v_pr_adj.setText(pr.toString());
				break;
			case ADVERB:
				v_fr_adv.setText(fr.toString());
				v_pr_adv.setText(pr.toString());
				break;
			case PRONOUN:
				v_fr_pro.setText(fr.toString());
				v_pr_pro.setText(pr.toString());
				break;
			default:
				break;
			}

		}
		
		// set status Text
		
        RussianWordsApplication wa = (RussianWordsApplication)  getActivity().getApplicationContext();
		// INVISIBLE rather than GONE, so the hidden label still takes its space in the layout.
		if (wa.isPremium()){
			v_fr_appstatus.setVisibility(View.INVISIBLE);
			v_pr_appstatus.setVisibility(View.VISIBLE);
		}
		else {
			v_fr_appstatus.setVisibility(View.VISIBLE);
			v_pr_appstatus.setVisibility(View.INVISIBLE);
		}

		// Adding Buttons if Trial
		
		AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setView(shopdialog).setTitle("Whats the difference?");
        
        // Offered only to non-premium users; the click casts the host activity to
        // RuWrdsMainActivity, so the dialog must be shown from that activity.
        if (!wa.isPremium()){
			builder.setPositiveButton("Get Premium",
			 new DialogInterface.OnClickListener() {
			
			     @Override
			     public void onClick(DialogInterface dialog, int id) {
			    	 RuWrdsMainActivity ruWrdsMA = (RuWrdsMainActivity) getActivity(); 
			    	 ruWrdsMA.upgradeToPremium();
			     }
			 });
        }
        
    	// Cancel adds no action beyond closing the dialog.
    	builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                @Override
				public void onClick(DialogInterface dialog, int which) {
                        // no action to do;
                }
                });
        return builder.create();
	}
	
	
	private HashMap<WordType, Integer> getWordCountsFree() {
		//Get the available Words:
		//Get the number of available words for trial user
		HashMap<WordType, Integer> wordCountAvailable = new HashMap<WordType, Integer>();
		
		WordApplication wa = (WordApplication)  getActivity().getApplicationContext();
		DBHelper myDbHelper = new DBHelper(getActivity(), wa.getTargetLanguage());
		SQLiteDatabase tdb = myDbHelper.getWritableDatabase();
		Cursor cur;
		// The trailing space lets the table name be joined straight to the "WHERE" clause; a
		// language whose toString is "X" gives "FROM XWords WHERE ...".
		String ThanTable = wa.getTargetLanguage().toString() + "Words "; 
		String query;
		query = "SELECT wordType, Count(*) AS count FROM " + ThanTable + "WHERE katBetaStatus = 'beta' GROUP BY wordType " ;
		cur = tdb.rawQuery(query, null);
		// A count of 0 skips the loop; otherwise the do/while reads the first row before
		// advancing.
		cur.moveToFirst();			
		if (cur.getCount() > 0) {
			do {
				String wdt = cur.getString(0);
				Integer cnt = cur.getInt(1);
				// Each wordType value must equal a WordType constant name exactly, or valueOf
				// throws IllegalArgumentException.
				wordCountAvailable.put(WordType.valueOf(wdt), cnt);
			} while (cur.moveToNext());
		}
		// Cursor and database are both closed before the map is returned.
		cur.close();
		tdb.close();		
		
		return wordCountAvailable;
	}
	
	private HashMap<WordType, Integer> getWordCountsPremium() {
		//Get the available Words:
		//Get the number of available words for premium user
		HashMap<WordType, Integer> wordCountAvailable = new HashMap<WordType, Integer>();
		
		WordApplication wa = (WordApplication)  getActivity().getApplicationContext();
		DBHelper myDbHelper = new DBHelper(getActivity(), wa.getTargetLanguage());
		SQLiteDatabase tdb = myDbHelper.getWritableDatabase();
		Cursor cur;
		String qWordType = "wordType, Count(*) AS count ";
		String ThanTable = wa.getTargetLanguage().toString() + "Words ";
		// Same query as the free count without the beta condition, so each premium count is at
		// least the free count for that type.
		String query = "SELECT " + qWordType + "FROM " + ThanTable + "GROUP BY wordType " ;
		cur = tdb.rawQuery(query, null);
		cur.moveToFirst();
		if (cur.getCount() > 0) {
			do {
				String wdt = cur.getString(0);
				Integer cnt = cur.getInt(1);
				wordCountAvailable.put(WordType.valueOf(wdt), cnt);
			} while (cur.moveToNext());
		}
		cur.close();
		tdb.close();
		
		return wordCountAvailable;
	}
	


}
