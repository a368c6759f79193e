/*
 * Shows the user's own quotes from OwnQuotesDatabase in a RecyclerView whose DataAdapter is backed
 * by list_ownQuotes. onCreate loads the list and builds the adapter through initViews. onStart
 * runs after it, refills that same list object and notifies the adapter, so every handler that
 * edits the list stays in step with the rows shown. A long press opens an options dialog to open
 * the quote in FavDisplay, copy, share or delete it, and a button and the first menu item each
 * delete all quotes after a confirmation. The menu kept from onCreateOptionsMenu and the
 * placeholder image follow whether the list is empty.
 */
package com.mirebex.frenchquotesallinone;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.thesurix.gesturerecycler.DefaultItemClickListener;
import com.thesurix.gesturerecycler.RecyclerItemTouchListener;

import java.util.ArrayList;

public class OwnQuotesList extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList<String> list_ownQuotes = new ArrayList<>();
    OwnQuotesDatabase ownQuotesDatabaseHelper;
    /**
     * Because this is public static, its value outlives the activity and is visible to other
     * classes. initViews and onStart set it to 2 and set Fav_list.deleteno to 0.
     */
    static public int deleteno;
    /**
     * Read from key "check" of the "payment" preferences, defaulting to true, in both onCreate and
     * onStart.
     */
    static public boolean check;
    String selectedQuote;
    Toolbar toolbar;
    Button delete;
    String appname;
    AlertDialog alertDialog;
    public Menu menu;
    android.app.AlertDialog dialogItemInfo;
    /**
     * Read only by onOptionsItemSelected and its dismiss listener. The long-press handlers use
     * their own position parameter, which shadows this field.
     */
    int position;
    /**
     * Read from key "check_cat" of the "payment_cat" preferences with its current value as the
     * default, so the first read defaults to 0.
     */
    int lock = 0;
    /**
     * Starts at 0. The first Open tap stores 2 under "key1" in the "effectno" preferences and
     * keeps 2 here, so later taps in the same activity instance skip the write.
     */
    int favdisplaycategory = 0;
    SharedPreferences sharedPreferencesCategory;
    SharedPreferences sharedPreferencesStopAd;
    SharedPreferences sprefno;
    public ImageView imageView;
    RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own_quotes_list);

        toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitle(R.string.own_text);
        setSupportActionBar(toolbar);

        toolbar.setTitleTextColor(getResources().getColor(R.color.text_color));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // These preferences are read here and again in onStart.
        sharedPreferencesStopAd = getSharedPreferences("payment", 0);
        check = sharedPreferencesStopAd.getBoolean("check", true);

        sharedPreferencesCategory = getSharedPreferences("payment_cat", 0);
        lock = sharedPreferencesCategory.getInt("check_cat", lock);

        appname = getString(R.string.app_name);
        delete = findViewById(R.id.delete);
        recyclerView = findViewById(R.id.card_recycler_view);
        imageView = findViewById(R.id.NoQuotesImage);
        // Hidden until a query shows the table is empty. onStart hides it again once there are
        // quotes.
        imageView.setVisibility(View.GONE);

        ownQuotesDatabaseHelper = new OwnQuotesDatabase(this);
        // Loads the rows for the adapter. The emptiness check below queries the table a second
        // time.
        list_ownQuotes = ownQuotesDatabaseHelper.getAllOwnQuotes();

        if(ownQuotesDatabaseHelper.getAllOwnQuotes().isEmpty()){

            imageView.setVisibility(View.VISIBLE);

        }


        // This must run before onStart, which calls notifyDataSetChanged on the adapter created
        // here.
        initViews();

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // After a delete-all has detached the adapter, the button only dismisses the
                // stored confirmation dialog instead of asking again.
                if (recyclerView.getAdapter() == null) {

                    alertDialog.dismiss();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OwnQuotesList.this);
                    builder.setMessage("Are you sure, You want to delete All Quotes?");
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The adapter is detached before the table is wiped. list_ownQuotes
                            // keeps its old items until onStart refills it, while the placeholder
                            // shows at once.
                            recyclerView.setAdapter(null);
                            ownQuotesDatabaseHelper.deleteAllOwnQuotes();
                            imageView.setVisibility(View.VISIBLE);

                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.show();

                }
            }
        });
    }


    private void initViews() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager);
        // The adapter is given list_ownQuotes, and the single-item delete below edits this list and
        // then calls notifyItemRemoved on this adapter.
        adapter = new DataAdapter(list_ownQuotes, this);
        recyclerView.setAdapter(adapter);
        Fav_list.deleteno = 0;
        deleteno = 2;
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, new DefaultItemClickListener() {
            @Override
            public void onItemLongPress(final View childView, int position) {

                // position is the adapter position of the pressed row. The copy, share and delete
                // handlers capture this value, while Open looks the row up again from its view.
                selectedQuote = list_ownQuotes.get(position);

                // Only the pressed row among the attached ones turns grey.
                for (int i = 0; i < recyclerView.getChildCount(); i++) {

                    if (recyclerView.getChildAt(i) == childView) {
                        recyclerView.getChildAt(i).setBackgroundColor(Color.GRAY);
                    } else {
                        recyclerView.getChildAt(i).setBackgroundColor(Color.WHITE);
                    }
                }
                // show comes before setContentView because the dialog installs its own alert
                // layout when first shown. Content set afterwards replaces that layout with
                // quotes_option_dailog.
                dialogItemInfo = new android.app.AlertDialog.Builder(OwnQuotesList.this).create();

                dialogItemInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogItemInfo.show();
                dialogItemInfo.setContentView(R.layout.quotes_option_dailog);
                dialogItemInfo.setCancelable(true);
                dialogItemInfo.setTitle("");

                Button open = dialogItemInfo.findViewById(R.id.OpenButton);
                Button copy = dialogItemInfo.findViewById(R.id.CopyButton);
                Button share = dialogItemInfo.findViewById(R.id.ShareButton);
                Button delete = dialogItemInfo.findViewById(R.id.DeleteButton);

                open.setOnClickListener(v -> {

                    // Uses the view's current layout position, so the quote matches the row this
                    // view shows at tap time.
                    int position1 = recyclerView.getChildLayoutPosition(childView);
                    String quote = list_ownQuotes.get(position1);

                    if (favdisplaycategory == 0) {
                        sprefno = getApplication().getSharedPreferences("effectno", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sprefno.edit();
                        favdisplaycategory = 2;
                        editor.putInt("key1", favdisplaycategory);
                        editor.apply();
                    }

                    // Only the quote text goes to FavDisplay, under the extra "mylist1".
                    Intent intent = new Intent(OwnQuotesList.this, FavDisplay.class);
                    intent.putExtra("mylist1", quote);
                    startActivity(intent);
                    dialogItemInfo.dismiss();

                });

                copy.setOnClickListener(v -> {

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // Copies the text at the long-press position as plain text labelled "Jokes".
                    // It then shows a confirmation dialog built in the same
                    // show-then-setContentView order.
                    ClipData clip = ClipData.newPlainText("Jokes", list_ownQuotes.get(position));
                    clipboard.setPrimaryClip(clip);
                    dialogItemInfo.dismiss();


                    android.app.AlertDialog dialogCopied = new android.app.AlertDialog.Builder(OwnQuotesList.this).create();
                    dialogCopied.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogCopied.show();
                    dialogCopied.setContentView(R.layout.copydailogbox);
                    dialogCopied.setCancelable(true);
                    dialogCopied.setTitle("");

                    Button ok = dialogCopied.findViewById(R.id.OkButton);

                    ok.setOnClickListener(v2 -> dialogCopied.dismiss());
                });

                share.setOnClickListener(v -> {


                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");

                    String text = list_ownQuotes.get(position);


                    // The app name goes in the subject and the quote in the body of a plain-text
                    // ACTION_SEND.
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appname);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(sharingIntent);
                    dialogItemInfo.dismiss();
                });
                delete.setOnClickListener(v -> {

                    AlertDialog.Builder builder = new AlertDialog.Builder(OwnQuotesList.this);
                    builder.setMessage("Are you sure, You want to delete?");
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogQuotesOwn, int which) {

                            // The order matters. The table rows go first, by text, and then the
                            // list entry and the adapter notice use the same index, so list and
                            // rows stay aligned. With [A, B, C] and a press on index 1, B's rows
                            // are deleted, the list becomes [A, C] and row 1 leaves the view. A
                            // duplicate of B still in the list disappears at the next onStart
                            // reload.
                            String selectedQuote = list_ownQuotes.get(position);
                            ownQuotesDatabaseHelper.delete(selectedQuote);
                            list_ownQuotes.remove(position);
                            adapter.notifyItemRemoved(position);
                            // The menu set in onCreateOptionsMenu must exist here. Its
                            // first item shows the grey icon once the list is empty.
                            if (list_ownQuotes.size() == 0) {
                                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.delete_gray));
                            } else {

                                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.delete));
                            }
                            dialogItemInfo.dismiss();

                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Declining closes both the confirmation and the options dialog.
                            alertDialog.dismiss();
                            dialogItemInfo.dismiss();
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.show();

                });

                // When the options dialog closes, by any button or by cancel, every attached row
                // turns white again, which undoes the grey highlight.
                dialogItemInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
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

            @Override
            public boolean onItemClick(View view, int position) {

                return false;
            }

            @Override
            public boolean onDoubleTap(View view, int position) {
                return false;
            }
        }));

        // The share-app button is hidden, but its listener is still set. The listener shares
        // share_text followed by applink through a chooser titled "Share App".
        ImageView fab = findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(v -> {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, appname);
            String msg = "\n" + getString(R.string.share_text) + "\n\n";
            msg = msg + getString(R.string.applink) + " " + "\n\n";
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            startActivity(Intent.createChooser(sendIntent, "Share App"));


        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Stored in a field so the delete handlers can update the first item's icon later.
        this.menu = menu;

        // main2 must be inflated before getItem(0) reads its first item.
        getMenuInflater().inflate(R.menu.main2, menu);
        // The icon reflects list_ownQuotes as last loaded: grey when empty, normal otherwise.
        if (list_ownQuotes.size() == 0) {
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.delete_gray));

        } else {
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.delete));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        // Acts only for action_settings1 while the table has rows. An empty table, or any other
        // item, falls through to super.
        if (id == R.id.action_settings1 && !ownQuotesDatabaseHelper.getAllOwnQuotes().isEmpty()) {

            if (recyclerView.getAdapter() == null) {
                alertDialog.dismiss();
            } else {
                // Greys every attached row while the confirmation is open. The dismiss listener
                // below turns them white whichever button closes it.
                for (int i = 0; i < recyclerView.getChildCount(); i++) {

                    if (position == i) {
                        recyclerView.getChildAt(i).setBackgroundColor(Color.GRAY);
                    } else {
                        recyclerView.getChildAt(i).setBackgroundColor(Color.GRAY);
                    }
                }


                AlertDialog.Builder builder = new AlertDialog.Builder(OwnQuotesList.this);
                builder.setMessage("Are you sure, You want to delete All Quotes?");
                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same steps as the yes of the delete button, plus greying the menu icon
                        // because nothing is left.
                        recyclerView.setAdapter(null);
                        ownQuotesDatabaseHelper.deleteAllOwnQuotes();
                        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.delete_gray));
                        imageView.setVisibility(View.VISIBLE);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog = builder.create();
                alertDialog.show();
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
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

            // The item counts as consumed even when only the old dialog was dismissed.
            return true;
        }


        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onBackPressed() {
        // Adds nothing to the default back behaviour.
        super.onBackPressed();
    }

    @Override
    protected void onStart() {

        // Re-read on every start, so values written while the activity was stopped take effect.
        sharedPreferencesStopAd = getSharedPreferences("payment", 0);
        check = sharedPreferencesStopAd.getBoolean("check", true);

        sharedPreferencesCategory = getSharedPreferences("payment_cat", 0);
        lock = sharedPreferencesCategory.getInt("check_cat", lock);
        Fav_list.deleteno = 0;
        deleteno = 2;


        // list_ownQuotes is reloaded in place on every start, so the adapter keeps showing the list
        // that the delete handlers edit.
        ownQuotesDatabaseHelper = new OwnQuotesDatabase(this);
        list_ownQuotes.clear();
        list_ownQuotes.addAll(ownQuotesDatabaseHelper.getAllOwnQuotes());
        // adapter already exists here because onCreate ran initViews before onStart.
        adapter.notifyDataSetChanged();

        // An empty table shows the placeholder. A non-empty one hides it and puts back the adapter
        // that a delete-all removed.
        if(ownQuotesDatabaseHelper.getAllOwnQuotes().isEmpty()){
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            }
        }


        // Called last, after the list and the placeholder have been updated.
        super.onStart();

    }


}
