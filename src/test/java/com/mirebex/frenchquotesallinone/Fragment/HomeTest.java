/*
 * Starts the app and checks Home: free and paid categories, the purchase flow, sharing, about us,
 * the rating dialog on back, ads and the own-quotes entry. Purchases are simulated by calling
 * onPurchasesUpdated directly with a BillingResult and one Purchase, while sku_type picks the
 * product being bought. The outcome is read back from the "payment_cat" and "payment" shared
 * preferences. Each category click is checked through the static DataBaseHelper.DB_NAME it leaves
 * behind and the Quotes screen it starts.
 */
package com.mirebex.frenchquotesallinone.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.mirebex.frenchquotesallinone.AppTestBase;
import com.mirebex.frenchquotesallinone.DataBaseHelper;
import com.mirebex.frenchquotesallinone.Fav_list;
import com.mirebex.frenchquotesallinone.OwnQuotes;
import com.mirebex.frenchquotesallinone.Quotes;
import com.mirebex.frenchquotesallinone.R;
import com.mirebex.frenchquotesallinone.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

public class HomeTest extends AppTestBase {

    /**
     * Category views that need the paid unlock; each index matches the database at the same index
     * in UNLOCKED_DATABASES.
     */
    private static final int[] LOCKED = {R.id.linear1, R.id.linear2, R.id.linear3, R.id.linear4, R.id.linear5,
            R.id.linear6, R.id.linear7, R.id.linear8, R.id.linear9, R.id.linear10, R.id.linear11, R.id.linear12,
            R.id.linear13};
    private static final String[] UNLOCKED_DATABASES = {"FrenchInspirationalQuotes.db", "FrenchLoveBreakupQuotes.db",
            "FrenchProverbsAndQuotes.db", "FrenchQuotesOnFriendship.db", "FrenchQuotesOnHappiness.db",
            "FrenchQuotesOnHardWork.db", "FrenchQuotesOnLife.db", "FrenchQuotesOnLove.db", "FrenchQuotesOnSuccess.db",
            "FrenchQuotesOnTrustFaith.db", "FrenchQuotesPositiveThoughts.db", "FrenchQuotesProverbsOnCheating.db",
            "FrenchRomanticQuotesAndProverbs.db"};

