/*
 * Shares the stored quote of the day through the system chooser when started with the share flag,
 * then closes without showing any screen.
 */
package com.mirebex.frenchquotesallinone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by the notification's share button: shares the stored quote of the day.
 */
public class DailyQuotes extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getBooleanExtra("shareQuotes", false)) {
            // Reads the same "prefID"/"nameKey" entry that MainActivity writes; with nothing
            // stored, the default text is shared.
            String text = getSharedPreferences("prefID", Context.MODE_PRIVATE).getString("nameKey", "No Quotes Yet");
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(shareIntent, "Share Quotes"));
        }
        // Runs in both branches, so a start without the flag simply ends.
        finish();
    }
}
