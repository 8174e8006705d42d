/*
 * Reports each new multiple of step once: with step 5, progress 12 gives 10, then 14 gives -1,
 * then 15 gives 15.
 */
package com.dalsaza.lite.audio.utils;

public class ProgressSnap {
	private final int step;
	private int lastStep;

	public ProgressSnap(int step) {
		this.step = step;
		lastStep = -1;
	}

	public int snapProgress(int progress) {
		int idx = progress / step;
		if (idx > lastStep) {
			lastStep = idx;
			return idx * step;
		} else {
			return -1;
		}
	}
}
