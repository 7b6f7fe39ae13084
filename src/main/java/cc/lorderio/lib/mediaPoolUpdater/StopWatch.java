/*
 * Shows elapsed time on a TextView as hours:minutes:seconds:milliseconds and keeps the shortest
 * finished run as a record. start() stamps the start time and posts a Runnable that recomputes the
 * elapsed time, redraws the text and reposts itself every 100 ms until stop() sets stopped. stop()
 * also compares the run with the record. The no-argument Handler binds to the Looper of the thread
 * that builds the object, so the stopwatch must be created on a thread with a Looper, such as the
 * main thread.
 */
package cc.lorderio.lib.mediaPoolUpdater;

import android.os.Handler;
import android.widget.TextView;

public class StopWatch {
    private TextView textView = null;
    private long elapsedTime;
    private long startTime;
    private long secs, mins, hrs;
    private String seconds, minutes, hours, milliseconds;
    private boolean stopped;

    private Handler mHandler = new Handler();

    private final int REFRESH_RATE = 100;

    /**
     * -1 means no run has finished yet; otherwise it holds the smallest elapsed time in
     * milliseconds seen by stop().
     */
    private long record = -1;
    private boolean newRecord = false;

    private Runnable startTimer;

    {
        stopped = true;
        startTimer = new Runnable() {
            public void run() {
                elapsedTime = System.currentTimeMillis() - startTime;
                updateTimer(elapsedTime);
                if(!stopped){
                    // The tick only reposts while running, so after stop() the chain ends at the
                    // next tick even if removeCallbacks missed one already running.
                    mHandler.postDelayed(this, REFRESH_RATE);    // recursion
                }
            }
        };
    }

    public StopWatch(TextView view) {
        super();
        textView = view;
    }

    public void start(){
        startTime = System.currentTimeMillis();
        newRecord = false;
        reset();
        // Dropping any queued tick first keeps a second start() from running two repost chains at
        // once.
        mHandler.removeCallbacks(startTimer);	// removes startTimer from mHandler
        System.out.println("creating startTimer");
        mHandler.postDelayed(startTimer, REFRESH_RATE);
    }

    public void reset(){
        stopped = false;

        textView.setText("00:00:00:000");
    }

    public void stop(){
        // When already stopped, elapsedTime keeps its last value, so calling stop() twice does not
        // lengthen the run.
        if(!stopped) elapsedTime = System.currentTimeMillis() - startTime;
        if(record == -1)
        {
            record = elapsedTime;
            newRecord = true;
        }
        else {
            // Strictly less than, so a run equal to the record does not set newRecord.
            if (elapsedTime < record) {
                record = elapsedTime;
                newRecord = true;
            }
        }
        stopped = true;
        mHandler.removeCallbacks(startTimer);
    }

    public boolean isRunning(){
        return !stopped;
    }

    public boolean isNewRecord(){
        return newRecord;
    }

    /**
     * Example: 3723045 ms gives 3723 s, 62 min and 1 h, and after the modulo steps the text is
     * "01:02:03:045". Hours are not wrapped, so 100 h prints as "100".
     */
    private void updateTimer (float time){
        secs = (long)(time/1000);
        mins = (long)((time/1000)/60);
        hrs = (long)(((time/1000)/60)/60);

        /* Convert the seconds to String
         * and format to ensure it has
         * a leading zero when required
         */
        secs = secs % 60;
        seconds=String.valueOf(secs);
        if(secs == 0){
            seconds = "00";
        }
        if(secs <10 && secs > 0){
            seconds = "0"+seconds;
        }

        /* Convert the minutes to String and format the String */

        mins = mins % 60;
        minutes=String.valueOf(mins);
        if(mins == 0){
            minutes = "00";
        }
        if(mins <10 && mins > 0){
            minutes = "0"+minutes;
        }

        /* Convert the hours to String and format the String */

        hours=String.valueOf(hrs);
        if(hrs == 0){
            hours = "00";
        }
        if(hrs <10 && hrs > 0){
            hours = "0"+hours;
        }

        milliseconds = String.valueOf((long)time % 1000);
        if(milliseconds.length()==2){
            milliseconds = "0"+milliseconds;
        }
        if(milliseconds.length()<=1){
            milliseconds = "00"+milliseconds;
        }

        // Setting the timer text to the elapsed time
        textView.setText(hours + ":" + minutes + ":" + seconds+ ":" + milliseconds);
    }
}
