/*
 * The main menu screen of a French quotes app. Free tiles open a quote category by setting
 * DataBaseHelper's static DB_NAME to a per-category database file, saving a category number in
 * preferences and starting Quotes. Other entries open the user's own quotes, favourites, an about
 * page and a share chooser. A Play Billing connection starts in onCreate, and once product details
 * arrive, loadAllSKUs replaces the listeners on the stop-ads icon and the thirteen category tiles
 * with ones that launch purchase flows. Purchase results write the "payment"/"check" and
 * "payment_cat"/"check_cat" flags, which onCreate reads to decide whether ads load and whether
 * locked tiles open. The back button shows a rating dialog, an interstitial ad or a restart of
 * SplashActivity, depending on the saved rating state.
 */
package com.mirebex.frenchquotesallinone.Fragment;

import static com.mirebex.frenchquotesallinone.DataBaseHelper.DB_NAME;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mirebex.frenchquotesallinone.AdMethod1;
import com.mirebex.frenchquotesallinone.Fav_list;
import com.mirebex.frenchquotesallinone.OwnQuotes;
import com.mirebex.frenchquotesallinone.Quotes;
import com.mirebex.frenchquotesallinone.R;
import com.mirebex.frenchquotesallinone.SplashActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity acts as its own click handler for the tiles until billing details arrive. It is
 * also the PurchasesUpdatedListener passed to the billing client builder, so every purchase result
 * comes back through onPurchasesUpdated.
 */
public class Home extends Activity implements View.OnClickListener, PurchasesUpdatedListener {
    ImageView stopAdsImg, aboutUsImg;
    LinearLayout linearLayout1, linearLayout2, linearLayout3, linearLayout4, linearLayout5;
    LinearLayout linearLayout6, linearLayout7, linearLayout8, linearLayout9, linearLayout10;
    LinearLayout linearLayout11, linearLayout12, linearLayout13, proLinear;
    RelativeLayout aa1, aa2, aa3, aa4, aa5;
    /**
     * The number stored under "category" in the "KeyCategory" preferences. Free tiles use 1, 16
     * and 17, and unlocked tiles use 2 to 14. It keeps its last value between taps, so a tap that
     * does not set it stores the previous one again.
     */
    int category = 0;
    /**
     * Records which locked tile, 1 to 13, was tapped while the category pack was not unlocked.
     */
    int numberOfCategory = 0;
    /**
     * Equals 1 when the category pack is unlocked. It is loaded only in onCreate from
     * "payment_cat"/"check_cat", so flags written later take effect the next time the activity is
     * created.
     */
    int lock = 0;
    /**
     * Set just before a billing flow is launched, to 1 for the stop-ads product and 2 for the
     * category unlock. The purchase callbacks read it to choose which flag to write. While it is
     * 0, a successful result writes neither flag.
     */
    int sku_type = 0;
    /**
     * In-memory copy of "effectno"/"key3". It is read in onCreate and onStart, and reset to 0 by
     * the own-quotes entry when it holds 2, 3 or 4.
     */
    int quotesEditno = 0;
    /**
     * Preference handles. "payment" holds the ad flag, "payment_cat" the unlock flag, "My Pref"
     * the rating state, "effectno" the edit counter and "KeyCategory" the chosen category.
     * lockSharePreference opens "Ads_Open" but is not read in this class.
     */
    SharedPreferences sp, sharedPreferencesCategory, pref, quoteseditsprefno, lockSharePreference, sharedPreferencesStopAd;
    /**
     * Null until loadAd's callback delivers an ad. It is cleared again after the ad is dismissed
     * or fails to show, so a shown ad is never reused.
     */
    InterstitialAd mInterstitialAd;
    LinearLayout linearads3;
    FrameLayout frameLayout;
    /**
     * True means ads are still shown. The default of true in onCreate means a fresh install loads
     * ads until a purchase result clears the flag.
     */
    Boolean check;
    /**
     * rate becomes 2 once the user picks a non-"later" option in the rating dialog. exitno is
     * compared with 2 in onBackPressed.
     */
    int rate = 0, exitno = 0;


