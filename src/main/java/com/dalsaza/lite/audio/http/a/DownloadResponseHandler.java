/*
 * Turns an HTTP response into a DownloadResult for a DownloadThread. On a 2xx code, or a 304 when
 * the thread accepts one, it takes the Last-Modified time and streams the body through the
 * thread's converter into the target file. While the body is copied, it feeds accumulated progress
 * back to the thread. Cancellation is checked before, during and after the copy, and a cancelled
 * download yields null instead of a result. Any other status code throws ResponseException
 * carrying that code.
 */
package com.dalsaza.lite.audio.http.a;

import android.content.Context;

import com.dalsaza.lite.audio.http.HttpResponseHandler;
import com.dalsaza.lite.audio.http.ResponseException;
import com.dalsaza.lite.audio.network.HttpUtils;
import com.dalsaza.lite.audio.utils.Utils;
import com.dalsaza.lite.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;

import okhttp3.Response;

class DownloadResponseHandler
implements HttpResponseHandler<DownloadResult>
{
	final DownloadThread downloadThread;

	private final File file;
	
	DownloadResponseHandler(DownloadThread paramDownloadThread, File paramFile)
	{
		downloadThread = paramDownloadThread;
		file = paramFile;
	}

	public DownloadResult handleResponse(Context paramContext, Response paramResponse)
	throws Exception
	{
		int statusCode = paramResponse.code();
		// A 304 counts as success only when the thread accepts not-modified answers; otherwise it
		// falls through to the exception below.
		if (((statusCode >= 200) && (statusCode < 300)) || ((DownloadThread.acceptsNotModified(downloadThread)) && (statusCode == 304))) {
			long defaultLastModified = 0L;
			String lastModifiedHeader = paramResponse.headers().get("Last-Modified");
			long lastModified = defaultLastModified;
			// A missing or unparseable Last-Modified header leaves the time at 0 rather than
			// failing the download.
			if (lastModifiedHeader != null) {
				try
				{
					lastModified = HttpUtils.parseDate(lastModifiedHeader).getTime();
				}
				catch (ParseException localParseException)
				{
					L.e(new Object[] {
							"can't parce http ", localParseException
					});
					lastModified = defaultLastModified;
				}
			}
			// Returns before the file is opened, so an existing file is not overwritten on a
			// not-modified answer.
			if (statusCode == 304) {
				return new DownloadResult(true, lastModified);
			}
			if (DownloadThread.isCancelled(downloadThread)) {
				return null;
			}
			// OkHttp reports -1 here when the length is unknown, and that value is passed on with
			// every progress call.
			final long bodyLength = paramResponse.body().contentLength();
			InputStream inputStream = paramResponse.body().byteStream();
			try
			{
				OutputStream outputStream = new FileOutputStream(file);
				try
				{
					DownloadFileConverterListener listener = new DownloadFileConverterListener()
					{
						final long contentLength = bodyLength;

						private long downloaded;

						@Override
						public boolean isCancelled()
						{
							return DownloadThread.isCancelled(downloadThread);
						}

						@Override
						public void onProgress(long paramAnonymousLong)
						{
							// The converter reports increments, so they are summed here. For
							// example, chunks of 4096 and 2048 bytes report 4096 and then 6144.
							downloaded = (paramAnonymousLong + downloaded);
							DownloadThread.onProgress(downloadThread, downloaded, contentLength);
						}
					};
					DownloadThread.getConverter(downloadThread).convert(inputStream, outputStream, listener);
					// Skips the flush when cancelled, but the finally blocks still close both
					// streams.
					if (DownloadThread.isCancelled(downloadThread)) {
						return null;
					}
					outputStream.flush();
				}
				finally
				{
					Utils.closeQuietly(outputStream);
				}
			}
			finally
			{
				Utils.closeQuietly(inputStream);
			}
			// Checked again after the streams are closed, so a cancel that arrives during flush or
			// close still yields null.
			if (DownloadThread.isCancelled(downloadThread)) {
				return null;
			}
			return new DownloadResult(false, lastModified);
		}
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("Invalid status code: ");
		localStringBuilder.append(statusCode);
		// The exception carries the code, for example "Invalid status code: 404" with 404.
		throw new ResponseException(localStringBuilder.toString(), statusCode);
	}
}
