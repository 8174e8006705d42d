/*
 * Runs one task on the constructing thread's Handler, after a delay or at once if the delay is not
 * positive; schedule removes any pending post first, so at most one run is queued.
 */
package com.dalsaza.lite.audio.utils;

import android.os.Handler;

public class Delay {
	private final Handler handler;
	private final Runnable task;

	public Delay(Runnable task) {
		this.task = task;
		handler = new Handler();
	}

	public static Delay createAndSchedule(Runnable task, long ms) {
		Delay timer = new Delay(task);
		timer.schedule(ms);
		return timer;
	}

	public void cancel() {
		handler.removeCallbacks(task);
	}

	public void schedule(long ms) {
		cancel();
		if (ms > 0) {
			handler.postDelayed(task, ms);
		} else {
			handler.post(task);
		}
	}
}
