/*
 * Drives the daily notification end to end. Each test fires the alarm set at start or sends the
 * MyReceiver broadcast directly, then inflates the posted notification's expanded layout and
 * clicks its buttons. It then checks the stored quote, the activity each button opens and what
 * that activity does. The shared "prefID"/"nameKey" entry links the notification text,
 * MainActivity and DailyQuotes.
 */
package com.mirebex.frenchquotesallinone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

public class DailyQuoteTest extends AppTestBase {

    private static Notification posted() {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The tests expect the notification to be posted under id 100.
        return shadowOf(manager).getNotification(100);
    }

    private static View shown() {
        // Applies the expanded RemoteViews to a throwaway parent so its views can be read and
        // clicked.
        return posted().bigContentView.apply(context(), new FrameLayout(context()));
    }

    /** Taps a button of the notification and builds the activity it opens. */
    private static <T extends android.app.Activity> T tap(int button, Class<T> type) {
        shown().findViewById(button).performClick();
        // The start is recorded on the application, not on an activity, so it is read there.
        Intent intent = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void startSchedulesTheDailyNotification() throws Exception {
        start();
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Sending the alarm's PendingIntent fires it at once; idling the looper lets the broadcast
        // run before the check.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals("No Quotes Yet", text(shown(), R.id.TextQuotes));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(posted().contentIntent).getSavedIntent().getComponent().getClassName());

        // commit writes at once, so the next firing reads the new quote.
        context().getSharedPreferences("prefID", Context.MODE_PRIVATE).edit().putString("nameKey", "Qui vivra verra.").commit();
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals("Qui vivra verra.", text(shown(), R.id.TextQuotes));
    }

    @Test
    public void chooseAnotherStoresASadnessQuoteAndShowsIt() {
        context().sendBroadcast(new Intent(context(), MyReceiver.class));
        ShadowLooper.idleMainLooper();
        MainActivity choose = tap(R.id.ChooseAnoterQuotes, MainActivity.class);
        ShadowLooper.idleMainLooper();
        assertTrue(choose.isFinishing());
        String stored = context().getSharedPreferences("prefID", Context.MODE_PRIVATE).getString("nameKey", null);
        // This helper is built after MainActivity set DB_NAME, so it reads the sadness quotes that
        // the stored one must come from.
        assertTrue(new DataBaseHelper(context()).getAllQuotes().contains(stored));
        assertEquals("FrenchQuotesOnSadness.db", DataBaseHelper.DB_NAME);
        assertEquals(stored, text(shown(), R.id.TextQuotes));
    }

    @Test
    public void shareSendsTheQuoteOfTheDay() {
        context().getSharedPreferences("prefID", Context.MODE_PRIVATE).edit().putString("nameKey", "Qui vivra verra.").commit();
        context().sendBroadcast(new Intent(context(), MyReceiver.class));
        ShadowLooper.idleMainLooper();
        DailyQuotes share = tap(R.id.ShareQuotes, DailyQuotes.class);
        assertTrue(share.isFinishing());
        // DailyQuotes finishes right after starting the chooser, so the shared intent is read from
        // the chooser it started.
        Intent sent = chosen(share);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Qui vivra verra.", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
