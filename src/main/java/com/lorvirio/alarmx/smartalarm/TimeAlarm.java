/*
 * Handles a reminder broadcast. The event, time, date and tone are read from the extras, and the
 * tone plays for ten seconds unless it is absent or "task". A high-priority notification is then
 * posted and ShowReminderMessage is opened directly. onReceive stores the three values in fields
 * that sendNotification reads afterwards, so they must be filled before that call. On Android O
 * and later, a channel with lights and vibration is created before posting.
 */
package com.lorvirio.alarmx.smartalarm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import java.util.Objects;

public class TimeAlarm extends BroadcastReceiver {
    /**
     * These are set from the extras in onReceive and read by sendNotification for both the
     * notification's tap target and the directly started screen.
     */
    public String event,time,date;
    public NotificationManager nm;
    public Notification noti;
    /**
     * The newest reminder's player. Each delayed stop acts on the player its own broadcast made.
     */
    public static MediaPlayer mp;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("ResourceType")
    private void sendNotification( Context context) {
        // A fixed channel ID, so repeated broadcasts share one channel.
        String CHANNEL_ID = "a";
        String CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME" ;

        Notification.Builder builder = new Notification.Builder(context);

        builder.setSmallIcon(R.drawable.small_notify_icon);
        // The later setContentText(event) replaces the first text, so the body shows the event.
        // setPriority matters only below O, where there is no channel to set importance.
        builder.setContentText("WakeUp WakeUp!!Alarm Started!!Uthoo")
                .setAutoCancel(true)
                .setContentText(event)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent));
        NotificationManager mNotificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance );
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            builder.setChannelId(CHANNEL_ID);

            mNotificationManager.createNotificationChannel(mChannel);
        }


        Intent intent1 = new Intent(context,ShowReminderMessage.class);
        intent1.putExtra("event",event);
        intent1.putExtra("time",time);
        intent1.putExtra("date",date);

        // Request code 123 with FLAG_UPDATE_CURRENT means every reminder shares one PendingIntent,
        // and the newest extras replace older ones.
        PendingIntent pi = PendingIntent.getActivity(context,123,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);


        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The notification ID 123 is fixed too, so a new reminder replaces the previous
        // notification instead of adding another.
        Objects.requireNonNull(mNotificationManager).notify(123, notification);



        // The screen starts from a receiver context, which has no task of its own, so NEW_TASK is
        // needed for it to open.
        Intent i = new Intent(context, ShowReminderMessage.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("event",event);
        i.putExtra("time",time);
        i.putExtra("date",date);
        context.startActivity(i);





    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        // A broadcast without extras throws here; missing keys just give null.
        event = Objects.requireNonNull(extras).getString("event");
        time = extras.getString("time");
        date = extras.getString("date");

        String music = extras.getString("tone");
        Log.d("lkflflfkk", "onReceive: "+music);


        // The tone "task", or none when the device had no sounds, means silent; any other value
        // is parsed as a URI.
        if (music != null && !music.equals("task")) {

            mp = new MediaPlayer();
            final MediaPlayer player = mp;


            try {

                mp.setDataSource(context, Uri.parse(music));

                if(mp.isPlaying()){
                    mp.stop();
                }

                // prepare blocks until the source is ready. A bad URI or unreadable file throws
                // into the catch, so the tone is skipped while the notification still goes out.
                mp.prepare();

                mp.start();

            } catch (Exception e) { e.printStackTrace(); }

            // Stop the tone after ten seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // stop on a player that never reached the prepared state throws; catching it
                    // lets release still run.
                    try{
                       player.stop();
                    } catch (Exception e) { e.printStackTrace(); }
                    player.release();
                }
            }, 10000);
        }

        // This runs whether or not a tone played.
        sendNotification(context);
    }
}
