/*
 * Stateless helpers for the news list: a random placeholder colour and two ways of showing an
 * article's publishedAt text. Both text helpers fall back to the raw text when it does not parse.
 */
package com.lorvirio.alarmx.smartalarm;

import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/** Placeholder colours and date text for the news list. */
public class Utils {

    public static final int[] COLORS = {0xFFFFCDD2, 0xFFC8E6C9, 0xFFBBDEFB, 0xFFFFF9C4, 0xFFD1C4E9};

    public static ColorDrawable getRandomDrawbleColor() {
        // nextInt(COLORS.length) yields 0 to 4, so every entry can be chosen, and a new Random is
        // made on each call.
        return new ColorDrawable(COLORS[new Random().nextInt(COLORS.length)]);
    }

    /** Parses an ISO 8601 UTC time such as 2020-01-31T08:15:00Z. */
    public static Date parse(String publishedAt) throws ParseException {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        // The quoted Z is a literal, not a zone pattern, so UTC is set explicitly. Text with
        // fractional seconds fails at the Z and throws ParseException.
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return iso.parse(publishedAt);
    }

    public static String DateToTimeFormat(String publishedAt) {
        try {
            // The minute resolution gives phrases such as "3 hours ago", measured against the
            // current clock.
            return DateUtils.getRelativeTimeSpanString(parse(publishedAt).getTime(),
                    System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException e) {
            return publishedAt;
        }
    }

    public static String DateFormat(String publishedAt) {
        try {
            // Formats in the device's default time zone, so the day shown can differ from the UTC
            // day in the text.
            return new SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault()).format(parse(publishedAt));
        } catch (ParseException e) {
            return publishedAt;
        }
    }
}
