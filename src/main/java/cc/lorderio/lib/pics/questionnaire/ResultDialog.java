/*
 * Shows a finished questionnaire's score as an alert with a graded title and a five-star rating,
 * then finishes the hosting QuestActivity when Ok is pressed. setResult must be called before
 * show. The two numbers are saved in the instance state and read back when the framework rebuilds
 * the dialog.
 */
package cc.lorderio.lib.pics.questionnaire;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cc.lorderio.lib.R;

public class ResultDialog extends DialogFragment {
	private int correct;
	private int setSize;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A rebuilt dialog is a new instance that never got setResult, so the numbers come from
		// the bundle; the current fields serve only as the fallback.
		if(savedInstanceState != null){
			correct = savedInstanceState.getInt("correct", correct);
			setSize = savedInstanceState.getInt("setSize", setSize);
		}
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		View view = inflater.inflate(R.layout.resultdialog_body, null);

		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		
		// For example, 9 correct out of 10 gives rate 0.9, the "Well done" title (above 0.85 but
		// not above 0.95) and 4.5 stars.
		float rate = (float)correct / (float)setSize;
		float stars = rate*5;
		System.out.println(rate);
		// The thresholds are strict, so a rate of exactly 0.95 falls to the next band.
		if(rate>0.95F){
			builder.setTitle("Excellent: "+correct+" out of "+setSize);
		}else if(rate>0.85F){
			builder.setTitle("Well done: "+correct+" out of "+setSize);
		}else if(rate>0.75F){
			builder.setTitle("Good: "+correct+" out of "+setSize);
		}else if(rate>0.65F){
			builder.setTitle("Not to bad: "+correct+" out of "+setSize);
		}else{
			builder.setTitle("Try again: "+correct+" out of "+setSize);
		}
		RatingBar RB = (RatingBar)view.findViewById(R.id.ratingBar1);
		RB.setNumStars(5);
		RB.setMax(100);
		RB.setRating(stars);
		
		// Ok dismisses the dialog and, when the host is QuestActivity, finishes it as well.
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				ResultDialog.this.dismiss();
				FragmentActivity act = getActivity();
				if(act instanceof QuestActivity){
					((QuestActivity) act).finish();
				}
			}
		});
		return builder.create();
	}

	public void setResult(int correct, int setSize){
		this.correct = correct;
		this.setSize = setSize;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("correct", correct);
		outState.putInt("setSize", setSize);
	}
	
}
