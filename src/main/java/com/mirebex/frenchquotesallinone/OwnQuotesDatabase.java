/*
 * Stores quotes the user writes in a helper-managed SQLite database called name, with one table of
 * an integer key and a text column. onCreate builds the table the first time a connection opens.
 * Every read, insert and delete takes a writable connection from the helper.
 */
package com.mirebex.frenchquotesallinone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class OwnQuotesDatabase extends SQLiteOpenHelper {
    SQLiteDatabase db;
    public static String name = "OwnQuotes";
    public static String tablename = "ownquotestable";
    public static String ids = "_id";
    public static String quotes = "_quotes";


    public OwnQuotesDatabase(Context context) {
        // Version 1 with an empty onUpgrade means the table from onCreate is never migrated.
        super(context, name, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite uses an integer primary key as the rowid, so inserts that leave _id out get the
        // next number, such as 1, 2, 3.
        db.execSQL("Create table "+tablename+" ("+ids+" integer primary key, "+quotes+" text)");
    }



    public void insertOwnQuotes(String ownquotes)
    {
        db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(quotes,ownquotes);
        // insert returns the new row id, or -1 on failure, and either is logged.
        long id=db.insert(tablename,null,contentValues);
        Log.e("JaneRoe",id+""+ownquotes);
        db.close();

    }

    public ArrayList<String> getAllOwnQuotes() {

        ArrayList<String> array_list = new ArrayList<String>();
        try {
            db = this.getWritableDatabase();
            String selectQuery = "SELECT * FROM "+tablename;
            Cursor cur = db.rawQuery(selectQuery, null);
            while (cur.moveToNext()) {
                // Column 1 is _quotes in the table from onCreate. Without ORDER BY, SQLite decides
                // the row order.
                array_list.add(cur.getString(1));
            }
            cur.close();
        } catch (Exception e) {
            Log.d("DB", e.getMessage());
        }
        // This sits outside the try block, so it also runs after a failure.
        db.close();

        return array_list;
    }

    public void delete(String word) {

        // Matching on text removes every row with that quote at once.
        String whereClause = "_quotes=?";
        String[] whereArgs = {word};
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tablename, whereClause, whereArgs);
    }

    public void deleteAllOwnQuotes() {
        SQLiteDatabase db= this.getWritableDatabase();
        db.execSQL("delete from " +tablename);
        db.close();
    }

    public void createDatabase() {
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
