/*
 * Exercises the own-quotes screens with helpers inherited from AppTestBase. A quote is typed, or
 * edited from a category row, in OwnQuotes and saved. The test checks it directly in
 * OwnQuotesDatabase, then lists it in OwnQuotesList, where per-row options open, copy, share and
 * delete it. The private helpers chain these steps. save fills the text field and clicks save,
 * list opens the list screen and idles the main looper, and rows counts the RecyclerView's
 * attached children. Each test checks both the stored rows and the screen, including whether the
 * no-quotes image shows.
 */
package com.mirebex.frenchquotesallinone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mirebex.frenchquotesallinone.Fragment.Home;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

public class OwnQuotesTest extends AppTestBase {

    private static OwnQuotes writeFromHome() {
        Home home = start();
        home.findViewById(R.id.aa4).performClick();
        return follow(home, OwnQuotes.class);
    }

    private static void save(OwnQuotes own, String quote) {
        ((EditText) own.findViewById(R.id.OwnQuotesText)).setText(quote);
        own.findViewById(R.id.SaveButton).performClick();
    }

    private static OwnQuotesList list(OwnQuotes own) {
        own.findViewById(R.id.OwnListButton).performClick();
        OwnQuotesList list = follow(own, OwnQuotesList.class);
        // Idling runs the work already posted to the main thread, so the list has loaded and laid
        // out its rows before the tests read them.
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static int rows(OwnQuotesList list) {
        ShadowLooper.idleMainLooper();
        // This counts the child views attached to the RecyclerView, so it reflects what is on
        // screen. It gives 0 both when there are no rows and when the adapter was removed.
        return ((RecyclerView) list.findViewById(R.id.card_recycler_view)).getChildCount();
    }

    @Test
    public void editedQuoteIsSavedListedOpenedAndDeleted() {
        Quotes quotes = openCategory(R.id.aa1);
        String quote = text(row(quotes, 0), R.id.quotes);
        row(quotes, 0).findViewById(R.id.edit1).performClick();
        OwnQuotes own = follow(quotes, OwnQuotes.class);
        // The field is read back and a suffix appended, so the stored text equals the row's quote
        // plus the suffix only if the edit button prefilled the field with that quote.
        save(own, text(own.getWindow().getDecorView(), R.id.OwnQuotesText) + " (à méditer)");
        String saved = quote + " (à méditer)";
        // singletonList also asserts that nothing else was stored, so the own-quotes database must
        // be empty when the test starts.
        assertEquals(Collections.singletonList(saved), new OwnQuotesDatabase(own).getAllOwnQuotes());

        OwnQuotesList list = list(own);
        assertEquals(View.GONE, list.findViewById(R.id.NoQuotesImage).getVisibility());
        assertEquals(saved, text(((RecyclerView) list.findViewById(R.id.card_recycler_view)).getChildAt(0), R.id.QuoteRowText));
        option(list, 0, R.id.OpenButton);
        FavDisplay display = follow(list, FavDisplay.class);
        assertEquals(saved, text(display.getWindow().getDecorView(), R.id.FavText));

        option(list, 0, R.id.DeleteButton);
        confirm();
        assertTrue(new OwnQuotesDatabase(list).getAllOwnQuotes().isEmpty());
        assertEquals(0, rows(list));
    }

    @Test
    public void blankQuoteIsNotSaved() {
        OwnQuotes own = writeFromHome();
        // Whitespace only: the save is rejected, so nothing is stored and the list shows the
        // no-quotes image.
        save(own, "   ");
        assertTrue(new OwnQuotesDatabase(own).getAllOwnQuotes().isEmpty());
        assertEquals(View.VISIBLE, list(own).findViewById(R.id.NoQuotesImage).getVisibility());
    }

    @Test
    public void copyAndShareAnOwnQuote() {
        OwnQuotes own = writeFromHome();
        save(own, "Mieux vaut tard que jamais.");
        OwnQuotesList list = list(own);
        option(list, 0, R.id.CopyButton);
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Mieux vaut tard que jamais.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy confirmation dialog is dismissed before the share option is used on the same
        // row.
        latestDialog().findViewById(R.id.OkButton).performClick();

        option(list, 0, R.id.ShareButton);
        // Sharing starts an ACTION_SEND activity carrying the quote verbatim as EXTRA_TEXT.
        Intent sent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Mieux vaut tard que jamais.", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteAllFromTheMenuAndFromTheButton() {
        OwnQuotes own = writeFromHome();
        save(own, "Qui vivra verra.");
        save(own, "L'habit ne fait pas le moine.");
        OwnQuotesList list = list(own);
        assertEquals(2, rows(list));
        shadowOf(list).clickMenuItem(R.id.action_settings1);
        confirm();
        assertTrue(new OwnQuotesDatabase(list).getAllOwnQuotes().isEmpty());
        // Deleting all from the menu removes the adapter altogether rather than leaving an empty
        // one.
        assertNull(((RecyclerView) list.findViewById(R.id.card_recycler_view)).getAdapter());
        assertEquals(View.VISIBLE, list.findViewById(R.id.NoQuotesImage).getVisibility());

        // The save goes through the still-open OwnQuotes screen. The list screen only shows the
        // new row after comeBack, as the next two assertions check.
        save(own, "Qui vivra verra.");
        comeBack(list);
        assertEquals(View.GONE, list.findViewById(R.id.NoQuotesImage).getVisibility());
        assertEquals(1, rows(list));
        // The delete button is the second way to delete all. It also ends with an empty database
        // and the no-quotes image shown.
        list.findViewById(R.id.delete).performClick();
        confirm();
        assertTrue(new OwnQuotesDatabase(list).getAllOwnQuotes().isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.NoQuotesImage).getVisibility());
    }
}
