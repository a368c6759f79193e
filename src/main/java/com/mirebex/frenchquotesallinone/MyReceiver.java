/*
 * On each broadcast, reads the last stored quote text from the "prefID" preferences and posts it
 * as a notification. Its expanded custom view shows the quote with share and choose-another
 * buttons. Tapping the notification body opens SplashActivity. The two buttons open DailyQuotes
 * and MainActivity, each with a boolean extra that tells the opened screen why it was launched.
 */
package com.mirebex.frenchquotesallinone;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class MyReceiver extends BroadcastReceiver {

    String text;
    public static final String NOTIFICATION_CHANNEL_ID = "Citations.Proverbes.sur.la.tristesse.21";
    String TAG = "AlarmReceiver";
    String NOTIFICATION_TITLE = "Citations & Proverbes sur la tristesse";
    String NOTIFICATION_DESCRIPTION = "Quotes of the Day.";
    int MID = 0;
    SharedPreferences myPrefs;

    @Override
    public void onReceive(final Context context, final Intent intent) {


        myPrefs = context.getSharedPreferences("prefID", Context.MODE_PRIVATE);
        text = myPrefs.getString("nameKey", "No Quotes Yet"); // second parameter is necessary ie.,Value to return if this preference does not exist.

        showQuotesNotification(context, 2, NOTIFICATION_TITLE, NOTIFICATION_DESCRIPTION);


    }


    private void showQuotesNotification(Context context, int id, String title, String msg) {


        final RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
        // text is loaded in onReceive, so this method relies on being called after that read.
        contentView.setTextViewText(R.id.TextQuotes, text);
        contentView.setTextViewText(R.id.AppName, title);
        contentView.setTextViewText(R.id.title, msg);

        Intent share = new Intent(context, DailyQuotes.class);
        share.putExtra("shareQuotes", true);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Both button PendingIntents use request code 0, but they target different activities, so
        // the system keeps them apart; with flags 0, an existing matching PendingIntent keeps its
        // first extras.
        PendingIntent sharePendingIntent = PendingIntent.getActivity(context, 0, share, 0);
        contentView.setOnClickPendingIntent(R.id.ShareQuotes, sharePendingIntent);

        Intent change = new Intent(context, MainActivity.class);
        change.putExtra("ChooseQuotes", true);
        change.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent changePendingIntent = PendingIntent.getActivity(context, 0, change, 0);
        contentView.setOnClickPendingIntent(R.id.ChooseAnoterQuotes, changePendingIntent);


        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("Quotesoftheday", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.e("Quotes", "Value: " + text);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent with the
        // ones set above.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);

        // On Android 8 and later the channel's importance, vibration and sound apply instead of
        // the sound and vibration set on this builder.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_notification)
                .setLargeIcon(bitmap)
                .setContentTitle(title)
                .setCustomBigContentView(contentView)
                .setContentText(msg)
                .setSound(alarmSound).setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Oreo and above need a notification channel
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

            // Creating a channel whose id already exists leaves its stored settings unchanged, so
            // calling this for every notification keeps the first configuration.
            mNotifyManager.createNotificationChannel(channel);
        }


        // Fixed id 100 means each new notification replaces the previous one instead of stacking.
        mNotifyManager.notify(100, mBuilder.build());


        MID++;
    }


}
