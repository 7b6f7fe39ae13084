/*
 * Shows a running hh:mm:ss:mmm clock in a TextView and keeps the fastest stopped time. start()
 * records the start instant and posts a Runnable to the main-thread Handler. The Runnable redraws
 * the text and reposts itself every 100 ms until stop() sets the stopped flag and removes it.
 * stop() keeps the lowest elapsed time in record and raises newRecord when that value is replaced.
 */
package cc.lorderio.mediaPoolUpdater;

import android.os.Handler;
import android.widget.TextView;

public class StopWatch {

	private Handler mHandler = new Handler();
	private TextView textView;
	private long elapsedTime;
	private long startTime;
	private long hrs, mins, secs;
	private final int REFRESH_RATE = 100;
	private boolean stopped = true;
	/**
	 * -1 means no time has been recorded yet, so the first stop always becomes the record.
	 */
	private long record = -1;
	private boolean newRecord = false;
	private String hours,seconds,milliseconds,minutes;
	
	/**
	 * Recomputes the elapsed time from the wall clock on each tick. Delayed ticks therefore never
	 * add up to drift. It reposts only while running, so the chain ends on the tick after stop().
	 */
	private Runnable startTimer = new Runnable() {
		public void run() {
			elapsedTime = System.currentTimeMillis() - startTime;
			updateTimer(elapsedTime);
			if (!stopped) {
				mHandler.postDelayed(this, REFRESH_RATE);
			}
		}
	};

	public StopWatch(TextView textview) {
		this.textView = textview;
	}

	public void start() {
		startTime = System.currentTimeMillis();
		newRecord = false;
		// reset() is what sets stopped to false. Without it the first tick would draw once and not
		// repost.
		reset();
		mHandler.removeCallbacks(startTimer);
		System.out.println("creating startTimer");	
		mHandler.postDelayed(startTimer, REFRESH_RATE);
	}
	
	public void reset() {
		stopped = false;
		this.textView.setText("00:00:00:000");
	}

	public void stop() {
		// If the watch is already stopped, the previous elapsed value is reused, so a second
		// stop() compares the same time again.
		if (!stopped) {
			elapsedTime = System.currentTimeMillis() - startTime;
		}
		if (record == -1) {
			record = elapsedTime;
			newRecord = true;
		}
		else if(elapsedTime < record) {
			record = elapsedTime;
			newRecord = true;
		}
		
		stopped = true;
		mHandler.removeCallbacks(startTimer);
	}
	
	public boolean isRunning() {
		return !stopped;
	}
	
	public boolean isNewRecord() {
		return newRecord;
	}
	
	private void updateTimer(float time) {
		
		// Example: 3725042 ms gives 3725 s, 62 min and 1 h. After the modulo steps that is 5 s and
		// 2 min, shown as "01:02:05:042".
		secs = (long) (time / 1000);
		mins = (long) ((time / 1000) / 60);
		hrs = (long) (((time / 1000) / 60) / 60);
		secs = secs % 60;
		seconds = String.valueOf(secs);
		if (secs == 0) {
			seconds = "00";
		}
		if (secs < 10 && secs > 0) {
			seconds = "0" + seconds;
		}

		mins = mins % 60;
		minutes = String.valueOf(mins);
		if (mins == 0) {
			minutes = "00";
		}
		if (mins < 10 && mins > 0) {
			minutes = "0" + minutes;
		}		
		
		hours = String.valueOf(hrs);
		if (hrs == 0) {
			hours = "00";
		}
		if (hrs < 10 && hrs > 0) {
			hours = "0" + hours;
		}		

		milliseconds = String.valueOf((long) time % 1000);
		if (milliseconds.length() == 2) {
			milliseconds = "0" + milliseconds;
		}
		// Pads 0–9 ms to three digits, so 7 becomes "007".
		if (milliseconds.length() <= 1) {
			milliseconds = "00" + milliseconds;
		}

		this.textView.setText(hours + ":" + minutes + ":" + seconds + ":" + milliseconds);
   }

}
