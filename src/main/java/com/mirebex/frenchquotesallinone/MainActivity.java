/*
 * Only when started with the "ChooseQuotes" flag, picks a random quote from the sadness database,
 * saves it as the quote of the day and sends a broadcast to MyReceiver; in every case it then
 * closes.
 */
package com.mirebex.frenchquotesallinone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Opened by the notification's "choose another" button: stores another quote of the day from the
 * sadness category and posts the notification again.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getBooleanExtra("ChooseQuotes", false)) {
            // DB_NAME is static, so every DataBaseHelper built afterwards in the process also
            // opens this file until something sets it again.
            DataBaseHelper.DB_NAME = "FrenchQuotesOnSadness.db";
            DataBaseHelper mydbhelper = new DataBaseHelper(this);
            try {
                mydbhelper.createDatabase();
            } catch (IOException ioe) {
                throw new Error("Unable To create database");
            }
            ArrayList<String> list_Quotes = mydbhelper.getAllQuotes();
            // With an empty list the previously stored quote stays.
            if (!list_Quotes.isEmpty()) {
                SharedPreferences myPrefs = getSharedPreferences("prefID", Context.MODE_PRIVATE);
                // nextInt(size) returns 0 to size-1; with 5 quotes it picks one of indices 0 to 4.
                myPrefs.edit().putString("nameKey", list_Quotes.get(new Random().nextInt(list_Quotes.size()))).apply();
            }
            sendBroadcast(new Intent(this, MyReceiver.class));
        }
        finish();
    }
}
