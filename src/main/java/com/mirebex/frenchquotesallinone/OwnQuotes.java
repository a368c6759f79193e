package com.mirebex.frenchquotesallinone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Writes an own quote, or edits the one handed in by Quotes ("effectno"/"key3": 2 from the edit
 * button with extra "quotes", 3 from a tap on the text with extra "quotes1"), and saves it to
 * OwnQuotesDatabase.
 */
public class OwnQuotes extends Activity {

    EditText ownQuotesText;
    OwnQuotesDatabase ownQuotesDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own_quotes);

        ownQuotesText = findViewById(R.id.OwnQuotesText);
        ownQuotesDatabase = new OwnQuotesDatabase(this);

        int quotesEditno = getSharedPreferences("effectno", Context.MODE_PRIVATE).getInt("key3", 0);
        if (quotesEditno == 2) {
            ownQuotesText.setText(getIntent().getStringExtra("quotes"));
        } else if (quotesEditno == 3) {
            ownQuotesText.setText(getIntent().getStringExtra("quotes1"));
        }

        Button save = findViewById(R.id.SaveButton);
        save.setOnClickListener(v -> {
            String text = ownQuotesText.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "Please write a quote", Toast.LENGTH_SHORT).show();
            } else {
                ownQuotesDatabase.insertOwnQuotes(text);
                Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
            }
        });

        Button list = findViewById(R.id.OwnListButton);
        list.setOnClickListener(v -> startActivity(new Intent(this, OwnQuotesList.class)));
    }
}
