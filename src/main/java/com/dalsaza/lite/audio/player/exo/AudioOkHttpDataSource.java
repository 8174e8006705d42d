/*
 * Fetches audio over HTTP with OkHttp for ExoPlayer, resolving the URL from the data spec's URI
 * and sending a Range header for partial reads. open sends the request, checks the status and
 * content type, works out how many bytes to skip and read, and opens cacheHelper. read first
 * drains any bytes still to skip, then reads, and bytes taken from the stream on either path are
 * also written to cacheHelper. close closes cacheHelper, then reports the end of the transfer and
 * closes the response.
 */
package com.dalsaza.lite.audio.player.exo;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;
import com.google.common.base.Predicate;
import com.dalsaza.lite.audio.MusicApp;
import com.dalsaza.lite.utils.L;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class AudioOkHttpDataSource implements HttpDataSource {
	/**
	 * Skip buffer shared by all instances: a skip takes it out with getAndSet, so two threads
	 * never use the same array, and puts it back when the skip finishes.
	 */
	private static final AtomicReference<byte[]> cachedBuffer = new AtomicReference<>();

	private final Call.Factory callFactory;
	private final Predicate<String> contentTypePredicate;
	private final TransferListener transferListener;
	private final CacheControl cacheControl;
	private final HashMap<String, String> requestProperties;
	private final String userAgent;

	private DataSpec dataSpec;
	private Response response;
	private InputStream inputStream;
	private boolean opened;

	/**
	 * open sets bytesToSkip and bytesToRead and resets the two counters, which track progress
	 * against them; a bytesToRead of -1 means the length is unknown.
	 */
	private long bytesToSkip;
	private long bytesToRead;
	private long bytesSkipped;
	private long bytesRead;

	private AudioCacheHelper cacheHelper;

	AudioOkHttpDataSource(Call.Factory callFactory, String userAgent, Predicate<String> contentTypePredicate,
							TransferListener transferListener,
							CacheControl cacheControl) {
		this.callFactory = Assertions.checkNotNull(callFactory);
		this.userAgent = Assertions.checkNotEmpty(userAgent);
		this.contentTypePredicate = contentTypePredicate;
		this.transferListener = transferListener;
		this.cacheControl = cacheControl;
		cacheHelper = new AudioCacheHelper();
		requestProperties = new HashMap<>();
	}

	public Uri getUri() {
		return response == null ? null : Uri.parse(response.request().url().toString());
	}

	public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
		this.dataSpec = dataSpec;
		bytesRead = 0L;
		bytesSkipped = 0L;

		Request request = buildRequest(dataSpec);
		// buildRequest returns null only when the URL could not be resolved; type 1 marks the
		// failure as happening during open.
		if (request == null) {
			throw new HttpDataSource.HttpDataSourceException("Unable to resolve " + dataSpec.uri.toString(), dataSpec, 1);
		}
		try {
			response = callFactory.newCall(request).execute();
			inputStream = response.body().byteStream();
		} catch (IOException e) {
			StringBuilder sb = new StringBuilder();
			sb.append("Unable to connect to ");
			sb.append(dataSpec.uri.toString());
			throw new HttpDataSource.HttpDataSourceException(sb.toString(), e, dataSpec, 1);
		}

		int responseCode = response.code();
		// A failed status closes the connection before throwing, and the exception carries the
		// response headers.
		if (!response.isSuccessful()) {
			Map<String, List<String>> headers = response.headers().toMultimap();
			closeConnection();
			HttpDataSource.InvalidResponseCodeException exception = new HttpDataSource.InvalidResponseCodeException(responseCode, headers, dataSpec);
			// 416 means the requested range starts past the end; reason 0 is DataSourceException's
			// position-out-of-range reason, so callers can tell this case apart.
			if (responseCode == 416) {
				exception.initCause(new DataSourceException(0));
			}
			throw exception;
		}

		MediaType mediaType = response.body().contentType();
		String contentType = mediaType != null ? mediaType.toString() : null;
		// With no predicate any content type is accepted; a missing type reaches the predicate as
		// null.
		if (contentTypePredicate != null && !contentTypePredicate.apply(contentType)) {
			closeConnection();
			throw new HttpDataSource.InvalidContentTypeException(contentType, dataSpec);
		}

		// A 200 reply to a request with a non-zero position means the server ignored the Range
		// header and sent the whole body, so the first position bytes must be skipped; a 206 needs
		// no skip.
		long bytesToSkip = responseCode == 200 && dataSpec.position != 0 ? dataSpec.position : 0L;
		this.bytesToSkip = bytesToSkip;
		// A requested length wins; otherwise the body length minus the skip is used, e.g. a 200
		// body of 6000 bytes for position 1000 gives 5000. An unknown body length stays -1.
		if (dataSpec.length != -1L) {
			bytesToRead = dataSpec.length;
		} else {
			long contentLength = response.body().contentLength();
			this.bytesToRead = contentLength != -1L ? contentLength - bytesToSkip : -1L;
		}

		opened = true;

		if (transferListener != null) {
			transferListener.onTransferStart(this, dataSpec, true);
		}
		// cacheHelper is opened before any read, since both skipping and reading write into it.
		cacheHelper.open(dataSpec, bytesToRead);
		return bytesToRead;
	}

	public void close() throws HttpDataSource.HttpDataSourceException {
		// cacheHelper is closed on every call, even if open never succeeded; the listener and the
		// connection are touched only after a successful open.
		cacheHelper.close();
		if (opened) {
			opened = false;
			if (transferListener != null) {
				transferListener.onTransferEnd(this, dataSpec, true);
			}
			closeConnection();
		}
	}

	public int read(byte[] buffer, int offset, int readLength) throws HttpDataSource.HttpDataSourceException {
		try {
			skipInternal();
			return readInternal(buffer, offset, readLength);
		} catch (IOException e) {
			throw new HttpDataSource.HttpDataSourceException(e, dataSpec, 2);
		}
	}

	private int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
		if (readLength == 0) {
			return 0;
		}

		int bytesToReadNow = readLength;
		if (bytesToRead != -1L) {
			long remaining = bytesToRead - bytesRead;
			// All expected bytes have been read, so end of input is reported without touching the
			// stream.
			if (remaining == 0) {
				return -1;
			}
			bytesToReadNow = (int) Math.min(readLength, remaining);
		}

		int read = inputStream.read(buffer, offset, bytesToReadNow);

		// With a known length an early end of stream is an error; with an unknown length it is the
		// normal end.
		if (read == -1) {
			if (bytesToRead != -1L) {
				throw new EOFException();
			}
			return -1;
		}
		// Bytes reach the cache only after a successful read, and before the counter and the
		// listener are updated.
		cacheHelper.write(buffer, offset, read);

		bytesRead += read;
		if (transferListener != null) {
			transferListener.onBytesTransferred(this, dataSpec, true, read);
		}
		return read;
	}

	private Request buildRequest(DataSpec dataSpec) {
		long position = dataSpec.position;
		long length = dataSpec.length;
		// Bit 0x1 of the flags permits gzip; without it the request asks for identity encoding.
		boolean allowGzip = (dataSpec.flags & 0x1) != 0;

		String uriParameter = AudioCacheHelper.getUriParameter(dataSpec.uri);
		String url = AudioCacheHelper.getUrl(dataSpec.uri);
		// No direct URL in the URI, so it is resolved from the URI parameter. A failure is logged
		// and no request is built.
		if (url == null) {
			try {
				url = MusicApp.getAudioUrl(uriParameter);
			} catch (Exception e) {
				L.d(e);
				return null;
			}
		}

		Request.Builder requestBuilder = new Request.Builder()
				.url(HttpUrl.parse(url));

		if (cacheControl != null) {
			requestBuilder.cacheControl(cacheControl);
		}

		synchronized (requestProperties) {
			for (Map.Entry<String, String> header : requestProperties.entrySet()) {
				requestBuilder.header(header.getKey(), header.getValue());
			}
		}

		// A Range header is sent whenever the read does not start at 0 or has a set length, e.g.
		// position 1000 and length 500 give bytes=1000-1499, while length -1 gives bytes=1000-.
		if (position != 0 || length != -1) {
			StringBuilder rangeBuilder = new StringBuilder();
			rangeBuilder.append("bytes=");
			rangeBuilder.append(position);
			rangeBuilder.append("-");
			String rangeValue = rangeBuilder.toString();

			if (length != -1) {
				StringBuilder rangeBuilder2 = new StringBuilder();
				rangeBuilder2.append(rangeValue);
				rangeBuilder2.append(position + length - 1);
				rangeValue = rangeBuilder2.toString();
			}
			requestBuilder.header("Range", rangeValue);
		}

		// User-Agent is set after the stored properties, so it replaces any User-Agent given
		// through setRequestProperty.
		requestBuilder.header("User-Agent", userAgent);
		if (!allowGzip) {
			requestBuilder.header("Accept-Encoding", "identity");
		}

		// A body in the data spec turns the request into a POST with no media type.
		if (dataSpec.httpBody != null) {
			requestBuilder.post(RequestBody.create(null, dataSpec.httpBody));
		}
		return requestBuilder.build();
	}

	private void skipInternal() throws IOException {
		// Skipping runs once per open; once it is done, every later read returns here at once.
		if (bytesSkipped == bytesToSkip) {
			return;
		}

		byte[] buffer = cachedBuffer.getAndSet(null);
		if (buffer == null) {
			buffer = new byte[4096];
		}

		// Each pass reads at most the buffer size or what is left, e.g. 5000 bytes to skip with a
		// 4096-byte buffer takes 4096 and then 904.
		while (bytesSkipped != bytesToSkip) {
			int toSkip = (int) Math.min(bytesToSkip - bytesSkipped, buffer.length);
			int read = inputStream.read(buffer, 0, toSkip);
			cacheHelper.write(buffer, 0, read);

			// The interrupt is checked after every chunk so a long skip can be abandoned;
			// Thread.interrupted also clears the flag.
			if (Thread.interrupted()) {
				throw new InterruptedIOException();
			}

			if (read == -1) {
				throw new EOFException();
			}

			bytesSkipped += read;
			if (transferListener != null) {
				transferListener.onBytesTransferred(this, dataSpec, true, read);
			}
		}
		// The buffer is handed back for the next skip only when the loop ends normally.
		cachedBuffer.set(buffer);
	}

	private void closeConnection() {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				L.d(e);
			}
		}
		// Both the stream and the body are closed, then both references are cleared, so getUri
		// returns null and getResponseCode returns -1.
		response.body().close();
		response = null;
		inputStream = null;
	}

	/** Transfers are reported to the listener given at construction. */
	@Override
	public void addTransferListener(TransferListener transferListener) {
	}

	@Override
	public void setRequestProperty(String name, String value) {
		// buildRequest reads the map under the same lock, so a change waits for any request being
		// built.
		synchronized (requestProperties) {
			requestProperties.put(name, value);
		}
	}

	@Override
	public void clearRequestProperty(String name) {
		synchronized (requestProperties) {
			requestProperties.remove(name);
		}
	}

	@Override
	public void clearAllRequestProperties() {
		synchronized (requestProperties) {
			requestProperties.clear();
		}
	}

	@Override
	public int getResponseCode() {
		// -1 means there is no open response, either before open or after the connection is
		// closed.
		return response == null ? -1 : response.code();
	}

	@Override
	public Map<String, List<String>> getResponseHeaders() {
		return response == null ? java.util.Collections.emptyMap() : response.headers().toMultimap();
	}
}
