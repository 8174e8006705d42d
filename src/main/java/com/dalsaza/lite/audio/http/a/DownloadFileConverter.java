/*
 * Contract for copying a download from an input to an output stream, reporting progress and
 * checking cancellation through the listener.
 */
package com.dalsaza.lite.audio.http.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract interface DownloadFileConverter
{
	public abstract void convert(InputStream paramInputStream, OutputStream paramOutputStream, DownloadFileConverterListener paramDownloadFileConverterListener)
	throws IOException;
}
