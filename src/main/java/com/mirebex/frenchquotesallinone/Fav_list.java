/*
 * Shows the saved favourite quotes in a list and lets the user open, copy, share or delete one by
 * long-pressing it, or wipe them all from the delete button or the options menu. The quotes live
 * in FavoutiteDatabase and are mirrored in the static list_fav, which the adapter holds by
 * reference, so onStart refills that list in place instead of replacing it. Each delete path
 * updates the database, the list or adapter, the empty-state image and the menu icon together. The
 * activity also handles Google Play Billing results, turning a completed purchase into flags in
 * the payment preferences according to sku_type.
 */
package com.mirebex.frenchquotesallinone;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.thesurix.gesturerecycler.DefaultItemClickListener;
import com.thesurix.gesturerecycler.RecyclerItemTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing PurchasesUpdatedListener lets the billing client built in setupBillingClient
 * deliver purchase results to onPurchasesUpdated.
 */
public class Fav_list extends AppCompatActivity implements PurchasesUpdatedListener {

    String selectedQuote, appname;
    android.app.AlertDialog dialogItemInfo;
    AlertDialog alertDialog;
    FavoutiteDatabase favouriteDatabase;
    public Menu menu;
    public ImageView noQuotesImage;
    SharedPreferences sharedPreferencesStopAd, sharedPreferencesCategory;
    /**
     * favdisplaycategory starts at 0 and becomes 1 the first time a quote is opened, so the
     * "effectno" preference is written at most once per activity instance; lock mirrors the stored
     * "check_cat" value.
     */
    int favdisplaycategory = 0, lock = 0;
    SharedPreferences sprefno;
    /**
     * True until the ad-removal purchase is recorded; it is read from the "payment" preferences
     * with true as default and set to false together with the stored value, so later purchase
     * callbacks skip rewriting it.
     */
    Boolean check  ;
    /**
     * Selects which entitlement a purchase result writes: 1 clears "check" in "payment", 2 sets
     * "check_cat" to 1 in "payment_cat", and any other value writes nothing.
     */
    public static int sku_type = 0;
    private static final String TAG = "abc";

