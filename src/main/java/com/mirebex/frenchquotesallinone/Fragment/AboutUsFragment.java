package com.mirebex.frenchquotesallinone.Fragment;

import android.app.Activity;
import android.os.Bundle;

import com.mirebex.frenchquotesallinone.R;

/**
 * The "about us" screen, started from Home and Quotes.
 */
public class AboutUsFragment extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about_us);
    }
}
