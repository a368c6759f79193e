/*
 * Sets a daily repeating alarm that broadcasts to MyReceiver, then opens Home and closes itself.
 */
package com.mirebex.frenchquotesallinone;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mirebex.frenchquotesallinone.Fragment.Home;

/**
 * The launcher: schedules the daily quote notification (MyReceiver) and opens Home.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent alarm = new Intent(this, MyReceiver.class);
        // The request code and intent are the same on each launch, so FLAG_UPDATE_CURRENT reuses
        // one PendingIntent and setRepeating replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The first firing comes one day after launch, then one every INTERVAL_DAY; RTC_WAKEUP
        // wakes the device.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);

        startActivity(new Intent(this, Home.class));
        finish();
    }
}
