/*
 * Installs a content provider under the "media" authority so the app finds two ringtones in tests.
 * It also registers each tone's URI with ShadowMediaPlayer as a one-second clip, so preparing a
 * tone succeeds. none() registers a variant that always returns empty cursors, which models a
 * device with no sounds. Tests call install() or none() before building the screen that lists
 * tones.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's data for tests: Robolectric has no ringtones, so this answers the media queries of
 * RingtoneManager (and Ringtone's title look-up) with a few tones.
 */
public class DeviceRingtones extends ContentProvider {
    public static final String[] TITLES = {"Bell", "Chime"};

    public static void install() {
        Robolectric.setupContentProvider(DeviceRingtones.class, "media");
        // Ids start at 1, so uri(i) and the _id column that query() returns agree.
        for (int i = 1; i <= TITLES.length; i++) {
            // A duration of 1000 ms, with 0 as the second MediaInfo argument.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri(i)),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    /** A device without any sounds: every media query answers no rows. */
    public static void none() {
        // Registers an anonymous subclass under the same authority, so its empty query replaces
        // the tone rows.
        ShadowContentResolver.registerProviderInternal("media", new DeviceRingtones() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                return new MatrixCursor(projection);
            }
        });
    }

    public static Uri uri(int id) {
        return Uri.parse("content://media/internal/audio/media/" + id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Only internal-storage URIs get rows; any other volume returns an empty cursor. A numeric
        // last segment selects one tone, so "/internal/audio/media/2" yields just the second
        // title, while the collection URI yields both.
        for (int i = 0; i < TITLES.length && uri.getPathSegments().get(0).equals("internal"); i++) {
            if (uri.getLastPathSegment().matches("\\d+") && !uri.getLastPathSegment().equals(String.valueOf(i + 1))) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                String column = projection[c];
                // For each requested column: "_id" gets i + 1, a quoted column name comes back as
                // its own text with the quotes removed, and every other column gets the tone's
                // title.
                row[c] = column.equals("_id") ? (Object) (i + 1)
                        : column.startsWith("\"") ? column.replace("\"", "") : TITLES[i];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() { return true; }
    @Override
    public String getType(Uri uri) { return null; }
    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
