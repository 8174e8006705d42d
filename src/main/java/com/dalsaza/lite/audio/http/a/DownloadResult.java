/*
 * Outcome of a download: whether the server answered not-modified, and its Last-Modified time in
 * milliseconds, or 0.
 */
package com.dalsaza.lite.audio.http.a;

class DownloadResult
{
	final long lastModified;
	final boolean notModified;
	
	DownloadResult(boolean paramBoolean, long paramLong)
	{
		notModified = paramBoolean;
		lastModified = paramLong;
	}
}
