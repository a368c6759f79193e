/*
 * Binds a list of quote strings to RecyclerView rows: onCreateViewHolder inflates a quote_row and
 * keeps its text view in a ViewHolder, and onBindViewHolder puts the string at that position into
 * it.
 */
package com.mirebex.frenchquotesallinone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows each quote of a list in a row, for Fav_list and OwnQuotesList.
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

    /**
     * The list passed in is kept by reference, so getItemCount reports that list's current size.
     */
    private final ArrayList<String> quotes;
    private final Context context;

    public DataAdapter(ArrayList<String> quotes, Context context) {
        this.quotes = quotes;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.quote_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.quote.setText(quotes.get(position));
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView quote;

        ViewHolder(View view) {
            super(view);
            quote = view.findViewById(R.id.QuoteRowText);
        }
    }
}
