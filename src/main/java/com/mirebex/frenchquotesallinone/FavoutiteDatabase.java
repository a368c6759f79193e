/*
 * Keeps favourite quotes as text rows in a single SQLite table and returns them as a list of
 * strings. SQLite assigns each row its integer primary key; only the text is read back, in table
 * order.
 */
package com.mirebex.frenchquotesallinone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class FavoutiteDatabase extends SQLiteOpenHelper {
    public FavoutiteDatabase(Context context) {
        super(context, name, null, 1);

    }

    public void createDatabase() {
    }
    public static String name = "FavouriteD";
    public static String tablename = "favourite";
    SQLiteDatabase db;
    public static String ids = "_id";
    public static String quotes = "_quotes";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: getAllFavourite reads index 1, which is _quotes.
        db.execSQL("Create table " + tablename + " (" + ids + " integer primary key, " + quotes + " text)");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertFavourite(String str) {
        db=this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(quotes, str);
        db.insert(tablename, null, contentValues);
        db.close();
    }


    public ArrayList<String> getAllFavourite() {
        ArrayList<String> arrayList= new ArrayList<>();

        try {
            db=this.getWritableDatabase();
            String str="select * from " +tablename;
            Cursor cursor =db.rawQuery(str,null,null);
            while(cursor.moveToNext()){
                arrayList.add(cursor.getString(1));

            }
            cursor.close();
        }catch(Exception e){
            Log.d("DB",e.getMessage());
        }
        // If the query fails, the exception is only logged and an empty or partly filled list is
        // returned.
        db.close();
        return arrayList;
    }

    /**
     * Deletes by text, so every row holding the same quote goes at once, duplicates included.
     */
    public void delete(String str){
        String[] strArr={str};
        getWritableDatabase().delete(tablename, "_quotes=?" ,strArr);
    }

    public void deleteAllFavourites(){
        SQLiteDatabase dt=this.getWritableDatabase();
        dt.execSQL("delete from "+ tablename );
        dt.close();
    }
}
