/*
 * Loads news headlines over the network and lists them, opening a headline's url with ACTION_VIEW
 * when its row is tapped. onCreate wires the RecyclerView and Adapter to the articles list and
 * then starts a worker thread that calls fetch. fetch downloads the JSON and maps each entry to an
 * Article through text. The loaded list is appended to articles on the UI thread. A failed
 * download or parse is only logged, so the list stays empty.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvirio.alarmx.smartalarm.models.Article;
import com.lorvirio.alarmx.smartalarm.models.Source;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Shows the top news headlines after the alarm is dismissed; a tap opens the article. */
public class NotificationActivity extends AppCompatActivity {

    public static final String TAG = "NotificationActivity";

    /**
     * Grown only on the UI thread by the loader, and indexed by adapter position in the click
     * handler, so the two must stay in step.
     */
    public List<Article> articles = new ArrayList<>();
    public Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter(articles, this);
        adapter.setOnItemClickListener(new Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(articles.get(position).getUrl())));
            }
        });
        recyclerView.setAdapter(adapter);

        // Asks for at most 20 headlines for country us; the path is appended to the news_url
        // string resource as is.
        final String url = getString(R.string.news_url) + "top-headlines?country=us&pageSize=20";
        // The download runs off the main thread, where Android throws NetworkOnMainThreadException
        // for network calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<Article> loaded = fetch(url);
                    // The list and adapter are touched only on the UI thread; addAll followed by
                    // notifyDataSetChanged redraws every row at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            articles.addAll(loaded);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "news fetch failed", e);
                }
            }
        }).start();
    }

    public static List<Article> fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getInputStream throws for HTTP error statuses, so an error response reaches the
            // caller as an exception instead of being parsed.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The whole body is buffered before parsing; a body without an articles array throws
            // JSONException, and a missing or null source object makes getJSONObject throw as
            // well.
            JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("articles");
            List<Article> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject a = array.getJSONObject(i);
                list.add(new Article(new Source(text(a.getJSONObject("source"), "name")),
                        text(a, "author"), text(a, "title"), text(a, "description"),
                        text(a, "url"), text(a, "urlToImage"), text(a, "publishedAt")));
            }
            return list;
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            connection.disconnect();
        }
    }

    /** The field's text, or "" when it is missing or JSON null (optString would give "null"). */
    public static String text(JSONObject o, String key) {
        // Non-string values come back as their text, so a number 5 gives "5".
        return o.isNull(key) ? "" : o.optString(key);
    }
}
