/*
 * Stars quotes in the sadness category, opens the favourites list and checks each action on it
 * against both the screen and the favourites table: opening, copying, sharing, deleting one and
 * deleting all. The starred field keeps the starred texts in starring order, and the tests use it
 * as the expected list. Reinserting rows and calling comeBack checks that the list reloads when
 * the screen returns.
 */
package com.mirebex.frenchquotesallinone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mirebex.frenchquotesallinone.Fragment.Home;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

public class FavouritesTest extends AppTestBase {

    private final ArrayList<String> starred = new ArrayList<>();

    /** Stars the first {@code count} sadness quotes, then opens Favourites from Quotes. */
    private Fav_list favourites(int count) {
        Quotes quotes = openCategory(R.id.aa1);
        for (int i = 0; i < count; i++) {
            // The row helper returns a bound row even when the list has not laid that position out
            // yet.
            View row = row(quotes, i);
            row.findViewById(R.id.favourite).performClick();
            // The text is read from the same row that was starred, so the entry at index i is the
            // quote at position i.
            starred.add(text(row, R.id.quotes));
            // Lets work posted by the star click finish before the next row.
            ShadowLooper.idleMainLooper();
        }
        quotes.findViewById(R.id.fav).performClick();
        Fav_list favourites = follow(quotes, Fav_list.class);
        ShadowLooper.idleMainLooper();
        return favourites;
    }

    private static ArrayList<String> listed(Fav_list favourites) {
        RecyclerView recycler = favourites.findViewById(R.id.card_recycler_view);
        ArrayList<String> shown = new ArrayList<>();
        // Only children the RecyclerView has laid out are read, so this is the list on screen, not
        // the adapter's data.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            shown.add(text(recycler.getChildAt(i), R.id.QuoteRowText));
        }
        return shown;
    }

    private static boolean emptyShown(Fav_list favourites) {
        return favourites.findViewById(R.id.NoQuotesImage).getVisibility() == View.VISIBLE;
    }

    @Test
    public void noFavouritesShowsTheEmptyImage() {
        Home home = start();
        // aa5 opens Favourites straight from Home, before anything has been starred.
        home.findViewById(R.id.aa5).performClick();
        Fav_list favourites = follow(home, Fav_list.class);
        assertTrue(emptyShown(favourites));
        assertTrue(listed(favourites).isEmpty());
    }

    @Test
    public void starredQuotesAreListedAndOpenInFavDisplay() {
        Fav_list favourites = favourites(2);
        assertFalse(emptyShown(favourites));
        assertEquals(starred, listed(favourites));
        // Position 1 is the second starred quote, which FavDisplay must then show.
        option(favourites, 1, R.id.OpenButton);
        FavDisplay display = follow(favourites, FavDisplay.class);
        assertEquals(starred.get(1), text(display.getWindow().getDecorView(), R.id.FavText));
    }

    @Test
    public void copyAndShareAFavourite() {
        Fav_list favourites = favourites(1);
        option(favourites, 0, R.id.CopyButton);
        ClipboardManager clipboard = (ClipboardManager) favourites.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(starred.get(0), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Closes the copy dialog so the next long press opens a fresh options dialog.
        latestDialog().findViewById(R.id.OkButton).performClick();

        option(favourites, 0, R.id.ShareButton);
        // Here share starts ACTION_SEND directly, without a chooser, unlike DailyQuotes.
        Intent sent = shadowOf(favourites).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(starred.get(0), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteOneRemovesItFromListAndDatabase() {
        Fav_list favourites = favourites(2);
        option(favourites, 0, R.id.DeleteButton);
        confirm();
        // Deleting position 0 removes the first starred quote from both the table and the list,
        // leaving only the second.
        assertEquals(Arrays.asList(starred.get(1)), new FavoutiteDatabase(favourites).getAllFavourite());
        assertEquals(Arrays.asList(starred.get(1)), listed(favourites));

        new FavoutiteDatabase(favourites).insertFavourite(starred.get(0));
        comeBack(favourites);
        // After comeBack the list reloads, and the re-inserted quote appears after the one that
        // stayed.
        assertEquals(Arrays.asList(starred.get(1), starred.get(0)), listed(favourites));
    }

    @Test
    public void deleteAllFromTheMenu() {
        Fav_list favourites = favourites(2);
        shadowOf(favourites).clickMenuItem(R.id.action_settings1);
        confirm();
        assertTrue(new FavoutiteDatabase(favourites).getAllFavourite().isEmpty());
        // After deleting all, the adapter is removed rather than emptied, and the empty image is
        // shown.
        assertNull(((RecyclerView) favourites.findViewById(R.id.card_recycler_view)).getAdapter());
        assertTrue(emptyShown(favourites));

        new FavoutiteDatabase(favourites).insertFavourite(starred.get(0));
        // Coming back reloads the list from the table and hides the empty image again.
        comeBack(favourites);
        assertFalse(emptyShown(favourites));
        assertEquals(Arrays.asList(starred.get(0)), listed(favourites));
    }

    @Test
    public void deleteAllFromTheButton() {
        Fav_list favourites = favourites(2);
        favourites.findViewById(R.id.delete).performClick();
        confirm();
        assertTrue(new FavoutiteDatabase(favourites).getAllFavourite().isEmpty());
        assertNull(((RecyclerView) favourites.findViewById(R.id.card_recycler_view)).getAdapter());
        assertTrue(emptyShown(favourites));
    }
}
