/*
 * Shows the quote list from DataBaseHelper in pages of 25 rows, chosen through a spinner. The
 * first, previous, next and last buttons only move the spinner, so every page change runs through
 * the spinner's listener, which swaps in a fresh MyAdapter and starts or cancels the two countdown
 * timers. onCreate reads several SharedPreferences flags first: the ad flag check, the unlock flag
 * lock, the rating state and the header category. Each row can open OwnQuotes, copy, share, toggle
 * a favourite or save itself as a JPEG. Unlock taps start setupBillingClient, and
 * onPurchasesUpdated and handlePurchase write the bought flag back to preferences according to
 * sku_type.
 */
package com.mirebex.frenchquotesallinone;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mirebex.frenchquotesallinone.Fragment.AboutUsFragment;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Quotes extends Activity  implements PurchasesUpdatedListener
{





    /**
     * Spinner labels "1" to pageCount, built in onCreate; entry i names the page stored at
     * pages.get(i).
     */
    String[] pageNumbers;
    ListView list;
    Spinner spin;
     /**
      * One String array of exactly 25 slots per page, in spinner order. It is filled once in
      * onCreate and never rebuilt, so quotes added to the database later are not paged until the
      * activity is recreated.
      */
     ArrayList<String[]> pages = new ArrayList<String[]>();

    /**
     * Static, so other classes that reach this helper or list through Quotes share the same
     * instances, and each onCreate replaces them.
     */
    public static DataBaseHelper mydbhelper;
    public static ArrayList<String> list_Quotes;

    /**
     * Static reference to the adapter of the page shown now; the spinner listener replaces it on
     * every selection.
     */
    public static MyAdapter adapter;
    MyAdapter1 adapter1;
    ImageView next, prev,first,last,aboutus;
    ImageView fav;


    TextView header;
    String appname;
    String applink;
    int pageCount;
    int offset;
    int rate;
    int ratecount=0;  // counting button like next previous and spinner selection
    int totalQuotes;   // Total Quotes
    int youtubeno;
    int toolbar_text=0;

    CountDownTimer countDownTimer, countDownTimer1;
    ArrayList<String> list_fav = new ArrayList<>();
    /**
     * Row positions, within the page shown now, whose image has already been saved. MyAdapter
     * shows the download icon disabled for these. Every page button clears the list and adds back
     * the single seed value that onCreate adds, which no row index from 0 to 24 can match.
     */
    ArrayList<Integer> savedImagePositions = new ArrayList<>();


    /**
     * Loop counter for the inner fill loop in onCreate, kept as a field.
     */
    int index=0;
    /**
     * Zero-based spinner position of the page on screen, written by the spinner listener. Row
     * clicks read it when the click happens to turn a row index into an index in the whole list:
     * page*25+position.
     */
    int page=1;

    FavoutiteDatabase favouriteDatabase;
    SharedPreferences quoteseditsprefno;
    /**
     * Mirrors the int stored under "key3" in the "effectno" preferences. It starts at 0; the edit
     * button sets it to 2 and a tap on the quote text sets it to 3, and each side skips its write
     * only when the other side's value is already stored.
     */
    int quotesEditno=0;
    /**
     * Selects which flag a successful purchase sets. 1 clears the ad flag check and 2 stores
     * check_cat = 1; the unlock button sets 2 before billing starts.
     */
    int sku_type = 0;
    private AdView mAdView;

    /**
     * Loaded from check_cat in "payment_cat". 1 hides the unlock button on rows made from then on;
     * 0 lets page 7 start the unlock timer.
     */
    int lock=0;

    SharedPreferences pref;

    SharedPreferences sharedPreferencesStopAd, sharedPreferencesCategory;
    SharedPreferences youtubeSf, sp;
    /**
     * True while ads should show. It defaults to true when the "check" key is missing and becomes
     * false once a purchase with sku_type 1 is applied. It is static, so the value is shared by
     * all instances.
     */
    public static boolean check;
    /**
     * Set to 1 when page 1 starts the ad timer and to 2 when that timer is cancelled.
     */
    int stopadscount=0;

    LinearLayout  spinner_linear;


    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);
        setContentView(R.layout.activity_quotes);
        // Seeds the saved-image list with the same single value the page buttons add back after
        // they clear it.
        savedImagePositions.add(50000);

        appname=getString(R.string.app_name);

        aboutus = findViewById(R.id.aboutus);
        aboutus.setOnClickListener(view -> {
            Intent intent = new Intent(this, AboutUsFragment.class);
            startActivity(intent);
        });

        applink=getString(R.string.applink);
        list = findViewById(R.id.list);
        fav = findViewById(R.id.fav);
        next = findViewById(R.id.next);
        prev = findViewById(R.id.prev);
        first=findViewById(R.id.first);
        last=findViewById(R.id.last);
        spin = findViewById(R.id.spin);
        spinner_linear = findViewById(R.id.spinner_linear);
        header=findViewById(R.id.header);

        sp  =getSharedPreferences("KeyCategory", Context.MODE_PRIVATE);
        // The fallback is the field's own 0, which matches none of the header branches below, so
        // the header keeps its layout text when no category was saved.
        toolbar_text=sp.getInt("category",toolbar_text);

        pref=getSharedPreferences("My Pref",Context.MODE_PRIVATE);  // for Rating
        // 0 means the rating dialog may still appear; either answer button in ratingApp stores 2
        // under the same key.
        rate=pref.getInt("key",0);

        youtubeSf=getSharedPreferences("Youtube", Context.MODE_PRIVATE);
        youtubeno=youtubeSf.getInt("yTube",0);

        favouriteDatabase=new FavoutiteDatabase(this);

        fav.setOnClickListener(v -> {
            Intent fav=new Intent(Quotes.this,Fav_list.class);
            startActivity(fav);
        });



        sharedPreferencesStopAd = getSharedPreferences("payment", Context.MODE_PRIVATE);
        // The default of true means a fresh install shows ads until a purchase writes false.
        check = sharedPreferencesStopAd.getBoolean("check", true);

        sharedPreferencesCategory = getSharedPreferences("payment_cat", Context.MODE_PRIVATE);
        lock = sharedPreferencesCategory.getInt("check_cat", lock);


        if (check) {

            mAdView = findViewById(R.id.adView);
            // The banner stays GONE until onAdLoaded makes it visible, so a request that fails
            // leaves no empty ad space.
            mAdView.setVisibility(View.GONE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        }

        // Both databases must be created before getAllQuotes runs. An IOException is rethrown as
        // an Error, so the activity stops instead of carrying on with no data.
        mydbhelper = new DataBaseHelper(this);
        // Replaces the FavoutiteDatabase made a few lines earlier; the fav click listener reads
        // none of these fields, so only this second instance is used from here on.
        favouriteDatabase=new FavoutiteDatabase(this);
        try {
            mydbhelper.createDatabase();
            favouriteDatabase.createDatabase();
        } catch (IOException ioe) {
            throw new Error("Unable To create database");
        }

        list_Quotes = mydbhelper.getAllQuotes();

        // Maps the saved category number to a header string. Values 15 and 17 both use nav_home2,
        // and any value outside 1 to 17 leaves the header as it is.
        if(toolbar_text==1){
            header.setText(R.string.nav_home);
        }
        else if(toolbar_text==2){
            header.setText(R.string.quotes_Inspiration);
        }
        else if(toolbar_text==3){
            header.setText(R.string.quotes_Love_Breakup);
        }
        else if(toolbar_text==4){
            header.setText(R.string.quotes_Proverb);
        }
        else if(toolbar_text==5){
            header.setText(R.string.quotes_Friendship);
        }
        else if(toolbar_text==6){
            header.setText(R.string.quotes_Happiness);
        }
        else if(toolbar_text==7){
            header.setText(R.string.quotes_HardWork);
        }
        else if(toolbar_text==8){
            header.setText(R.string.quotes_Life);
        }
        else if(toolbar_text==9){
            header.setText(R.string.quotes_Love);
        }
        else if(toolbar_text==10){
            header.setText(R.string.quotes_Success);
        }
        else if(toolbar_text==11){
            header.setText(R.string.quotes_Faith);
        }
        else if(toolbar_text==12){
            header.setText(R.string.quotes_Positive);
        }
        else if(toolbar_text==13){
            header.setText(R.string.quotes_Cheating);
        }
        else if(toolbar_text==14){
            header.setText(R.string.quotes_Romantic);
        }
        else if(toolbar_text==15){
            header.setText(R.string.nav_home2);
        }
        else if(toolbar_text==16){
            header.setText(R.string.nav_home3);
        }
        else if(toolbar_text==17){
            header.setText(R.string.nav_home2);
        }



//     For List View   *****************************************************************************************
        if(list_Quotes.size()<25)
        {
            // With fewer than 25 quotes the page controls are hidden and MyAdapter1 is bound over
            // the whole list. The spinner below is still filled and given its listener either way.
            spinner_linear.setVisibility(View.GONE);
            adapter1 = new MyAdapter1(this, R.layout.custom_quoteslist,list_Quotes);
            list.setAdapter(adapter1);
            list.setItemsCanFocus(true);
            adapter1.notifyDataSetChanged();
        }
//****************************************************************************************************

        totalQuotes=list_Quotes.size();

        // Ceiling division: 60 quotes give 60/25 = 2 with remainder 10, so pageCount becomes 3; 50
        // quotes give exactly 2. An empty list gives 0 pages and an empty spinner.
        pageCount=totalQuotes / 25;
        if(totalQuotes%25!=0)
            pageCount++;



        // Each page is always 25 slots long. For 60 quotes, page index 2 gets quotes 50 to 59 in
        // slots 0 to 9, and slots 10 to 24 get the placeholder string, whose rows MyAdapter hides.
        pageNumbers = new String[pageCount];
        for(int i=0;i<pageNumbers.length;i++)
        {
            pageNumbers[i]=""+(i+1);
            String[] pageQuotes = new String[25];
            try {

                for(index=0; index<25;index++){
                    if(list_Quotes.size()>(index+i*25)) {
                        pageQuotes[index] = "" + list_Quotes.get(index + i * 25);
                    }else{
                        // Placeholder entry for empty slots on the last page
                        pageQuotes[index] = "Alex";
                    }
                    // Logs the page's starting index plus offset, which is not assigned anywhere
                    // shown and so stays 0.
                    Log.d("Alex","\n"+(i*25 + offset));

                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Pages are appended in the same order as pageNumbers, which keeps spinner position
            // and pages index in step.
            pages.add(pageQuotes);
        }


        // The same item layout serves both the closed spinner and its drop-down rows.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, pageNumbers);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item); 
        spin.setAdapter(spinnerArrayAdapter);


        //change spinner popup height
        try {
            // Reaches the Spinner's private mPopup field through reflection to cap the drop-down
            // height in pixels: 500, or 300 when there are 5 pages or fewer. Any failure is only
            // printed and the default height stays.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spin);

            // Set popupWindow height to 500px
            popupWindow.setHeight(500);
            if (pageNumbers.length <= 5) {
                popupWindow.setHeight(300);
            }
        }
        catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (ClassCastException e) {
            e.printStackTrace();
        }
        catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }


        // The one place where a page is actually shown. The first, last, next and previous buttons
        // only call setSelection, and this callback does the rebinding and timer work for them.
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

                // Asks the runtime to collect garbage twice; both calls are hints only. clearCache
                // has an empty body.
                System.gc();
                Runtime.getRuntime().gc();
                clearCache();

                // A new MyAdapter wraps the chosen page's 25-slot array. page is set before the
                // row click handlers can run, because they read it to build the index in the whole
                // list.
                String[] pageQuotes=pages.get(pos);
                adapter = new MyAdapter(Quotes.this, R.layout.custom_quoteslist,pageQuotes);
                page=pos;

                list.setAdapter(adapter);
                list.setItemsCanFocus(true);
                adapter.notifyDataSetChanged();

                // Returning to the first page resets the counter that next and prev raise.
                if (page == 0) {
                    ratecount = 0;
                }
                // On the second page (position 1), when ads are on, a running unlock timer is
                // cancelled and a 20-second ad timer starts. It logs each remaining second and
                // does nothing when it ends.
                if (page == 1) {
                    stopadscount = 1;
                    if (check) {
                        if (countDownTimer1 != null) {
                            countDownTimer1.cancel();
                        }
                        countDownTimer = new CountDownTimer(20000, 1000) {

                            public void onTick(long millisUntilFinished) {

                                Log.e("seconds remaining  : ", "seconds remaining stop ads: " + millisUntilFinished / 1000);

                            }

                            public void onFinish() {

                            }

                        }.start();

                    }
                }
                // Any page other than position 1 cancels the ad timer and sets stopadscount to 2,
                // but only while ads are on.
                if (page >= 2 || page < 1) {

                    if (check) {

                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        stopadscount = 2;
                    }

                }
                // On position 7, while the category is still locked, the ad timer is cancelled and
                // a separate 20-second unlock timer starts. It also only logs.
                if (page == 7) {
                    if (lock == 0) {

                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }

                        countDownTimer1 = new CountDownTimer(20000, 1000) {

                            public void onTick(long millisUntilFinished) {

                                Log.e("seconds remaining : ", "seconds remaining unlock: " + millisUntilFinished / 1000);

                            }

                            public void onFinish() {

                            }

                        };
                        countDownTimer1.start();
                    }

                }
                // Any position other than 7 cancels a running unlock timer while locked, so that
                // timer only runs while page 7 stays selected.
                if (page >= 8 || page <= 6) {

                    if (lock == 0) {
                        if (countDownTimer1 != null) {
                            countDownTimer1.cancel();
                        }


                    }
                }


                //rating dailog box

                if (page == 5 || page == 10 || page == 15 || page == 20 || page == 25) {
                    // Shown on zero-based positions 5, 10, 15, 20 and 25 while rate is still 0.
                    // Pressing "later" leaves rate at 0, so the next of these pages shows the
                    // dialog again.
                    if (rate == 0) {
                        ratingApp();
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        first.setOnClickListener(v -> {

            System.gc();
            Runtime.getRuntime().gc();
            clearCache();
            // Selecting 0 sends control to the spinner listener; the saved-image list is reset
            // because row positions now refer to another page.
            spin.setSelection(0);
            savedImagePositions.clear();
            savedImagePositions.add(50000);
        });
        last.setOnClickListener(v -> {

            System.gc();
            Runtime.getRuntime().gc();
            clearCache();
            // Selects the last index in pages; the listener then binds that page.
            spin.setSelection(pages.size()-1);
            savedImagePositions.clear();
            savedImagePositions.add(50000);
        });


        next.setOnClickListener(v -> {
            System.gc();
            Runtime.getRuntime().gc();
            clearCache();
            ratecount++;
            try {
                // Moves one page forward through the spinner. If the resulting selection equals
                // pages.size(), subtracting pages.size() brings it back to 0. Exceptions are only
                // printed.
                spin.setSelection(spin.getSelectedItemPosition() + 1);
                if(spin.getSelectedItemPosition()==pages.size())
                {
                    spin.setSelection(spin.getSelectedItemPosition() - pages.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            savedImagePositions.clear();
            savedImagePositions.add(50000);

            //unlock part


            if (page >= 8 || page <= 6) {
                if (lock == 0) {
                    if (countDownTimer1 != null) {
                        countDownTimer1.cancel();
                    }

                }
            }

            if (page >= 2 || page < 1) {
                if (check) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    stopadscount = 2;
                }
            }

        });//end listener


        //============Previous Button=======================

        prev.setOnClickListener(v -> {
        System.gc();
        Runtime.getRuntime().gc();
        clearCache();
        try
        {
            // Moves back only while above position 0, so unlike next it never wraps, and on the
            // first page it does nothing.
            if (spin.getSelectedItemPosition() > 0)
            {
                spin.setSelection(spin.getSelectedItemPosition() - 1);
            }

        } catch (Exception e1)
        {
        }
        savedImagePositions.clear();
        savedImagePositions.add(50000);
        // Counts this press, the same way next does; only page position 0 resets it.
        ratecount++;

        if (page >= 8 || page <= 6) {
            if (lock == 0) {
                if (countDownTimer1 != null) {
                    countDownTimer1.cancel();
                }

            }
        }

        if (page >= 2 || page < 1) {

            if (check) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                stopadscount = 2;
            }
        }

    });//end listener
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // adapter1 exists only when the list had fewer than 25 quotes. Otherwise it is null,
            // and the resulting exception is swallowed by the empty catch.
            adapter1.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Shows the rating dialog. The layout is set after show(), which replaces the dialog's
     * content, and the dialog cannot be cancelled, so the user must press one of its three
     * buttons. Both answer buttons store rate = 2, and onStart and the page listener read that
     * value, so the dialog is not offered again.
     */
    public void ratingApp()
    {
        try {
            final AlertDialog dialog1 = new AlertDialog.Builder(Quotes.this).create();
            dialog1.show();
            dialog1.setContentView(R.layout.rate_us);
            dialog1.setCancelable(false);
            Button awesome=dialog1.findViewById(R.id.bawesome);
            Button reason=dialog1.findViewById(R.id.breason);
            Button later=dialog1.findViewById(R.id.blater);

            awesome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    rate = 2;

                    pref = getSharedPreferences("My Pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor se = pref.edit();
                    se.putInt("key", rate);
                    se.apply();
                    // Opens the applink string resource as a URI with ACTION_VIEW.
                    Uri uri = Uri.parse(applink);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            reason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    rate = 2;

                    pref = getSharedPreferences("My Pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor se = pref.edit();
                    se.putInt("key", rate);
                    se.apply();
                    // ACTION_SENDTO with a mailto: URI limits the chooser to email apps. The
                    // address, subject and body are prefilled, and a Toast appears if no app can
                    // handle it.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@quotesapp.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT,"I did not like your App : "+appname);
                    emailIntent.putExtra(Intent.EXTRA_TEXT,"Hey There! \nI downloaded your App "+appname+" and it doesn’t merit a 5 star rating from me due to following reasons. Please help:");

                    try {
                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(
                                Quotes.this,
                                "There are no email clients installed.",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Replaced by a new client each time setupBillingClient runs.
     */
    private BillingClient mBillingClient;

    /**
     * Builds a billing client with pending purchases enabled and this activity as its purchase
     * listener, then connects. Once setup finishes it asks for details of the single in-app SKU
     * passed in and launches the purchase flow with the first result. Response code 0 is
     * BillingResponseCode.OK; a null details list launches nothing. The outcome arrives later in
     * onPurchasesUpdated.
     */
    private void setupBillingClient(final String skuID) {
        mBillingClient = BillingClient.newBuilder(Quotes.this)
                .enablePendingPurchases()
                .setListener(this).build();


        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                List<String> skuList = new ArrayList<>();
                skuList.add(skuID);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == 0) {
                            if (skuDetailsList != null) {

                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetailsList.get(0))
                                        .build();
                                mBillingClient.launchBillingFlow(Quotes.this, flowParams);

                            }
                        }
                    }

                });

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });


    }

    /**
     * OK with at least one PURCHASED entry writes the flag chosen by sku_type. The activity then
     * finishes and restarts itself with the same intent, so onCreate reads the new flags, and each
     * purchase is passed on to handlePurchase. USER_CANCELED changes nothing. ITEM_ALREADY_OWNED
     * writes the same flag without a restart.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {


            if (hasCompletedPurchase(purchases)) {
                if (sku_type == 1) {
                    // Ad removal writes false only while check is still true. check is static, so
                    // the change is seen by all instances.
                    if (check) {
                        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferencesStopAd.edit();
                        sharedPreferencesEditor.putBoolean("check", false);
                        sharedPreferencesEditor.apply();
                        check = false;
                    }

                } else if (sku_type == 2) {

                    SharedPreferences.Editor sharedPreferencesEditorSun = sharedPreferencesCategory.edit();
                    sharedPreferencesEditorSun.putInt("check_cat", 1);
                    sharedPreferencesEditorSun.apply();

                }
            }

            // Runs for any OK result, even when no purchase was completed, such as a list holding
            // only pending purchases.
            finish();
            startActivity(getIntent());
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Already-owned items get the same grant as a new purchase, so a reinstall can restore
            // the flag, but without the restart used above.
            if (sku_type == 1) {
                if (check) {
                    SharedPreferences.Editor sharedPreferencesEditor = sharedPreferencesStopAd.edit();
                    sharedPreferencesEditor.putBoolean("check", false);
                    sharedPreferencesEditor.apply();
                    check = false;
                }

            } else if (sku_type == 2) {

                SharedPreferences.Editor sharedPreferencesEditorSun = sharedPreferencesCategory.edit();
                sharedPreferencesEditorSun.putInt("check_cat", 1);
                sharedPreferencesEditorSun.apply();

            }
        }
    }

    /**
     * Returns true as soon as one purchase is in the PURCHASED state. A null list, an empty list
     * or only pending purchases all return false.
     */
    private boolean hasCompletedPurchase(List<Purchase> purchases) {
        if (purchases == null) {
            return false;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Consumes only completed purchases, using their token. After a successful consume the same
     * flag is written again by sku_type, so the grant also happens on this path.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

                    Log.i("ContentValues", billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (sku_type == 1) {
                            if (check) {
                                SharedPreferences.Editor sharedPreferencesEditor = sharedPreferencesStopAd.edit();
                                sharedPreferencesEditor.putBoolean("check", false);
                                sharedPreferencesEditor.apply();

                                check = false;
                            }

                        } else if (sku_type == 2) {

                            SharedPreferences.Editor sharedPreferencesEditorSun = sharedPreferencesCategory.edit();
                            sharedPreferencesEditorSun.putInt("check_cat", 1);
                            sharedPreferencesEditorSun.apply();

                        }
                    }

                }
            };

          mBillingClient .consumeAsync(consumeParams, listener);
        }
    }

    /**
     * Reloads rate on every start, before super.onStart, so an answer stored while the activity
     * was in the background counts before the next page change.
     */
    @Override
    protected void onStart() {
        pref = getSharedPreferences("My Pref", Context.MODE_PRIVATE);
        rate = pref.getInt("key", 0);
        super.onStart();
    }

    /**
     * Adapter over the whole quote list, used when there are fewer than 25 quotes. items is taken
     * from the static list_Quotes when the adapter is made; the constructor stores only the
     * context, so its resource and items arguments have no effect.
     */
    private class MyAdapter1 extends BaseAdapter {
        private ArrayList<String> items = list_Quotes;
        Context context;

        int resource;

        public MyAdapter1(Context context, int resource, ArrayList<String> items) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses the holder kept in the view's tag; only new inflations build a ViewHolder.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.custom_quoteslist, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            }


            holder.quotes.setText(items.get(position));
            holder.edit1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                  // The first edit tap stores 2 under "key3" with commit(), which writes
                  // synchronously, unlike the apply() calls in MyAdapter.
                  if(quotesEditno==0)
                  {
                      quoteseditsprefno = getApplication().getSharedPreferences("effectno", MODE_PRIVATE);
                      SharedPreferences.Editor se = quoteseditsprefno.edit();
                      quotesEditno = 2;
                      se.putInt("key3", quotesEditno);
                      se.commit();

                  }

                    Intent open_own_quotes=new Intent(Quotes.this,OwnQuotes.class);
                    // Here position is already the index in the whole list, because this adapter
                    // shows list_Quotes without paging.
                    open_own_quotes.putExtra("quotes", ""  + items.get(position));
                    open_own_quotes.putExtra("quotePosition", position);
                    startActivity(open_own_quotes);
                }
            });
            holder.copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.gc();
                    Runtime.getRuntime().gc();
                    clearCache();

                    ClipboardManager  clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the quote followed by a fixed footer block of separator lines.
                    ClipData clip = ClipData.newPlainText("Quotes", items.get(position) +"\n----------------\nhttps://www.quotesapp.example\n----------------\n ");
                    clipboard.setPrimaryClip(clip);

                }
            });

            holder.share.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    System.gc();
                    Runtime.getRuntime().gc();
                    clearCache();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT,appname);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, items.get(position)+ "\n----------------\nhttps://www.quotesapp.example\n----------------\n ");
                    startActivity(Intent.createChooser(shareIntent, "Share Status"));

                }
            });



            holder.shareapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.gc();
                    Runtime.getRuntime().gc();
                    clearCache();
                    try { Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT,appname);
                        String linkplay="\n"+getString(R.string.share_text)+"\n" + "\n";
                        share.putExtra(Intent.EXTRA_TEXT,linkplay +"https://play.google.com/store/apps/details?id=com.example.quotesapp \n" + "\n");
                        startActivity(Intent.createChooser(share, "share link"));
                    } catch (Exception e) {

                    }


                }
            });

            // Reloads every favourite from mydbhelper each time a row is bound, and stores it in
            // the shared list_fav field that the favourite click below reads. MyAdapter reads
            // favourites from favouriteDatabase instead.
            list_fav = mydbhelper.getAllFavourite();
            if (list_fav.contains(items.get(position))) {

                holder.favourite.setImageResource(R.drawable.list_fav_fill);
            }
            if (!list_fav.contains(items.get(position))) {

                holder.favourite.setImageResource(R.drawable.list_fav_blank);
            }

            holder.like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {

                    System.gc();
                    Runtime.getRuntime().gc();
                    clearCache();

                    // Asks the list to rebind before the save. The bitmap below is still drawn
                    // from this holder's layout as it is now.
                    adapter1.notifyDataSetChanged();

                    // On API 23 and higher, a missing storage permission triggers a request and
                    // the handler returns, so the user must tap again after granting it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Quotes.this,
                                    PERMISSIONS_STORAGE,
                                    1);
                            return;
                        }
                    }

                    // The bitmap takes the quote layout's current width and height, so the row has
                    // to be laid out before the tap.
                    final Bitmap quoteBitmap = Bitmap.createBitmap(holder.quotesTextLayout.getWidth(), holder.quotesTextLayout.getHeight(), Bitmap.Config.ARGB_8888);

                    final Canvas canvas = new Canvas(quoteBitmap);
                    holder.quotesTextLayout.draw(canvas);

                    // Inserts a MediaStore image entry with a fixed display name and the JPEG
                    // type, writes the bitmap at quality 90 and, on success, disables the button.
                    // Failures are only logged, and the button stays active.
                    ContentValues values = new ContentValues(3);
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "Draw On Me");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                    Uri url = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    OutputStream imageOut = null;
                    try
                    {
                        imageOut = getContentResolver().openOutputStream(url);

                        quoteBitmap.compress(Bitmap.CompressFormat.JPEG, 90, imageOut);
                        imageOut.close();
                        holder.like.setImageResource(R.drawable.list_download_dis);
                        holder.like.setEnabled(false);

                    } catch (Exception exception)
                    {
                        Log.v("EXCEPTION", exception.getMessage());
                    }

                    Log.e("statusPosition", "position " + position);

                }
            });
            holder.favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.gc();
                    Runtime.getRuntime().gc();
                    clearCache();

                    adapter1.notifyDataSetChanged();


                    // The choice uses list_fav as it was last loaded in getView, which holds all
                    // favourites. The favourite is removed if present, otherwise inserted, and the
                    // icon is switched directly because the rebind above ran before the database
                    // change.
                    if (list_fav.contains(items.get(position))) {

                        holder.favourite.setImageResource(R.drawable.list_fav_blank);
                        mydbhelper.delete(items.get(position));
                    } else {
                        if (!list_fav.contains(items.get(position))) {
                            mydbhelper.insertFavourite(items.get(position));
                        }
                        holder.favourite.setImageResource(R.drawable.list_fav_fill);
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views once per inflated row, so recycled rows skip findViewById.
         */
        private class ViewHolder
        {

            TextView quotes;
            ImageView favourite,like, edit1, share, copy,shareapp;

            public LinearLayout quotesTextLayout;

            public ViewHolder(View v) {
                quotes = v.findViewById(R.id.quotes);
                favourite = v.findViewById(R.id.favourite);
                like = v.findViewById(R.id.like);
                edit1 = v.findViewById(R.id.edit1);
                share = v.findViewById(R.id.share);
                copy = v.findViewById(R.id.copy);
                shareapp = v.findViewById(R.id.shareapp);

                quotesTextLayout = v.findViewById(R.id.QuotesTextLayout);
            }
        }
    }
    /**
     * Adapter for one 25-slot page of quotes. Slots holding the placeholder string are hidden, and
     * each click handler turns the row index into the index in the whole list through page.
     */
    class MyAdapter extends BaseAdapter {

        String[] items;
        Context context;


        public MyAdapter(Context context, int resource, String[] items) {
            this.context = context;

            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep the holder and the unlock visibility they were given when first
            // inflated; the tag is set again to the same holder.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
                convertView.setTag(holder);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.custom_quoteslist, parent, false);
                holder = new ViewHolder();
                holder.card = convertView.findViewById(R.id.linearcard);


                holder.quotes = convertView.findViewById(R.id.quotes);
                holder.favourite = convertView.findViewById(R.id.favourite);
                holder.quotesTextLayout = convertView.findViewById(R.id.QuotesTextLayout);
                holder.like = convertView.findViewById(R.id.like);
                // The download button is hidden on every row created here. Its icon, enabled state
                // and click handler are still set further down.
                holder.like.setVisibility(View.GONE);


                holder.edit1 = convertView.findViewById(R.id.edit1);
                holder.share = convertView.findViewById(R.id.share);
                holder.copy = convertView.findViewById(R.id.copy);
                holder.shareapp = convertView.findViewById(R.id.shareapp);
                holder.unlock = convertView.findViewById(R.id.UnlockButton);


                // lock is checked only when a row is inflated. Since each page gets a new adapter,
                // rows made after an unlock hide the button.
                if (lock == 1) {
                    holder.unlock.setVisibility(View.GONE);
                } else {
                    holder.unlock.setVisibility(View.VISIBLE);
                }

                convertView.setTag(holder);


            }

            // A tap on the quote text stores 3 under "key3" unless it is already 3, cancels both
            // timers when they apply, and opens OwnQuotes. It uses the extras "quotes1" and
            // "quotePosition1", which differ from the edit button's keys. For example, page 2, row
            // 4 sends 2*25+4 = 54.
            holder.quotesTextLayout.setOnClickListener(view -> {

//Got To Ownquotes

                if(quotesEditno==0||quotesEditno==2)
                {
                    quoteseditsprefno = getApplication().getSharedPreferences("effectno", MODE_PRIVATE);
                    SharedPreferences.Editor se = quoteseditsprefno.edit();
                    quotesEditno = 3;
                    se.putInt("key3", quotesEditno);
                    se.apply();

                }
                if (lock == 0) {

                    if (countDownTimer1 != null) {
                        countDownTimer1.cancel();
                    }

                }
                if (check) {

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    stopadscount = 2;
                }

                Intent open_own_quotes = new Intent(Quotes.this, OwnQuotes.class);
                open_own_quotes.putExtra("quotes1", "" + items[position]);
                open_own_quotes.putExtra("quotePosition1", page*25+ position);
                startActivity(open_own_quotes);



            });
            // savedImagePositions holds row indexes on this page only, so a row saved earlier
            // shows as disabled until a page button clears the list.
            if (savedImagePositions.contains(position)) {

                holder.like.setImageResource(R.drawable.list_download_dis);
                holder.like.setEnabled(false);
            } else {
                holder.like.setImageResource(R.drawable.list_download);
                holder.like.setEnabled(true);
            }
            holder.quotes.setText(items[position]);

            try {
                // Rows whose text equals the placeholder string are hidden by collapsing the card.
                // That covers the empty slots at the end of the last page, and also any real quote
                // with the same text.
                if (items[position].equals("Alex")) {

                    holder.card.setVisibility(View.GONE);
                } else {
                    holder.card.setVisibility(View.VISIBLE);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // The edit button stores 2 unless it is already 2, cancels the timers the same way as
            // a tap on the text, and sends the extras "quotes" and "quotePosition" with the index
            // in the whole list.
            holder.edit1.setOnClickListener(view -> {


              if(quotesEditno==0||quotesEditno==3)
               {
                   quoteseditsprefno = getApplication().getSharedPreferences("effectno", MODE_PRIVATE);
                   SharedPreferences.Editor se = quoteseditsprefno.edit();
                   quotesEditno = 2;
                   se.putInt("key3", quotesEditno);
                   se.apply();

                }
               if (lock == 0) {

                   if (countDownTimer1 != null) {
                       countDownTimer1.cancel();
                   }


               }
                if (check) {

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    stopadscount = 2;
                }

                Intent open_own_quotes=new Intent(Quotes.this,OwnQuotes.class);
                open_own_quotes.putExtra("quotes", ""  + items[position]);
                open_own_quotes.putExtra("quotePosition", page*25+position);
                startActivity(open_own_quotes);
            });
            holder.share.setOnClickListener(view -> {

                System.gc();
                Runtime.getRuntime().gc();
                clearCache();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                shareIntent.putExtra(Intent.EXTRA_SUBJECT,appname);
                shareIntent.putExtra(Intent.EXTRA_TEXT, items[position] + "\n----------------\nhttps://www.quotesapp.example\n----------------\n ");
                startActivity(Intent.createChooser(shareIntent, "Share Quotes"));

            });
            holder.shareapp.setOnClickListener(view -> {

                System.gc();
                Runtime.getRuntime().gc();
                clearCache();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,appname);
                // Add data to the intent, the receiving app will decide
                // what to do with it.
                String linkplay="\n"+getString(R.string.share_text)+"\n" + "\n";
                // The shared app link comes from the applink string resource, placed after the
                // share_text string.
                shareIntent.putExtra(Intent.EXTRA_TEXT, linkplay + getString(R.string.applink) + " \n" + "\n");

                startActivity(Intent.createChooser(shareIntent, "Share App"));
            });
            holder.copy.setOnClickListener(view -> {

                System.gc();
                Runtime.getRuntime().gc();
                clearCache();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Quotes", items[position] + "\n----------------\nhttps://www.quotesapp.example\n----------------\n ");
                clipboard.setPrimaryClip(clip);


                // After the copy, a title-less, cancelable dialog confirms it; its OK button only
                // dismisses it.
                final AlertDialog dialog = new AlertDialog.Builder(Quotes.this).create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
                dialog.setContentView(R.layout.copydailogbox);
                dialog.setCancelable(true);
                dialog.setTitle("");

                Button okButton = dialog.findViewById(R.id.OkButton);

                okButton.setOnClickListener(view1 -> dialog.dismiss());



            });
            // list_fav is replaced with the favourites from favouriteDatabase. Any exception
            // leaves the favourite icon as the recycled row last showed it.
            try {


                list_fav = favouriteDatabase.getAllFavourite();
                if (list_fav.contains(items[position])) {

                    holder.favourite.setImageResource(R.drawable.list_fav_fill);
                }
                if (!list_fav.contains(items[position])) {

                    holder.favourite.setImageResource(R.drawable.list_fav_blank);
                }
            } catch (Exception e) {

            }

            holder.favourite.setOnClickListener(view -> {

                System.gc();
                Runtime.getRuntime().gc();
                clearCache();
                // Requests a rebind of the page; the icon is still set directly below, after the
                // database change.
                adapter.notifyDataSetChanged();



                // Decides from list_fav as last loaded in getView: present means delete, absent
                // means insert.
                if (list_fav.contains(items[position])) {

                    holder.favourite.setImageResource(R.drawable.list_fav_blank);
                    favouriteDatabase.delete(items[position]);
                } else {
                    if (!list_fav.contains(items[position])) {
                        favouriteDatabase.insertFavourite(items[position]);
                    }
                    holder.favourite.setImageResource(R.drawable.list_fav_fill);
                }
            });

            holder.like.setOnClickListener(view -> {

                System.gc();
                Runtime.getRuntime().gc();
                clearCache();
                adapter.notifyDataSetChanged();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(Quotes.this,
                                PERMISSIONS_STORAGE,
                                1);
                        return;
                    }
                }

                // The row is recorded before the write is attempted, so it shows as saved on the
                // next bind even if the write fails.
                savedImagePositions.add(position);

//=========Get view of quotes code==============================================================
                final Bitmap quoteBitmap = Bitmap.createBitmap(holder.quotesTextLayout.getWidth(), holder.quotesTextLayout.getHeight(), Bitmap.Config.ARGB_8888);

                final Canvas canvas = new Canvas(quoteBitmap);
                holder.quotesTextLayout.draw(canvas);

                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "Draw On Me");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                Uri url = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                OutputStream imageOut = null;
                try
                {
                    imageOut = getContentResolver().openOutputStream(url);
                    quoteBitmap.compress(Bitmap.CompressFormat.JPEG, 90, imageOut);
                    imageOut.close();
                    holder.like.setImageResource(R.drawable.list_download_dis);
                    holder.like.setEnabled(false);

                } catch (Exception exception)
                {
                    Log.v("EXCEPTION", exception.getMessage());
                }

                Log.e("statusPosition", "position " + position);



            });
            holder.unlock.setOnClickListener(v -> {
                // sku_type must be set before billing starts, because the purchase callbacks read
                // it to pick the flag to write.
                sku_type = 2;
                setupBillingClient("unlock.pro");

            });

            return convertView;

        }

        public class ViewHolder
        {
            public TextView quotes;
            public ImageView favourite,like,edit1, share, copy,shareapp,unlock;
            public LinearLayout card;

            public LinearLayout quotesTextLayout;

        }
    }
    /**
     * Empty body, so the calls to it throughout the activity have no effect.
     */
    public void clearCache() {
    }

    /**
     * Passed to requestPermissions with request code 1 by both save handlers, and requested
     * together.
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET
    };

}