    Toolbar toolbar;
    Button delete;
    BillingClient mBillingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_list);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitle(R.string.text2);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_color));
        // Before closing, the static adapter of the Quotes screen is refreshed so favourite
        // changes show there; any exception, such as when that adapter has not been set, is only
        // logged and the screen still closes.
        toolbar.setNavigationOnClickListener(v -> {
            try {
                Quotes.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Exception","Exception"+e);
            }
            finish();
        });

        appname = getString(R.string.app_name);
        delete = findViewById(R.id.delete);
        noQuotesImage = findViewById(R.id.NoQuotesImage);
        noQuotesImage.setVisibility(View.GONE);

        sharedPreferencesStopAd = getSharedPreferences("payment", MODE_PRIVATE);
        // A missing "check" key reads as true, meaning no ad removal has been recorded.
        check = sharedPreferencesStopAd.getBoolean("check", true);
        sharedPreferencesCategory = getSharedPreferences("payment_cat", MODE_PRIVATE);
        // lock is still 0 here, so a missing "check_cat" key reads as 0.
        lock = sharedPreferencesCategory.getInt("check_cat", lock);
        
        recyclerView = findViewById(R.id.card_recycler_view);
        favouriteDatabase = new FavoutiteDatabase(this);
        // list_fav must be assigned before initViews, because the adapter created there keeps this
        // list instance.
        list_fav = favouriteDatabase.getAllFavourite();
        if (list_fav.size() == 0)
            noQuotesImage.setVisibility(View.VISIBLE);

        initViews();
        delete.setOnClickListener(view -> {
            // A null adapter means delete-all already ran and detached it, so there is nothing
            // left to delete.
            if (recyclerView.getAdapter() == null) {
                alertDialog.dismiss();
                Toast.makeText(Fav_list.this, "Please select some favourite quotes", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder imageDialog = new AlertDialog.Builder(this);
                imageDialog.setMessage("Are you sure, You want to delete All Quotes?");
                imageDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Detaching the adapter empties the screen and also marks the list as
                        // wiped for the null-adapter checks; onStart reattaches it once quotes
                        // exist again.
                        recyclerView.setAdapter(null);
                        favouriteDatabase.deleteAllFavourites();
                        noQuotesImage.setVisibility(View.VISIBLE);
                        // menu is stored by onCreateOptionsMenu, which must have run by now; item
                        // 0 is the delete action and turns grey to show nothing is left.
                        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.delete_gray));
                    }
                });
                imageDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog = imageDialog.create();
                alertDialog.show();
            }
        });
    }

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    /**
     * Shared static list: the adapter, the long-press handlers and onStart all use this one
     * instance, so positions reported by the RecyclerView index straight into it.
     */
    public static ArrayList<String> list_fav = new ArrayList<>();

    public static int position;
    public static int deleteno = 0;

    private void initViews() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DataAdapter(list_fav, this);
        recyclerView.setAdapter(adapter);
        // Static flags shared with other screens: entering this one clears OwnQuotesList's flag
        // and sets this class's flag to 3, as onStart does again on every start.
        OwnQuotesList.deleteno = 0;
        deleteno = 3;
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, new DefaultItemClickListener() {
            @Override
            public boolean onItemClick(View view, final int pos) {
                return false;
            }

            @Override
            public void onItemLongPress(final View itemView, final int pos) {
                // pos is the position of the pressed row; the Copy, Share and Delete handlers
                // below capture it, while Open re-reads the layout position of itemView.
                selectedQuote = list_fav.get(pos);
                // Only attached child views are walked, so the pressed row turns grey and every
                // other visible row white.
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    if (recyclerView.getChildAt(i) == itemView) {
                        recyclerView.getChildAt(i).setBackgroundColor(Color.GRAY);
                    } else {
                        recyclerView.getChildAt(i).setBackgroundColor(Color.WHITE);
                    }
                }
                dialogItemInfo = new android.app.AlertDialog.Builder(Fav_list.this).create();
                dialogItemInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The custom layout is set after show(), since an AlertDialog installs its own
                // content when first shown and would replace a layout set earlier; the button
                // lookups below depend on this order.
                dialogItemInfo.show();
                dialogItemInfo.setContentView(R.layout.quotes_option_dailog);
                dialogItemInfo.setCancelable(true);
                dialogItemInfo.setTitle("");
                Button OpenButton=dialogItemInfo.findViewById(R.id.OpenButton);
                Button CopyButton=dialogItemInfo.findViewById(R.id.CopyButton);
                Button ShareButton=dialogItemInfo.findViewById(R.id.ShareButton);
                Button DeleteButton=dialogItemInfo.findViewById(R.id.DeleteButton);

                OpenButton.setOnClickListener(v -> {

                    final int row_pos = recyclerView.getChildLayoutPosition(itemView);
                    String string = list_fav.get(row_pos);
                    // Example: the first Open in this instance writes key1=1 to "effectno"; later
                    // Opens skip the write because the field is already 1.
                    if (favdisplaycategory == 0) {
                        sprefno = getApplication().getSharedPreferences("effectno", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sprefno.edit();
                        favdisplaycategory = 1;
                        editor.putInt("key1", favdisplaycategory);
                        editor.apply();
                    }
                    Intent intent = new Intent(Fav_list.this, FavDisplay.class);
                    // FavDisplay receives the quote text itself under "mylist", not its position.
                    intent.putExtra("mylist", string);
                    dialogItemInfo.dismiss();
                    startActivity(intent);
                });
                CopyButton.setOnClickListener(v -> {

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The quote is copied as plain text, then a separate confirmation dialog is
                    // shown and closed by its OK button.
                    ClipData clip = ClipData.newPlainText("Jokes", list_fav.get(pos));
                    clipboard.setPrimaryClip(clip);

                    dialogItemInfo.dismiss();
                    android.app.AlertDialog copydialog = new android.app.AlertDialog.Builder(Fav_list.this).create();
                    copydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    copydialog.show();
                    copydialog.setContentView(R.layout.copydailogbox);
                    copydialog.setCancelable(true);
                    copydialog.setTitle("");
                    Button OkButton = copydialog.findViewById(R.id.OkButton);
                    OkButton.setOnClickListener(v1 -> copydialog.dismiss());
                });
                ShareButton.setOnClickListener(v -> {
                    // Sends the quote as plain text with the app name as subject, starting
                    // ACTION_SEND directly rather than through a chooser.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    String message = list_fav.get(pos);
                    i.putExtra(Intent.EXTRA_SUBJECT, appname);
                    i.putExtra(Intent.EXTRA_TEXT, message);
                    startActivity(i);
                    dialogItemInfo.dismiss();

                });
                DeleteButton.setOnClickListener(v -> {

                    dialogItemInfo.dismiss();
                    AlertDialog.Builder imageDialog = new AlertDialog.Builder(Fav_list.this);
                    imageDialog.setMessage("Are you sure, You want to delete?");
                    imageDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The row is removed from the database by its text, then from the list
                            // at pos, and notifyItemRemoved updates just that row. Example: with
                            // three quotes and pos 1, the list drops to two and the menu icon
                            // stays the normal delete icon.
                            favouriteDatabase.delete(list_fav.get(pos));
                            list_fav.remove(pos);
                            adapter.notifyItemRemoved(pos);
                            // The empty image follows a fresh database read, while the menu icon
                            // below follows the in-memory list.
                            if (favouriteDatabase.getAllFavourite().isEmpty()) {
                                noQuotesImage.setVisibility(View.VISIBLE);
                            }
                            if (list_fav.size() == 0)
                                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.delete_gray));
                            else
                                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.delete));

                            dialogItemInfo.dismiss();
                        }
                    });
                    imageDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog = imageDialog.create();
                    alertDialog.show();
                });
                dialogItemInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        // However the option dialog closes, every visible row is reset to white,
                        // undoing the long-press highlight.
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            if (pos == i) {
                                recyclerView.getChildAt(i).setBackgroundColor(Color.WHITE);
                            } else {
                                recyclerView.getChildAt(i).setBackgroundColor(Color.WHITE);
                            }
                        }

                    }
                });

            }

            @Override
            public boolean onDoubleTap(View view, int pos) {
                return false;
            }
        }));
        // The floating share button is hidden, but its click still builds an app-share message of
        // the share text followed by the app link and sends it through a chooser.
        ImageView btn = findViewById(R.id.fab);
        btn.setVisibility(View.GONE);
        btn.setOnClickListener(v -> {
            String shareBody;
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appname);
            shareBody =  "\n" + getString(R.string.share_text)+ "\n\n";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + getString(R.string.applink) + " \n\n");
            startActivity(Intent.createChooser(sharingIntent, "Share App"));
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu mymenu) {
        // Keeps the menu so the delete handlers can change item 0's icon later; the icon starts
        // grey when there are no favourites.
        menu = mymenu;
        getMenuInflater().inflate(R.menu.main2, mymenu);

        if (list_fav.size() == 0)
            mymenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.delete_gray));
        else
            mymenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.delete));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The wipe-all confirmation only appears when the database still holds quotes; with none,
        // control falls through to the superclass.
        if (id == R.id.action_settings1) {
            if (!favouriteDatabase.getAllFavourite().isEmpty()) {
                if (recyclerView.getAdapter() == null) {
                    alertDialog.dismiss();
                } else {
                    // Every visible row turns grey while the confirmation is open, and the dismiss
                    // listener below turns them white again.
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        if (position == i) {
                            recyclerView.getChildAt(i).setBackgroundColor(Color.GRAY);
                        } else {
                            recyclerView.getChildAt(i).setBackgroundColor(Color.GRAY);
                        }
                    }
                    AlertDialog.Builder imageDialog = new AlertDialog.Builder(Fav_list.this);
                    imageDialog.setMessage("Are you sure, You want to delete All Quotes?");
                    imageDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Detaches the adapter, deletes every row and shows the empty image;
                            // the image is shown whether or not the database check before the
                            // delete finds it empty.
                            recyclerView.setAdapter(null);
                            if (favouriteDatabase.getAllFavourite().isEmpty()) {
                                noQuotesImage.setVisibility(View.VISIBLE);
                            }
                            favouriteDatabase.deleteAllFavourites();
                            noQuotesImage.setVisibility(View.VISIBLE);
                            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.delete_gray));
                        }
                    });
                    imageDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog = imageDialog.create();

                    alertDialog.show();
                    // Registered after show(), but it only fires when the dialog closes, so it
                    // still clears the grey highlight.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                                if (position == i) {
                                    recyclerView.getChildAt(i).setBackgroundColor(Color.WHITE);
                                } else {
                                    recyclerView.getChildAt(i).setBackgroundColor(Color.WHITE);
                                }
                            }
                        }
                    });
                }
                // Returns true whenever the database had quotes, whether the confirmation was
                // shown or not.
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        try {
            // Same refresh of the Quotes screen's adapter as the toolbar back arrow, with failures
            // only logged.
            Quotes.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception","Exception"+e);
        }
        super.onBackPressed();
    }

    private void setupBillingClient() {
        // Pending purchases are enabled, so a purchase can arrive in PENDING state;
        // hasCompletedPurchase does not count those.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // SKU details are only requested once the connection reports OK.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadAllSKUs();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // An OK result with no completed purchase grants nothing, but the screen below is
            // still restarted.
            if (!hasCompletedPurchase(purchases)) {
                // nothing is granted until a purchase has completed
            } else if (sku_type == 1) {
                if (check) {
                    SharedPreferences.Editor editor;
                    editor = sharedPreferencesStopAd.edit();
                    editor.putBoolean("check", false);
                    editor.apply();
                    check = false;
                }
            } else if (sku_type == 2) {
                SharedPreferences.Editor editor;
                editor = sharedPreferencesCategory.edit();
                editor.putInt("check_cat", 1);
                editor.apply();
            }

            // Restarting makes onCreate and onStart read the preference flags again after they
            // were written.
            finish();
            startActivity(getIntent());


            // Each purchase is then passed on to be consumed; handlePurchase skips any that are
            // not PURCHASED.
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // ITEM_ALREADY_OWNED grants the same entitlement as a completed purchase, without
            // restarting the screen or consuming anything.
            if (sku_type == 1) {
                if (check) {
                    SharedPreferences.Editor editor;
                    editor = sharedPreferencesStopAd.edit();
                    editor.putBoolean("check", false);
                    editor.apply();
                    check = false;
                }
            } else if (sku_type == 2) {
                SharedPreferences.Editor editor;
                editor = sharedPreferencesCategory.edit();
                editor.putInt("check_cat", 1);
                editor.apply();
            }
        }
    }

    /**
     * Returns true if at least one purchase is in PURCHASED state. Example: [PENDING] gives false,
     * [PENDING, PURCHASED] gives true, and null gives false.
     */
    private static boolean hasCompletedPurchase(List<Purchase> purchases) {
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
     * Consumes a completed purchase, which lets the same in-app product be bought again; on
     * success the entitlement for the current sku_type is written once more, which changes nothing
     * if it was already stored.
     */
    void handlePurchase(Purchase purchases) {

        if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchases.getPurchaseToken()).build();
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    Log.i(TAG, billingResult.getDebugMessage());
                    // Response code 0 is BillingResponseCode.OK.
                    if (billingResult.getResponseCode() == 0) {
                        if (sku_type == 1) {
                            if (check) {
                                SharedPreferences.Editor editor;
                                editor = sharedPreferencesStopAd.edit();
                                editor.putBoolean("check", false);
                                editor.apply();
                                check = false;
                            }
                        } else if (sku_type == 2) {
                            SharedPreferences.Editor editor;
                            editor = sharedPreferencesCategory.edit();
                            editor.putInt("check_cat", 1);
                            editor.apply();
                        }
                    }
                }
            };

            mBillingClient.consumeAsync(consumeParams, listener);
        }
    }

    public void loadAllSKUs() {

        // Requests details for the two in-app product ids; the response is checked for OK, but
        // nothing from skuDetailsList is kept.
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
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        // Runs after onCreate and on every return to the screen, so the preference flags and the
        // quote list pick up changes made elsewhere, such as a newly added favourite or a
        // purchase.
        sharedPreferencesStopAd = getSharedPreferences("payment", MODE_PRIVATE);
        check = sharedPreferencesStopAd.getBoolean("check", true);
        sharedPreferencesCategory = getSharedPreferences("payment_cat", MODE_PRIVATE);
        lock = sharedPreferencesCategory.getInt("check_cat", lock);
        OwnQuotesList.deleteno = 0;
        deleteno = 3;

        // Refilled in place because the adapter holds this list instance; assigning a new list
        // would leave the adapter showing the old one.
        list_fav.clear();
        list_fav.addAll(favouriteDatabase.getAllFavourite());
        adapter.notifyDataSetChanged();
        if (list_fav.size() == 0)
            noQuotesImage.setVisibility(View.VISIBLE);
        else {
            noQuotesImage.setVisibility(View.GONE);
            // Reattaches the adapter that delete-all detached, once quotes exist again.
            if (recyclerView.getAdapter() == null)
                recyclerView.setAdapter(adapter);
        }
        super.onStart();
    }
}
