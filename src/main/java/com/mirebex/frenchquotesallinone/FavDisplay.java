/*
 * Shows one quote passed in the start intent, picking the extra by a flag kept in shared
 * preferences.
 */
package com.mirebex.frenchquotesallinone;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows one quote: from Fav_list ("effectno"/"key1" = 1, extra "mylist") or from OwnQuotesList
 * (key1 = 2, extra "mylist1").
 */
public class FavDisplay extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_display);

        // Any value but 2, including the default 0 when nothing is stored, reads "mylist".
        int favdisplaycategory = getSharedPreferences("effectno", Context.MODE_PRIVATE).getInt("key1", 0);
        TextView quote = findViewById(R.id.FavText);
        quote.setText(getIntent().getStringExtra(favdisplaycategory == 2 ? "mylist1" : "mylist"));
    }
}
