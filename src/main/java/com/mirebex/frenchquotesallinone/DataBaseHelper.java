/*
 * Installs a prebuilt SQLite file from the app's assets into the app's databases directory and
 * reads from it. createDatabase copies the asset only when no readable file is there, openDataBase
 * opens that file read-only into the db field, and rawQuery runs SQL on it, so callers need that
 * order. Version 10 makes SQLiteOpenHelper call onUpgrade, which copies the asset again, when the
 * stored file reports an older version. Favourite rows go through the helper's own connections,
 * while the two list readers open the file path directly and close it themselves.
 */
package com.mirebex.frenchquotesallinone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

    private final Context mycontext;
    /**
     * Connection used by rawQuery. openDataBase sets it read-only, and insertFavourite and
     * getFavourite replace it with helper connections. insertFavourite also closes it, so rawQuery
     * after an insert needs openDataBase again.
     */
    SQLiteDatabase db;

    public static final String FAVOURITE_COLUMN_ID = "id";
    public static final String FAVOURITE_COLUMN_FAV = "fav";

    String DB_PATH = null;

    // Database Name
    public static String DB_NAME = "OwnQuotes.db";
    public static final String TABLE_FAVOURITE = "Favourite";

    public static final String TABLE_QUOTES = "quotes";


    public DataBaseHelper(Context context) {
        // Version 10 is compared with the version stored in the file, and a lower stored value
        // makes the first helper open run onUpgrade.
        super(context, DB_NAME, null, 10);
        this.mycontext = context;

        // This is the parent directory of the path Android assigns to DB_NAME, with a trailing
        // slash, so DB_PATH + DB_NAME is the same file that getReadableDatabase and
        // getWritableDatabase open.
        DB_PATH = mycontext.getDatabasePath(DB_NAME).getParent() + "/";
        Log.e("Path1", DB_PATH);

    }

    /**
     * Left empty because the tables come from the asset copy. A file the helper creates from
     * scratch has no tables until copyDatabase writes over it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {


    }

    //Create database at Given location
    public void createDatabase() throws IOException {
        boolean dbexist = checkDatabase();
        if (!dbexist) {
            // Opening through SQLiteOpenHelper first creates the databases directory, so the
            // FileOutputStream in copyDatabase has a folder to write into. It is closed again so
            // that no open connection holds the file that the copy overwrites.
            this.getReadableDatabase();
            close();
            try {
                copyDatabase();
            } catch (IOException e) {
                // Rethrown as Error, which is unchecked and not an Exception, so callers' catch
                // blocks for IOException or Exception do not stop it.
                throw new Error("Error Copying Database");
            }
        }
    }

    //Check database
    private boolean checkDatabase() {
        SQLiteDatabase checkdb = null;
        // A file counts as present only if SQLite can open it read-only. A missing or unreadable
        // file throws SQLiteException, checkdb stays null and createDatabase copies the asset.
        try {
            String mypath = DB_PATH + DB_NAME;
            checkdb = SQLiteDatabase.openDatabase(mypath, null,
                    SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (checkdb != null) {
            checkdb.close();
        }
        return checkdb != null;
    }


    // Copy db from assets folder
    private void copyDatabase() throws IOException {

        InputStream myinput = mycontext.getAssets().open(DB_NAME);

        String outputFile = DB_PATH + DB_NAME;
        OutputStream myoutput = new FileOutputStream(outputFile);

        // Copies in 10-byte chunks until read returns -1 at the end of the stream, so a 25-byte
        // asset is written as 10, 10 and 5 bytes.
        byte[] buffer = new byte[10];
        int length;
        while ((length = myinput.read(buffer)) > 0) {
            myoutput.write(buffer, 0, length);
        }

        myoutput.flush();
        myoutput.close();
        myinput.close();
    }

    public void openDataBase() throws SQLiteException {

        String myPath = DB_PATH + DB_NAME;

        File dbFile = new File(myPath);


        // Only an existing regular file is opened. Otherwise db keeps whatever it held before,
        // which may be null.
        if (dbFile.exists() && !dbFile.isDirectory()) {
            db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        }

    }


    @Override
    public synchronized void close() {
        // The read-only connection from openDataBase is closed here too, because super.close
        // closes only the connection the helper opened itself.
        if (db != null) {
            db.close();
        }
        super.close();
    }


    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overwrites the whole file with the asset copy, which replaces any favourites stored in
        // it. An IOException is only printed and the open goes on.
        if (newVersion > oldVersion) {
            try {
                copyDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQueryWithFactory(null, sql, selectionArgs, null, null);
    }


    // for favourites

    public void insertFavourite(String fav) {

        db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(FAVOURITE_COLUMN_FAV, fav);
        db.insert(TABLE_FAVOURITE, null, contentValues);

        db.close();

    }

    public void delete(String word) {

        // Removes every Favourite row whose fav text equals word exactly, so duplicates go
        // together. The connection is left open.
        String whereClause = "fav=?";
        String[] whereArgs = {word};
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_FAVOURITE, whereClause, whereArgs);
    }

    public Cursor getData(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // id is an int, so the concatenation puts a plain number into the SQL. The caller must
        // close the returned cursor.
        Cursor res = db.rawQuery("select * from Favourite where id=" + id, null);
        return res;
    }

    public Cursor getFavourite(String fav) {

        db = this.getReadableDatabase();
        // fav is bound as a parameter. An empty cursor means no row has that text, and the caller
        // closes the cursor.
        Cursor cursor = db.rawQuery("SELECT * FROM Favourite where fav = ? ", new String[]{fav});
        return cursor;
    }

    public void deleteAllFavourites() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_FAVOURITE);
        db.close();
    }

    public ArrayList<String> getAllFavourite() {

        ArrayList<String> array_list = new ArrayList<String>();

        try {
            String selectQuery = "SELECT * FROM Favourite";
            // Opens the file path directly rather than through the helper. Each row contributes
            // its first column as a string. Any exception is logged and the list built so far,
            // possibly empty, is returned.
            SQLiteDatabase db1 = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
            Cursor cur = db1.rawQuery(selectQuery, null);
            while (cur.moveToNext()) {
                array_list.add(cur.getString(0));
            }
            cur.close();
            db1.close();
        } catch (Exception e) {

            Log.d("DB", e.getMessage());
        }




        return array_list;
    }

    public ArrayList<String> getAllQuotes() {


        ArrayList<String> array_list = new ArrayList<String>();

        try {
            String selectQuery = "SELECT * FROM quotes";
            // Follows the same pattern as getAllFavourite for the quotes table.
            SQLiteDatabase db1 = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
            Cursor cur = db1.rawQuery(selectQuery, null);
            while (cur.moveToNext()) {
                array_list.add(cur.getString(0));
            }
            cur.close();
            db1.close();
        } catch (Exception e) {

            Log.d("DB", e.getMessage());
        }


        return array_list;

    }

}