    private static void purchase(Home home, int skuType, int responseCode) throws Exception {
        // sku_type is set before the callback so Home records the matching unlock: in these tests
        // 2 sets check_cat to 1, and 1 clears the "payment"/"check" flag.
        home.sku_type = skuType;
        Purchase bought = new Purchase("{\"orderId\":\"1\",\"productId\":\"unlock.pro\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\"}", "signature");
        // The response code decides the outcome; USER_CANCELED leaves the stored flags as they
        // were.
        home.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(responseCode).build(),
                Collections.singletonList(bought));
        ShadowLooper.idleMainLooper();
    }

    private static int checkCat() {
        // Returns 0 when no entry has been written.
        return context().getSharedPreferences("payment_cat", Context.MODE_PRIVATE).getInt("check_cat", 0);
    }

    @Test
    public void startLandsOnHome() {
        Home home = start();
        assertTrue(home.findViewById(R.id.aa1).isShown());
        assertTrue(home.findViewById(R.id.ProLiner).isShown());
    }

    @Test
    public void freeCategoriesOpenTheirDatabaseUnderTheirHeader() {
        Home home = start();
        home.findViewById(R.id.aa3).performClick();
        Quotes quotes = follow(home, Quotes.class);
        // A free category starts Quotes at once; here aa3 maps to the failure database and
        // category 16.
        assertEquals("FrenchQuotesOnFailure.db", DataBaseHelper.DB_NAME);
        assertEquals(quotes.getString(R.string.nav_home3), text(quotes.getWindow().getDecorView(), R.id.header));
        assertEquals(16, quotes.getSharedPreferences("KeyCategory", Context.MODE_PRIVATE).getInt("category", 0));
    }

    @Test
    public void lockedCategoriesStayClosedWhileUnpaid() {
        Home home = start();
        ShadowLooper.idleMainLooper();
        for (int id : LOCKED) {
            home.findViewById(id).performClick();
            // While unpaid, a click starts no activity, and this is checked for all 13 locked
            // views.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        home.findViewById(R.id.StopAds).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(0, checkCat());
        // With a default of true, the check passes whether the flag is unset or still true.
        assertTrue(context().getSharedPreferences("payment", Context.MODE_PRIVATE).getBoolean("check", true));
    }

    @Test
    public void recordedPurchaseUnlocksCategoriesAndStopsAds() throws Exception {
        Home home = start();
        // A cancelled purchase must not unlock anything, so check_cat stays 0.
        purchase(home, 2, BillingClient.BillingResponseCode.USER_CANCELED);
        assertEquals(0, checkCat());
        purchase(home, 2, BillingClient.BillingResponseCode.OK);
        assertEquals(1, checkCat());
        purchase(home, 1, BillingClient.BillingResponseCode.OK);
        assertFalse(context().getSharedPreferences("payment", Context.MODE_PRIVATE).getBoolean("check", true));

        // A fresh Home is started so that its setup reads the stored purchase flags.
        Home unlocked = start();
        assertEquals(View.GONE, unlocked.findViewById(R.id.ProLiner).getVisibility());
        // Once ads are stopped, no ad view is added to the placeholder.
        assertEquals(0, ((ViewGroup) unlocked.findViewById(R.id.fl_adplaceholder1)).getChildCount());
        Quotes quotes = null;
        for (int i = 0; i < LOCKED.length; i++) {
            unlocked.findViewById(LOCKED[i]).performClick();
            quotes = follow(unlocked, Quotes.class);
            assertEquals(UNLOCKED_DATABASES[i], DataBaseHelper.DB_NAME);
            // Each paid database is expected to hold 5 quotes; the helper is built after the
            // click, so it opens the file that the click chose.
            assertEquals(5, new DataBaseHelper(quotes).getAllQuotes().size());
        }
        // After the loop, the last screen is the romantic category, so its header is checked.
        assertEquals(quotes.getString(R.string.quotes_Romantic), text(quotes.getWindow().getDecorView(), R.id.header));
    }

    @Test
    public void shareAppSendsItsLink() {
        Home home = start();
        home.findViewById(R.id.fab).performClick();
        Intent sent = chosen(home);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // EXTRA_TEXT carries both the share text and the app link.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(home.getString(R.string.share_text)));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(home.getString(R.string.applink)));
    }

    @Test
    public void aboutUsOpensFromHomeAndQuotes() {
        Home home = start();
        home.findViewById(R.id.AboutUsImg).performClick();
        AboutUsFragment about = follow(home, AboutUsFragment.class);
        // Checks that the started screen has laid out its content.
        assertTrue(about.getWindow().getDecorView().findViewById(android.R.id.content).isShown());
        Quotes quotes = openCategory(R.id.aa1);
        // The same screen is also reachable from the aboutus button in Quotes.
        quotes.findViewById(R.id.aboutus).performClick();
        follow(quotes, AboutUsFragment.class);
    }

    @Test
    public void backAsksForRatingThenLeadsToSplash() {
        Home home = start();
        home.onBackPressed();
        Dialog rating = latestDialog();
        // "Later" finishes Home and leaves the "My Pref" counter at 0.
        rating.findViewById(R.id.blater).performClick();
        assertTrue(home.isFinishing());
        assertEquals(0, home.getSharedPreferences("My Pref", Context.MODE_PRIVATE).getInt("key", 0));

        home = start();
        home.onBackPressed();
        rating = latestDialog();
        // The breason button only closes the dialog: Home stays open and 2 is stored.
        rating.findViewById(R.id.breason).performClick();
        assertFalse(rating.isShowing());
        assertFalse(home.isFinishing());
        assertEquals(2, home.getSharedPreferences("My Pref", Context.MODE_PRIVATE).getInt("key", 0));

        home = start();
        // With 2 stored, back starts SplashActivity.
        home.onBackPressed();
        follow(home, SplashActivity.class);
    }

    @Test
    public void awesomeRatingOpensTheStorePage() {
        Home home = start();
        home.onBackPressed();
        // The awesome button opens the applink through ACTION_VIEW and finishes Home.
        latestDialog().findViewById(R.id.bawesome).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(home.getString(R.string.applink), store.getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void noAdIsServedAndHomeCarriesOn() {
        Home home = start();
        ViewGroup placeholder = home.findViewById(R.id.fl_adplaceholder1);
        // An AdView is added even while unpaid, but the test expects no ad to load, so the ad
        // block stays GONE and no interstitial is set; Home still opens Favourites.
        assertTrue(placeholder.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, home.findViewById(R.id.linearads3).getVisibility());
        assertNull(home.mInterstitialAd);
        home.findViewById(R.id.aa5).performClick();
        follow(home, Fav_list.class);
    }

    @Test
    public void ownQuotesOpensBlankAfterAnEdit() {
        Quotes quotes = openCategory(R.id.aa1);
        row(quotes, 0).findViewById(R.id.edit1).performClick();
        // Tapping edit in Quotes leaves key3 at 2, the value that makes OwnQuotes prefill from the
        // "quotes" extra.
        assertEquals(2, context().getSharedPreferences("effectno", Context.MODE_PRIVATE).getInt("key3", 0));
        Home home = start();
        home.findViewById(R.id.aa4).performClick();
        OwnQuotes own = follow(home, OwnQuotes.class);
        assertEquals("", text(own.getWindow().getDecorView(), R.id.OwnQuotesText));
        // The default -1 shows that key3 was written as 0 rather than left at 2, which is why
        // OwnQuotes opens blank.
        assertEquals(0, context().getSharedPreferences("effectno", Context.MODE_PRIVATE).getInt("key3", -1));
    }
}
