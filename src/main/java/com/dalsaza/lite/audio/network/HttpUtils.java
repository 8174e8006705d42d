package com.dalsaza.lite.audio.network;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** HTTP helpers of the audio code. */
public class HttpUtils {

    /** Reads an HTTP date such as "Wed, 21 Oct 2015 07:28:00 GMT". */
    public static Date parseDate(String value) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.parse(value);
    }
}
