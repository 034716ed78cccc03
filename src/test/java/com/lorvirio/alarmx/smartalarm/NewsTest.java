/*
 * Starts a Python news server as a child process on the port taken from R.string.news_url, then
 * opens NotificationActivity. The test polls the main looper until the background load has filled
 * the adapter, then checks the rows and what a tap starts. The default time zone is set to UTC for
 * each test and restored afterwards, so the formatted dates are fixed. The second test starts no
 * server and expects only a log entry under NotificationActivity.TAG, an empty list and a screen
 * that stays open.
 */
package com.lorvirio.alarmx.smartalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.Socket;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** The news list NotificationActivity shows after an alarm is dismissed, read from stubs/news_server.py. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private Process server;
    private TimeZone zone;
    private int port;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // UTC keeps the published times from shifting to another calendar day, which would change
        // the date strings asserted below.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The port is read from the app's own URL, so the server listens exactly where the
        // activity connects.
        port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.news_url)).getPort();
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(zone);
        // server is null in tests that never start it. waitFor makes sure the process has exited
        // before the next test begins.
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }

    private void startServer() throws Exception {
        String file = new File(getClass().getResource("/news_articles.json").toURI()).getPath();
        // Runs from the working directory so the relative script path resolves. inheritIO sends
        // the server's output to the test log.
        server = new ProcessBuilder("python3", "stubs/news_server.py", file, String.valueOf(port))
                .directory(new File(System.getProperty("user.dir"))).inheritIO().start();
        // Tries to connect every 50 ms for up to ten seconds, and gives up early if the process
        // has already exited.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end || !server.isAlive()) throw new AssertionError("news stand-in did not start", e);
                Thread.sleep(50);
            }
        }
    }

    /**
     * Idles the main looper on each pass so results posted from background threads get delivered,
     * for at most ten seconds. The final idle runs anything posted after the last check. On
     * timeout it returns quietly and leaves the caller's assertions to fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NotificationActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class).putExtra("allNews", "allNews");
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsHeadlinesAndTapOpensArticle() throws Exception {
        startServer();
        final NotificationActivity activity = open();
        await(() -> activity.adapter.getItemCount() > 0);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Measuring and laying out the list creates the view holders. Without this,
        // findViewHolderForAdapterPosition has no rows to return.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());

        // newest first (the service's order); one row has an unreachable image, the other none and no author
        assertEquals("Newer headline", text(list, 0, R.id.title));
        assertEquals("Daily Wire", text(list, 0, R.id.source));
        assertEquals("A. Writer", text(list, 0, R.id.author));
        // These expected dates assume the UTC zone set in setUp.
        assertEquals("Tue, 9 Mar 2021", text(list, 0, R.id.publishedAt));
        assertEquals(" \u2022 Mar 9, 2021", text(list, 0, R.id.time));
        assertEquals("Older headline", text(list, 1, R.id.title));
        assertEquals("Morning Post", text(list, 1, R.id.source));
        assertEquals("", text(list, 1, R.id.author));
        assertEquals("Mon, 6 Jan 2020", text(list, 1, R.id.publishedAt));
        assertEquals(" \u2022 Jan 6, 2020", text(list, 1, R.id.time));

        // Tapping a row starts ACTION_VIEW with that article's URL as the data.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://news.example/older", view.getDataString());
    }

    @Test
    public void noServerLeavesListEmpty() throws Exception {
        final NotificationActivity activity = open();
        // Waits until the failed load has logged something, and only then checks that the list is
        // still empty.
        await(() -> !ShadowLog.getLogsForTag(NotificationActivity.TAG).isEmpty());
        assertFalse(ShadowLog.getLogsForTag(NotificationActivity.TAG).isEmpty());
        assertEquals(0, activity.adapter.getItemCount());
        assertFalse(activity.isFinishing());
    }
}