    /**
     * Builds the screen, wires the click handlers and loads the persisted payment, rating and
     * edit-counter state before deciding whether to request ads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home);


        // Billing is set up before the views are looked up. Billing callbacks arrive on the main
        // thread after onCreate returns, so the tile and icon fields they touch are assigned by
        // then.
        setupBillingClient();
        linearLayout1 = findViewById(R.id.linear1);
        linearLayout2 = findViewById(R.id.linear2);
        linearLayout3 = findViewById(R.id.linear3);
        linearLayout4 = findViewById(R.id.linear4);
        linearLayout5 = findViewById(R.id.linear5);
        linearLayout6 = findViewById(R.id.linear6);
        linearLayout7 = findViewById(R.id.linear7);
        linearLayout8 = findViewById(R.id.linear8);

        linearLayout9 = findViewById(R.id.linear9);
        linearLayout10 = findViewById(R.id.linear10);
        linearLayout11 = findViewById(R.id.linear11);
        linearLayout12 = findViewById(R.id.linear12);
        linearLayout13 = findViewById(R.id.linear13);

        proLinear = findViewById(R.id.ProLiner);

        stopAdsImg = findViewById(R.id.StopAds);
        aboutUsImg = findViewById(R.id.AboutUsImg);

        // Until product details load, tapping the stop-ads icon does nothing. loadAllSKUs replaces
        // this empty listener with one that launches the purchase flow.
        stopAdsImg.setOnClickListener(view -> {
        });

        aboutUsImg.setOnClickListener(view -> {

            // AboutUsFragment is started as an activity through an explicit intent.
            startActivity(new Intent(this, AboutUsFragment.class));
        });


        // Every category tile starts out routed to onClick. That handler only opens locked tiles
        // when lock is 1, and otherwise just records the tile number.
        linearLayout1.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);
        linearLayout3.setOnClickListener(this);
        linearLayout4.setOnClickListener(this);
        linearLayout5.setOnClickListener(this);
        linearLayout6.setOnClickListener(this);
        linearLayout7.setOnClickListener(this);
        linearLayout8.setOnClickListener(this);
        linearLayout9.setOnClickListener(this);
        linearLayout10.setOnClickListener(this);
        linearLayout11.setOnClickListener(this);
        linearLayout12.setOnClickListener(this);
        linearLayout13.setOnClickListener(this);

        // The five aa entries keep onClick for the whole life of the activity, because loadAllSKUs
        // replaces listeners only on the stop-ads icon and the thirteen category tiles.
        aa1 = findViewById(R.id.aa1);
        aa2 = findViewById(R.id.aa2);
        aa3 = findViewById(R.id.aa3);
        aa4 = findViewById(R.id.aa4);
        aa5 = findViewById(R.id.aa5);
        aa1.setOnClickListener(this);
        aa2.setOnClickListener(this);
        aa3.setOnClickListener(this);
        aa4.setOnClickListener(this);
        aa5.setOnClickListener(this);


        sharedPreferencesStopAd = getSharedPreferences("payment", Context.MODE_PRIVATE);
        // A missing key yields true, so ads are treated as active unless a purchase has written
        // false.
        check = sharedPreferencesStopAd.getBoolean("check", true);

        sharedPreferencesCategory = getSharedPreferences("payment_cat", Context.MODE_PRIVATE);
        // The default passed here is the field's initial value of 0, so a missing key means
        // locked.
        lock = sharedPreferencesCategory.getInt("check_cat", lock);


        quoteseditsprefno = getSharedPreferences("effectno", Context.MODE_PRIVATE);
        quotesEditno = quoteseditsprefno.getInt("key3", 0);


        lockSharePreference = getSharedPreferences("Ads_Open", Context.MODE_PRIVATE);
        pref = getSharedPreferences("My Pref", MODE_PRIVATE);
        // The rating state is read here and refreshed in onStart, so onBackPressed sees the latest
        // value written by the dialog.
        rate = pref.getInt("key", 0);

        // The pro banner is hidden only when the unlock flag was already 1 at creation. An unlock
        // during this session leaves it visible until the activity is recreated.
        if (lock == 1) {
            proLinear.setVisibility(View.GONE);
        }

        linearads3 = findViewById(R.id.linearads3);
        // The ad container starts hidden and is passed, together with the placeholder frame, to
        // AdMethod1.ShowAds.
        linearads3.setVisibility(View.GONE);

        frameLayout = findViewById(R.id.fl_adplaceholder1);

        // Ads are requested only when no stop-ads purchase has cleared the flag. Otherwise neither
        // the native placeholder nor the interstitial is loaded, and mInterstitialAd stays null.
        if (check) {
            AdMethod1.ShowAds(this, frameLayout, linearads3);

            loadAd();
        }


        ImageView imageView = findViewById(R.id.fab);
        imageView.setOnClickListener(view -> {

            // The share text is assembled as a newline, the share_text string, a blank line, the
            // app link, a space and two newlines. For example, share_text "Try it" and applink L
            // give "\nTry it\n\nL \n\n".
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareMessage = "\n" + getString(R.string.share_text) + "\n\n";
            shareMessage = shareMessage + getString(R.string.applink) + " \n" + "\n";
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(sendIntent, "Share App"));

        });

    }

    /**
     * Initial click dispatcher for the aa entries and for the category tiles before billing
     * details replace their listeners. Whatever branch runs, the current category value is saved
     * afterwards.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.aa1:
                category = 1;
                // DB_NAME is a static field on DataBaseHelper. It is assigned before startActivity
                // so that it already holds this file name when the started screen is created.
                DB_NAME = "FrenchQuotesOnSadness.db";
                startActivity(new Intent(Home.this, Quotes.class));
                break;

            case R.id.aa2:
                category = 17;
                DB_NAME = "FrenchBrokenHeartQuotes.db";
                startActivity(new Intent(Home.this, Quotes.class));
                break;

            case R.id.aa3:
                category = 16;
                DB_NAME = "FrenchQuotesOnFailure.db";
                startActivity(new Intent(Home.this, Quotes.class));
                break;


            case R.id.aa4:

                // Resets the stored edit counter to 0 when it holds 2, 3 or 4 before opening the
                // own-quotes screen. For example, key3 = 3 becomes 0, while 0, 1 or 5 are left as
                // they are.
                if (quotesEditno == 2 || quotesEditno == 3 || quotesEditno == 4) {
                    // Opens the same "effectno" file through the application context, so the reset
                    // lands where onStart and onCreate read it.
                    quoteseditsprefno = getApplication().getSharedPreferences("effectno", Context.MODE_PRIVATE);
                    Editor editor = quoteseditsprefno.edit();
                    quotesEditno = 0;
                    editor.putInt("key3", quotesEditno);
                    editor.apply();
                }
                Intent intent = new Intent(Home.this, OwnQuotes.class);
                // The extra "ownQuotes" is always 0 from this entry.
                intent.putExtra("ownQuotes", 0);
                startActivity(intent);
                break;


            case R.id.aa5:
                startActivity(new Intent(Home.this, Fav_list.class));
                break;


            // The locked-tile pattern repeated through linear13: with lock equal to 1, set the
            // category number and database name and open Quotes. Otherwise only numberOfCategory
            // is set and no screen or purchase flow starts.
            case R.id.linear1:
                if (lock == 1) {
                    category = 2;
                    DB_NAME = "FrenchInspirationalQuotes.db";
                    startActivity(new Intent(Home.this, Quotes.class));
                } else {
                    numberOfCategory = 1;

                }
                break;

            case R.id.linear2:
                if (lock == 1) {
                    category = 3;
                    DB_NAME = "FrenchLoveBreakupQuotes.db";
                    startActivity(new Intent(Home.this, Quotes.class));
                } else {
                    numberOfCategory = 2;
                }
                break;

            case R.id.linear3:
                if (lock == 1) {
                    category = 4;
                    DB_NAME = "FrenchProverbsAndQuotes.db";
                    startActivity(new Intent(Home.this, Quotes.class));
                } else {
                    numberOfCategory = 3;

                }
                break;

            case R.id.linear4:
                if (lock == 1) {
                    category = 5;
                    DB_NAME = "FrenchQuotesOnFriendship.db";
                    startActivity(new Intent(Home.this, Quotes.class));
                } else {
                    numberOfCategory = 4;

                }
                break;

            case R.id.linear5:
                if (lock == 1) {
                    category = 6;
                    DB_NAME = "FrenchQuotesOnHappiness.db";
                    startActivity(new Intent(Home.this, Quotes.class));
                } else {
                    numberOfCategory = 5;

                }
                break;

            case R.id.linear6:
                if (lock == 1) {
                    category = 7;
                    DB_NAME = "FrenchQuotesOnHardWork.db";
                    startActivity(new Intent(Home.this, Quotes.class));
                } else {
                    numberOfCategory = 6;

                }
                break;

            case R.id.linear7:
                if (lock == 1) {
                    category = 8;
                    DB_NAME = "FrenchQuotesOnLife.db";
                    startActivity(new Intent(Home.this, Quotes.class));
                } else {
                    numberOfCategory = 7;

                }
                break;


            case R.id.linear8:
                if (lock == 1) {
                    category = 9;
                    DB_NAME = "FrenchQuotesOnLove.db";
                    startActivity(new Intent(Home.this, Quotes.class));
                } else {
                    numberOfCategory = 8;

                }
                break;

            case R.id.linear9:
                if (lock == 1) {
                    category = 10;
                    DB_NAME = "FrenchQuotesOnSuccess.db";
                    startActivity(new Intent(Home.this, Quotes.class));
                } else {
                    numberOfCategory = 9;

                }
                break;

            case R.id.linear10:
                if (lock == 1) {
                    category = 11;
                    DB_NAME = "FrenchQuotesOnTrustFaith.db";
                    startActivity(new Intent(Home.this, Quotes.class));
                } else {
                    numberOfCategory = 10;
                }
                break;

            case R.id.linear11:
                if (lock == 1) {
                    category = 12;
                    DB_NAME = "FrenchQuotesPositiveThoughts.db";
                    startActivity(new Intent(Home.this, Quotes.class));
                } else {
                    numberOfCategory = 11;
                }
                break;

            case R.id.linear12:
                if (lock == 1) {
                    category = 13;
                    DB_NAME = "FrenchQuotesProverbsOnCheating.db";
                    startActivity(new Intent(Home.this, Quotes.class));
                } else {
                    numberOfCategory = 12;

                }
                break;

            case R.id.linear13:
                if (lock == 1) {
                    category = 14;
                    DB_NAME = "FrenchRomanticQuotesAndProverbs.db";
                    startActivity(new Intent(Home.this, Quotes.class));
                } else {
                    numberOfCategory = 13;
                }
                break;


        }
        // Runs after every branch, including the own-quotes and favourites entries and locked
        // taps. Tapping aa2 and then aa5 therefore stores 17 twice, since aa5 leaves category
        // unchanged.
        sp = getSharedPreferences("KeyCategory", MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("category", category);
        editor.apply();


    }

    /**
     * Rereads the rating state and edit counter each time the screen becomes visible again. Values
     * written while another activity was in front are then used by onBackPressed and the
     * own-quotes reset.
     */
    @Override
    public void onStart() {

        pref = getSharedPreferences("My Pref", MODE_PRIVATE);
        rate = pref.getInt("key", 0);
        quoteseditsprefno = getSharedPreferences("effectno", Context.MODE_PRIVATE);
        quotesEditno = quoteseditsprefno.getInt("key3", 0);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The single billing client for this activity. It is created in setupBillingClient and used
     * for queries, purchase flows and consumption.
     */
    private BillingClient mBillingClient;

    /**
     * Builds the client with pending purchases enabled and this activity as the purchase listener,
     * then connects asynchronously. Product details are queried only after a successful
     * connection.
     */
    private void setupBillingClient() {


        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any response other than OK leaves the initial listeners in place. The stop-ads
                // icon then stays inert, and locked tiles only record their number.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadAllSKUs();
                }
            }

