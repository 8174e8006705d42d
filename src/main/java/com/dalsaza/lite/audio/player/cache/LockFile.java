/*
 * Serializes work on a file within this process by absolute path: acquire waits until the path is
 * absent from the shared set and then adds it, and release removes it and wakes every waiter to
 * recheck.
 */
package com.dalsaza.lite.audio.player.cache;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class LockFile {
	private final static Set<String> lockedPaths = new HashSet<>();

	private final String path;

	public LockFile(File file) {
		path = file.getAbsolutePath();
	}

	public static LockFile lockFor(File file) {
		LockFile lock = new LockFile(file);
		lock.acquire();
		return lock;
	}

	public void acquire() {
		synchronized (LockFile.class) {
			while (lockedPaths.contains(path)) {
				try {
					LockFile.class.wait();
				} catch (InterruptedException ignored) {}
			}
			lockedPaths.add(path);
		}
	}

	public void release() {
		synchronized (LockFile.class) {
			lockedPaths.remove(path);
			LockFile.class.notifyAll();
		}
	}
}
