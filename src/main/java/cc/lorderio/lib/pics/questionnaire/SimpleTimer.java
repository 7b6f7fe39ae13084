/*
 * Runs a listener callback once after a delay, by posting it to a Handler on the main thread.
 */
package cc.lorderio.lib.pics.questionnaire;

import android.os.Handler;
import android.os.Looper;

import java.util.EventListener;
import java.util.EventObject;

/**
 * One-shot timer: start() calls the listener once, on the main thread, after the given number
 * of seconds.
 */
public class SimpleTimer {

	public static class SimpleTimerListenerEvent extends EventObject {
		public SimpleTimerListenerEvent(Object source) {
			super(source);
		}
	}

	public interface SimpleTimerListener extends EventListener {
		void getCommandRequested(SimpleTimerListenerEvent event);
	}

	private int seconds;
	private SimpleTimerListener listener;
	/**
	 * Bound to the main looper, so the callback runs on the UI thread whichever thread calls
	 * start.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public SimpleTimer(int seconds, SimpleTimerListener listener) {
		this.seconds = seconds;
		this.listener = listener;
	}

	public void start() {
		// The delay is seconds * 1000 ms, so 3 gives 3000 ms. Each start posts a new callback, so
		// two calls give two events.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.getCommandRequested(new SimpleTimerListenerEvent(SimpleTimer.this));
			}
		}, seconds * 1000);
	}
}