            // A disconnect is not followed by a new connection attempt here.
            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }


    /**
     * Handles the result of a launched purchase flow. On OK, sku_type chooses the flag: for
     * example, a tile tap sets sku_type to 2, so success writes check_cat = 1. The returned
     * purchases are then consumed one by one.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            //when purchase successful

            if (sku_type == 1) {
                // The ad flag is written only while it is still true, which also keeps the field
                // and the preference in step.
                if (check) {
                    SharedPreferences.Editor editor = sharedPreferencesStopAd.edit();
                    editor.putBoolean("check", false);
                    editor.apply();
                    check = false;
                }
            } else if (sku_type == 2) {

                SharedPreferences.Editor editor = sharedPreferencesCategory.edit();
                editor.putInt("check_cat", 1);
                editor.apply();
            }

            // A null purchase list on an OK result skips consumption and keeps only the flag write
            // above.
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            //purchase cancel
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // For an already-owned item, a still-active ad flag is cleared first, whatever
            // sku_type holds. The unlock flag is written only when ads are already off and
            // sku_type is 2. For example, with check true and a tile tap (sku_type 2), only check
            // becomes false.
            if (check) {
                SharedPreferences.Editor editor = sharedPreferencesStopAd.edit();
                editor.putBoolean("check", false);
                editor.apply();
                check = false;
            } else {
                if (sku_type == 2) {

                    SharedPreferences.Editor editor = sharedPreferencesCategory.edit();
                    editor.putInt("check_cat", 1);
                    editor.apply();

                }
            }
        }
    }

    /**
     * Consumes a completed purchase so that the same in-app product can be bought again. Purchases
     * in any other state, such as pending, are left untouched. When consumption succeeds, the flag
     * chosen by sku_type is written again, which has no further effect if it was already set.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            //if item is purchased
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())

                            .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                    // Logs the billing result's debug message for every consume response, whether
                    // it succeeded or not.
                    Log.i("ContentValues", billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (sku_type == 1) {
                            if (check) {
                                SharedPreferences.Editor editor = sharedPreferencesStopAd.edit();
                                editor.putBoolean("check", false);
                                editor.apply();
                                check = false;

                            }
                        } else if (sku_type == 2) {

                            SharedPreferences.Editor editor = sharedPreferencesCategory.edit();
                            editor.putInt("check_cat", 1);
                            editor.apply();

                        }
                    }

                }
            };

            // Consumption is asynchronous. The listener above runs later with the result and reads
            // sku_type at that time, not at launch.
            mBillingClient.consumeAsync(consumeParams, listener);


        }

    }

    /**
     * Queries details for the two in-app product ids. A successful reply swaps the listeners on
     * the stop-ads icon and the category tiles for billing-aware ones, so this must run after the
     * views are assigned in onCreate.
     */
    public void loadAllSKUs() {

        List<String> skuList = new ArrayList<>();
        skuList.add("stop.ads");
        skuList.add("unlock.pro");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                            // The stop-ads handler uses the first entry of the returned details
                            // list. The try/catch prints any exception from building or launching
                            // the flow, for instance when the list is empty.
                            stopAdsImg.setOnClickListener(view -> {

                                try {
                                    // sku_type is set before the flow starts, because
                                    // onPurchasesUpdated relies on it to pick the ad flag.
                                    sku_type = 1;
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(0))
                                            .build();
                                    mBillingClient.launchBillingFlow(Home.this, billingFlowParams).getResponseCode();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });


                            // Replacement tile handler. Because onClick no longer runs for this
                            // view, an unlocked tap writes "KeyCategory" itself before setting
                            // DB_NAME and opening Quotes. A locked tap sets sku_type to 2 and
                            // launches a flow with the second entry of the details list.
                            linearLayout1.setOnClickListener(view -> {
                                if (lock == 1) {

                                    category = 2;
                                    sp = getSharedPreferences("KeyCategory", MODE_PRIVATE);
                                    Editor editor = sp.edit();
                                    editor.putInt("category", category);
                                    editor.apply();
                                    DB_NAME = "FrenchInspirationalQuotes.db";
                                    startActivity(new Intent(Home.this, Quotes.class));
                                } else {
                                    numberOfCategory = 1;
                                    sku_type = 2;
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(1))
                                            .build();
                                    mBillingClient.launchBillingFlow(Home.this, billingFlowParams).getResponseCode();

                                }
                            });

                            linearLayout2.setOnClickListener(view -> {
                                if (lock == 1) {
                                    category = 3;
                                    sp = getSharedPreferences("KeyCategory", MODE_PRIVATE);
                                    Editor editor = sp.edit();
                                    editor.putInt("category", category);
                                    editor.apply();
                                    DB_NAME = "FrenchLoveBreakupQuotes.db";
                                    startActivity(new Intent(Home.this, Quotes.class));
                                } else {
                                    numberOfCategory = 2;
                                    sku_type = 2;
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(1))
                                            .build();
                                    mBillingClient.launchBillingFlow(Home.this, billingFlowParams).getResponseCode();

                                }
                            });

                            linearLayout3.setOnClickListener(view -> {
                                if (lock == 1) {
                                    category = 4;
                                    sp = getSharedPreferences("KeyCategory", MODE_PRIVATE);
                                    Editor editor = sp.edit();
                                    editor.putInt("category", category);
                                    editor.apply();
                                    DB_NAME = "FrenchProverbsAndQuotes.db";
                                    startActivity(new Intent(Home.this, Quotes.class));
                                } else {
                                    numberOfCategory = 3;
                                    sku_type = 2;
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(1))
                                            .build();
                                    mBillingClient.launchBillingFlow(Home.this, billingFlowParams).getResponseCode();

                                }
                            });

                            linearLayout4.setOnClickListener(view -> {
                                if (lock == 1) {
                                    category = 5;
                                    sp = getSharedPreferences("KeyCategory", MODE_PRIVATE);
                                    Editor editor = sp.edit();
                                    editor.putInt("category", category);
                                    editor.apply();
                                    DB_NAME = "FrenchQuotesOnFriendship.db";
                                    startActivity(new Intent(Home.this, Quotes.class));
                                } else {
                                    numberOfCategory = 4;
                                    sku_type = 2;
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(1))
                                            .build();
                                    mBillingClient.launchBillingFlow(Home.this, billingFlowParams).getResponseCode();

                                }
                            });

                            linearLayout5.setOnClickListener(view -> {
                                if (lock == 1) {
                                    category = 6;
                                    sp = getSharedPreferences("KeyCategory", MODE_PRIVATE);
                                    Editor editor = sp.edit();
                                    editor.putInt("category", category);
                                    editor.apply();
                                    DB_NAME = "FrenchQuotesOnHappiness.db";
                                    startActivity(new Intent(Home.this, Quotes.class));
                                } else {
                                    numberOfCategory = 5;
                                    sku_type = 2;
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(1))
                                            .build();
                                    mBillingClient.launchBillingFlow(Home.this, billingFlowParams).getResponseCode();

                                }
                            });

                            linearLayout6.setOnClickListener(view -> {
                                if (lock == 1) {
                                    category = 7;
                                    sp = getSharedPreferences("KeyCategory", MODE_PRIVATE);
                                    Editor editor = sp.edit();
                                    editor.putInt("category", category);
                                    editor.apply();
                                    DB_NAME = "FrenchQuotesOnHardWork.db";
                                    startActivity(new Intent(Home.this, Quotes.class));
                                } else {
                                    numberOfCategory = 6;
                                    sku_type = 2;
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(1))
                                            .build();
                                    mBillingClient.launchBillingFlow(Home.this, billingFlowParams).getResponseCode();

                                }
                            });

                            linearLayout7.setOnClickListener(view -> {
                                if (lock == 1) {
                                    category = 8;
                                    sp = getSharedPreferences("KeyCategory", MODE_PRIVATE);
                                    Editor editor = sp.edit();
                                    editor.putInt("category", category);
                                    editor.apply();
                                    DB_NAME = "FrenchQuotesOnLife.db";
                                    startActivity(new Intent(Home.this, Quotes.class));
                                } else {
                                    numberOfCategory = 7;
                                    sku_type = 2;
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(1))
                                            .build();
                                    mBillingClient.launchBillingFlow(Home.this, billingFlowParams).getResponseCode();

                                }
                            });


                            linearLayout8.setOnClickListener(view -> {
                                if (lock == 1) {
                                    category = 9;
                                    sp = getSharedPreferences("KeyCategory", MODE_PRIVATE);
                                    Editor editor = sp.edit();
                                    editor.putInt("category", category);
                                    editor.apply();
                                    DB_NAME = "FrenchQuotesOnLove.db";
                                    startActivity(new Intent(Home.this, Quotes.class));
                                } else {
                                    numberOfCategory = 8;
                                    sku_type = 2;
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(1))
                                            .build();
                                    mBillingClient.launchBillingFlow(Home.this, billingFlowParams).getResponseCode();

                                }
                            });

                            linearLayout9.setOnClickListener(view -> {
                                if (lock == 1) {
                                    category = 10;
                                    sp = getSharedPreferences("KeyCategory", MODE_PRIVATE);
                                    Editor editor = sp.edit();
                                    editor.putInt("category", category);
                                    editor.apply();
                                    DB_NAME = "FrenchQuotesOnSuccess.db";
                                    startActivity(new Intent(Home.this, Quotes.class));
                                } else {
                                    // For this tile, and likewise for linear10 and linear12, a
                                    // locked tap only records numberOfCategory and launches no
                                    // purchase flow.
                                    numberOfCategory = 9;

                                }
                            });

                            linearLayout10.setOnClickListener(view -> {
                                if (lock == 1) {
                                    category = 11;
                                    sp = getSharedPreferences("KeyCategory", MODE_PRIVATE);
                                    Editor editor = sp.edit();
                                    editor.putInt("category", category);
                                    editor.apply();
                                    DB_NAME = "FrenchQuotesOnTrustFaith.db";
                                    startActivity(new Intent(Home.this, Quotes.class));
                                } else {
                                    numberOfCategory = 10;

                                }
                            });

                            linearLayout11.setOnClickListener(view -> {
                                if (lock == 1) {
                                    category = 12;
                                    sp = getSharedPreferences("KeyCategory", MODE_PRIVATE);
                                    Editor editor = sp.edit();
                                    editor.putInt("category", category);
                                    editor.apply();
                                    DB_NAME = "FrenchQuotesPositiveThoughts.db";
                                    startActivity(new Intent(Home.this, Quotes.class));
                                } else {
                                    numberOfCategory = 11;
                                    sku_type = 2;
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(1))
                                            .build();
                                    mBillingClient.launchBillingFlow(Home.this, billingFlowParams).getResponseCode();

                                }
                            });

                            linearLayout12.setOnClickListener(view -> {
                                if (lock == 1) {
                                    category = 13;
                                    sp = getSharedPreferences("KeyCategory", MODE_PRIVATE);
                                    Editor editor = sp.edit();
                                    editor.putInt("category", category);
                                    editor.apply();
                                    DB_NAME = "FrenchQuotesProverbsOnCheating.db";
                                    startActivity(new Intent(Home.this, Quotes.class));
                                } else {
                                    numberOfCategory = 12;

                                }
                            });

                            linearLayout13.setOnClickListener(view -> {
                                if (lock == 1) {
                                    category = 14;
                                    sp = getSharedPreferences("KeyCategory", MODE_PRIVATE);
                                    Editor editor = sp.edit();
                                    editor.putInt("category", category);
                                    editor.apply();
                                    DB_NAME = "FrenchRomanticQuotesAndProverbs.db";
                                    startActivity(new Intent(Home.this, Quotes.class));
                                } else {
                                    numberOfCategory = 13;
                                    sku_type = 2;
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(1))
                                            .build();
                                    mBillingClient.launchBillingFlow(Home.this, billingFlowParams).getResponseCode();

                                }
                            });

                        }
                    }
                });


    }


    /**
     * Back-press routing. When neither rate nor exitno is 2, the rating dialog is shown. When rate
     * is 2 and ads are active, the interstitial path runs. Otherwise the activity finishes and
     * SplashActivity starts. For example, rate 2 with check false goes straight to SplashActivity.
     */
    @Override
    public void onBackPressed() {
        if (rate == 2 || exitno == 2) {
            if (check && rate == 2) {
                showInterstitial();
            } else {
                Intent intent = new Intent(Home.this, SplashActivity.class);
                finish();
                startActivity(intent);


            }

        } else {


            ratingApp();

        }
    }

    /**
     * Shows the loaded interstitial, whose dismissal callback then opens SplashActivity. Without a
     * loaded ad, SplashActivity is started directly and this activity is not finished.
     */
    private void showInterstitial() {

        if (mInterstitialAd != null) {
            mInterstitialAd.show(Home.this);
        } else {
            startActivity(new Intent(this, SplashActivity.class));
        }
    }


    /**
     * Requests one interstitial per call and stores it only in the load callback, so
     * mInterstitialAd stays null until loading completes or after it fails.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.interstitial_full_screen), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                        // The full-screen callbacks decide what happens after showing. Only
                        // dismissal navigates on to SplashActivity. A failure to show just clears
                        // the reference and logs.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.

                                startActivity(new Intent(Home.this, SplashActivity.class));
                                // Clearing the reference after dismissal means a second
                                // showInterstitial call falls back to starting SplashActivity.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("MainActivity", loadAdError.getMessage());
                        // After a failed load the reference stays null, so a later back press with
                        // rate 2 takes the direct SplashActivity branch.
                        mInterstitialAd = null;


                    }
                }
        );
    }

    /**
     * Shows a non-cancelable rating dialog with a custom layout. The star row and the awesome
     * button save rate = 2, open the app link and finish. The reason button only saves rate = 2.
     * The later button finishes without saving.
     */
    public void ratingApp() {
        try {
            AlertDialog builder = new AlertDialog.Builder(this).create();
            // show() runs before setContentView so that the dialog's window exists and the custom
            // layout replaces its content, after which findViewById on the dialog can find the
            // buttons.
            builder.show();
            builder.setContentView(R.layout.rate_us);
            // Non-cancelable, so the dialog closes only through one of the four handlers below.
            builder.setCancelable(false);

            Button awesomeButton, reasonButton, laterButton;
            awesomeButton = builder.findViewById(R.id.bawesome);
            reasonButton = builder.findViewById(R.id.breason);
            laterButton = builder.findViewById(R.id.blater);
            LinearLayout ratelinear;
            ratelinear = builder.findViewById(R.id.StarLinear);


            // Saving rate = 2 makes later back presses skip this dialog, on this screen through
            // the field and across launches through "My Pref".
            ratelinear.setOnClickListener(v -> {
                builder.dismiss();

                rate = 2;
                pref = getSharedPreferences("My Pref", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("key", rate);
                editor.apply();

                Uri uri = Uri.parse(getString(R.string.applink));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));

                // Finishes this activity after handing the app link to whatever handles
                // ACTION_VIEW.
                finish();

            });

            awesomeButton.setOnClickListener(v -> {
                builder.dismiss();

                rate = 2;
                pref = getSharedPreferences("My Pref", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("key", rate);
                editor.apply();

                Uri uri = Uri.parse(getString(R.string.applink));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                finish();

            });

            // Saves rate = 2 without opening the link or finishing. The next back press then goes
            // to the interstitial or SplashActivity branch.
            reasonButton.setOnClickListener(view -> {

                builder.dismiss();

                rate = 2;
                pref = getSharedPreferences("My Pref", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("key", rate);
                editor.apply();
            });

            // rate is not saved, so the dialog appears again on the next back press in a later
            // session.
            laterButton.setOnClickListener(view -> {

                builder.dismiss();
                finish();

            });


        } catch (Exception e) {
            // Any exception while building the dialog or wiring its buttons, such as a null view
            // when an id is missing from the layout, is printed. The back press then has no
            // further effect.
            e.printStackTrace();
        }
    }


}
