/*
 * Holds a partial wake lock that acquire takes and releaseAfter drops, either at once or through a
 * Delay timer. acquire cancels any pending timed release, and releaseAfter keeps the first pending
 * timer, so a later delay does not reset it.
 */
package com.dalsaza.lite.audio.utils;

import android.content.Context;
import android.os.PowerManager;

import com.dalsaza.lite.utils.L;

public class WakeLockEx {
	private final PowerManager.WakeLock wakeLock;
	private Delay releaseTimer;

	public WakeLockEx(Context context, String tag) {
		PowerManager powerManager = Utils.getPowerManager(context);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
	}

	public void acquire() {
		if (!wakeLock.isHeld()) {
			L.e();
			wakeLock.acquire();
		}
		if (releaseTimer != null) {
			releaseTimer.cancel();
			releaseTimer = null;
		}
	}

	public void releaseAfter(long ms) {
		if (wakeLock.isHeld()) {
			if (ms <= 0) {
				L.e();
				wakeLock.release();
				if (releaseTimer != null) {
					releaseTimer.cancel();
					releaseTimer = null;
				}
			} else {
				if (releaseTimer == null) {
					releaseTimer = Delay.createAndSchedule(new ReleaseTask(), ms);
				}
			}
		}
	}

	public void releaseAfterDefault() {
		releaseAfter(10000);
	}

	private class ReleaseTask implements Runnable {
		@Override
		public void run() {
			// The timer is cleared before releasing, so releaseAfter finds no timer to cancel and
			// a later call can schedule a new one.
			releaseTimer = null;
			releaseAfter(0);
		}
	}
}
