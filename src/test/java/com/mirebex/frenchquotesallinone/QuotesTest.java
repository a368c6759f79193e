/*
 * Tests the Quotes screen for categories opened from the home buttons aa1, aa2 and aa3. The
 * 31-quote sadness category (aa1) is paged. A spinner lists the pages, next, prev, first and last
 * move between them, and the ListView keeps 25 rows, hiding the ones a page doesn't fill. The
 * 7-quote category (aa2) is one list with the spinner bar gone. Other tests cover favourites and
 * the store each list uses, copy, share, saving a quote as a JPEG after the storage permission,
 * editing, the rating dialog, and the unlock button.
 */
package com.mirebex.frenchquotesallinone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.function.Supplier;

public class QuotesTest extends AppTestBase {

    /**
     * Each position's row is built fresh with getView, so all adapter positions are checked even
     * if not laid out. Rows whose card is hidden are the empty slots of a short last page and are
     * left out.
     */
    private static ArrayList<String> page(Quotes quotes) {
        ListView list = quotes.findViewById(R.id.list);
        ArrayList<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.linearcard).getVisibility() == View.VISIBLE) {
                shown.add(text(row, R.id.quotes));
            }
        }
        return shown;
    }

    private static void click(Quotes quotes, int id) {
        quotes.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sadnessPagesItsQuotesByTwentyFive() {
        Quotes quotes = openCategory(R.id.aa1);
        // DataBaseHelper reads the database named by the static DB_NAME, which opening a category
        // sets, so this gives the quotes of the category just opened.
        ArrayList<String> all = new DataBaseHelper(quotes).getAllQuotes();
        // 31 quotes make two pages: 25 on the first and 6 on the second (indices 25 to 30), hence
        // a spinner count of 2.
        assertEquals(31, all.size());
        assertEquals(context().getString(R.string.nav_home), text(quotes.getWindow().getDecorView(), R.id.header));
        Spinner spin = quotes.findViewById(R.id.spin);
        assertEquals(View.VISIBLE, quotes.findViewById(R.id.spinner_linear).getVisibility());
        assertEquals(2, spin.getCount());
        assertEquals(all.subList(0, 25), page(quotes));

        click(quotes, R.id.next);
        assertEquals(1, spin.getSelectedItemPosition());
        assertEquals(all.subList(25, 31), page(quotes));
        // On the last page the adapter still holds 25 rows; 19 of them are hidden, leaving the 6
        // that page() returns.
        assertEquals(25, ((ListView) quotes.findViewById(R.id.list)).getAdapter().getCount());

        click(quotes, R.id.prev);
        assertEquals(all.subList(0, 25), page(quotes));
        click(quotes, R.id.last);
        assertEquals(all.subList(25, 31), page(quotes));
        click(quotes, R.id.first);
        assertEquals(all.subList(0, 25), page(quotes));
        // prev on the first page does not wrap; the selection stays at 0.
        click(quotes, R.id.prev);
        assertEquals(0, spin.getSelectedItemPosition());
    }

    @Test
    public void categoryUnderTwentyFiveIsOnePlainList() {
        Quotes quotes = openCategory(R.id.aa2);
        assertEquals("FrenchBrokenHeartQuotes.db", DataBaseHelper.DB_NAME);
        assertEquals(context().getString(R.string.nav_home2), text(quotes.getWindow().getDecorView(), R.id.header));
        assertEquals(View.GONE, quotes.findViewById(R.id.spinner_linear).getVisibility());
        assertEquals(new DataBaseHelper(quotes).getAllQuotes(), page(quotes));
        assertEquals(7, page(quotes).size());
    }

    /**
     * The store is passed in because the two list kinds keep favourites in different places:
     * FavoutiteDatabase for the paged list and DataBaseHelper for the plain one. The star's icon
     * is checked by the resource it was created from.
     */
    private static void favouriteOnAndOff(Quotes quotes, Supplier<ArrayList<String>> store) {
        View row = row(quotes, 0);
        String quote = text(row, R.id.quotes);
        ImageView star = row.findViewById(R.id.favourite);
        star.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.list_fav_fill, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertTrue(store.get().contains(quote));
        star.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.list_fav_blank, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertFalse(store.get().contains(quote));
    }

    @Test
    public void favouriteAndUnfavouriteInPagedList() {
        Quotes quotes = openCategory(R.id.aa1);
        favouriteOnAndOff(quotes, () -> new FavoutiteDatabase(quotes).getAllFavourite());
    }

    @Test
    public void favouriteAndUnfavouriteInPlainList() {
        Quotes quotes = openCategory(R.id.aa3);
        favouriteOnAndOff(quotes, () -> new DataBaseHelper(quotes).getAllFavourite());
    }

    @Test
    public void copyPutsQuoteOnClipboardAndSaysSo() {
        Quotes quotes = openCategory(R.id.aa1);
        View row = row(quotes, 2);
        row.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) quotes.getSystemService(Context.CLIPBOARD_SERVICE);
        // startsWith is used, so the copied text may carry more after the quote itself.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(text(row, R.id.quotes)));
        android.app.Dialog copied = latestDialog();
        assertTrue(copied.isShowing());
        ((Button) copied.findViewById(R.id.OkButton)).performClick();
        assertFalse(copied.isShowing());
    }

    @Test
    public void shareQuoteAndShareApp() {
        Quotes quotes = openCategory(R.id.aa1);
        View row = row(quotes, 1);
        row.findViewById(R.id.share).performClick();
        Intent share = chosen(quotes);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(text(row, R.id.quotes)));

        row.findViewById(R.id.shareapp).performClick();
        String app = chosen(quotes).getStringExtra(Intent.EXTRA_TEXT);
        // The app-share text must contain both the share_text and applink strings.
        assertTrue(app.contains(quotes.getString(R.string.share_text)));
        assertTrue(app.contains(quotes.getString(R.string.applink)));
    }

    @Test
    public void saveAsImageAsksPermissionThenWritesJpeg() throws IOException {
        Quotes.adapter = null; // a new process: no paged category was opened before
        Quotes quotes = openCategory(R.id.aa2);
        ImageView save = row(quotes, 0).findViewById(R.id.like);
        save.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(quotes).getLastRequestedPermission().requestedPermissions[1]);
        assertTrue(shadowOf(quotes.getContentResolver()).getInsertStatements().isEmpty());

        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        save.performClick();
        Cursor saved = quotes.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME}, null, null, null);
        assertTrue(saved.moveToFirst());
        // The saved image's display name begins with "Draw On Me".
        assertTrue(saved.getString(1).startsWith("Draw On Me"));
        Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getLong(0));
        try (InputStream in = quotes.getContentResolver().openInputStream(image)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the stored bytes are a JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // After a save the button is disabled and shows the disabled icon, so the same row can't
        // be saved twice.
        assertFalse(save.isEnabled());
        assertEquals(R.drawable.list_download_dis, shadowOf(save.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void editAndTapOpenOwnQuotesWithTheQuote() {
        Quotes quotes = openCategory(R.id.aa1);
        View row = row(quotes, 3);
        String quote = text(row, R.id.quotes);
        row.findViewById(R.id.edit1).performClick();
        OwnQuotes edit = follow(quotes, OwnQuotes.class);
        assertEquals(quote, text(edit.getWindow().getDecorView(), R.id.OwnQuotesText));

        row.findViewById(R.id.QuotesTextLayout).performClick();
        OwnQuotes tapped = follow(quotes, OwnQuotes.class);
        assertEquals(quote, text(tapped.getWindow().getDecorView(), R.id.OwnQuotesText));
        assertEquals(3, quotes.getSharedPreferences("effectno", Context.MODE_PRIVATE).getInt("key3", 0));
    }

    @Test
    public void ratingDialogOnPageFiveUntilRated() {
        // DB_NAME is set before createDatabase, so the 120 rows go into the sadness database that
        // opening aa1 then reads. 31 + 120 = 151 quotes, and 151 / 25 = 6.04, which rounds up to
        // the 7 pages asserted below.
        DataBaseHelper.DB_NAME = "FrenchQuotesOnSadness.db";
        try {
            new DataBaseHelper(context()).createDatabase();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                context().getDatabasePath(DataBaseHelper.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (int i = 0; i < 120; i++) {
            db.execSQL("INSERT INTO quotes (quotes) VALUES (?)", new Object[]{"Quote " + i});
        }
        db.close();
        Quotes quotes = openCategory(R.id.aa1);
        Spinner spin = quotes.findViewById(R.id.spin);
        assertEquals(7, spin.getCount());

        // Position 4 shows no dialog and position 5 does. Stepping back to 4 and then to 5 is how
        // each later check triggers it again.
        spin.setSelection(4);
        assertNull(latestDialog());
        spin.setSelection(5);
        android.app.Dialog rating = latestDialog();
        assertTrue(rating.isShowing());
        // "Later" only dismisses the dialog, so it shows again on the next visit to position 5.
        rating.findViewById(R.id.blater).performClick();
        assertFalse(rating.isShowing());

        spin.setSelection(4);
        spin.setSelection(5);
        rating = latestDialog();
        // "Awesome" opens the applink with ACTION_VIEW and stores 2 under "key" in "My Pref". The
        // last check shows that no new dialog appears afterwards, since latestDialog is still this
        // one.
        rating.findViewById(R.id.bawesome).performClick();
        Intent store = shadowOf(quotes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(quotes.getString(R.string.applink), store.getDataString());
        assertEquals(2, quotes.getSharedPreferences("My Pref", Context.MODE_PRIVATE).getInt("key", 0));

        spin.setSelection(4);
        spin.setSelection(5);
        assertEquals(rating, latestDialog());
    }

    @Test
    public void unlockButtonBuysNothingWhileStoreIsAbsent() {
        Quotes quotes = openCategory(R.id.aa1);
        View unlock = row(quotes, 0).findViewById(R.id.UnlockButton);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        unlock.performClick();
        ShadowLooper.idleMainLooper();
        // Clicking unlock leaves check_cat at 0 and starts no activity.
        assertEquals(0, quotes.getSharedPreferences("payment_cat", Context.MODE_PRIVATE).getInt("check_cat", 0));
        assertNull(shadowOf(quotes).getNextStartedActivity());
    }
}
