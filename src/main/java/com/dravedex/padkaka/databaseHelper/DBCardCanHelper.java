/*
 * Keeps per-card mode settings in the card_can_setting table of a local SQLite database, with a
 * card number, a last-use timestamp and four boolean flags in each row. UpdateCardPreference is
 * the write entry point: it asks getCanDataCount whether the card already has a row, then either
 * updates one flag through UpdateFlag or inserts a new row. Readers list the cards that have a
 * given flag set, or resolve the most recently used card through Card.find. Flag and type
 * arguments are column names spliced into SQL or ContentValues keys, so callers pass one of the
 * public column constants.
 */
package com.dravedex.padkaka.databaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravedex.padkaka.http.entities.Card;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBCardCanHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "padkaka_setting.db";
    private static final String DATABASE_HISTORY_TABLE = "card_can_setting";
    private static final int DATABASE_VERSION = 1;
    public static final String CARD_NUMBER_COLUMN = "card_number";
    public static final String LAST_USE_TIME_COLUMN = "last_use_datetime";
    public static final String INCLUDE_FLASH_MODE_COLUMN = "include_flash_mode";
    public static final String INCLUDE_SLEEP_MODE_COLUMN = "include_sleep_mode";
    public static final String INCLUDE_TEST_MODE_COLUMN = "include_test_mode";
    public static final String INCLUDE_OUTSIDE_MODE_COLUMN = "include_outside_mode";

    /**
     * Shared handle that each write method reassigns and closes at its end; the read methods use
     * their own local handle instead.
     */
    private SQLiteDatabase db;
    private Context context;

    public Context getContext(){
        return context;
    }

    public DBCardCanHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }



    @Override
    public void onCreate(SQLiteDatabase database) {
        // card_number has no unique or primary key constraint, so there is one row per card only
        // because UpdateCardPreference checks the count before it inserts.
        database.execSQL("CREATE TABLE IF NOT EXISTS card_can_setting ([card_number] TEXT NOT NULL, [last_use_datetime] DATETIME, " +
                " [include_flash_mode] BOOLEAN DEFAULT false NOT NULL, " +
                " [include_sleep_mode] BOOLEAN NOT NULL DEFAULT false," +
                " [include_test_mode]  BOOLEAN NOT NULL DEFAULT false, " +
                " [include_outside_mode] BOOLEAN NOT NULL DEFAULT false); ");
    }

    /**
     * Empty at version 1, so a schema change in onCreate reaches existing installs only if
     * DATABASE_VERSION is raised and this method alters the table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void UpdateCardPreference(String card_number, String check_flag, boolean check_value){
        // The pattern is fixed-width with the largest unit first, so these strings sort as text in
        // time order; the ORDER BY in getCardNumberByUpdateTime depends on this.
        String time_value = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());

        // A card that already has a row gets the flag and a fresh last-use time; otherwise a new
        // row is inserted with only this flag, and the other three flags take their column
        // defaults.
        if(getCanDataCount(card_number)>0){
            //have data
            UpdateFlag(card_number, check_flag, check_value ,true);
        } else {
            //card not exist
            db = getWritableDatabase();
            final ContentValues values = new ContentValues();
            values.put(CARD_NUMBER_COLUMN, card_number);
            values.put(LAST_USE_TIME_COLUMN, time_value);
            values.put(check_flag, check_value);

            db.insert(DATABASE_HISTORY_TABLE, null, values);
            db.close();
        }
    }

    /**
     * Updates every row whose card_number matches, and changes nothing when no row matches. With
     * include_date false, the flag changes but the card does not move to the top of
     * getCardNumberByUpdateTime.
     */
    public void UpdateFlag(String card_number, String check_flag, boolean check_value, boolean include_date){
        String time_value = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());

        db = getWritableDatabase();
        final ContentValues values = new ContentValues();
        if(include_date) {
            values.put(LAST_USE_TIME_COLUMN, time_value);
        }
        values.put(check_flag, check_value);

        db.update(DATABASE_HISTORY_TABLE, values, CARD_NUMBER_COLUMN +"=?", new String[]{card_number});
        db.close();
    }

    /**
     * No WHERE clause: the flag is set to check_value on every stored card, for example to turn
     * one mode off for all cards at once.
     */
    public void UpdateFlagByType(String check_flag, boolean check_value){

        db = getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put(check_flag, check_value);
        db.update(DATABASE_HISTORY_TABLE, values, null, null);
        db.close();
    }

    /**
     * count(*) yields exactly one row, so the loop reads a single value; the result is 0 when the
     * card has no row.
     */
    public int getCanDataCount(String card_number) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor tableCursor = db.rawQuery("SELECT " + "count(*)" + " FROM "
                + " card_can_setting" + " WHERE " + "card_number" + " = ?", new String[]{card_number});
        int intCount = 0;
        if (tableCursor != null) {
            if (tableCursor.moveToFirst()) {
                while (!tableCursor.isAfterLast()) {
                    intCount = tableCursor.getInt(0);
                    tableCursor.moveToNext();
                }
            }
            tableCursor.close();
        }
        return intCount;
    }

    public List<String> getAllCardNumberByType(String type) {
        List<String> list = new ArrayList<String>();
        Cursor tableCursor = null;
        SQLiteDatabase db = this.getReadableDatabase();

        // type becomes the column name in the WHERE clause. Booleans written through ContentValues
        // are stored as 1 or 0, so only cards with that flag true are listed, and the list is
        // empty when no card has it.
        tableCursor = db.rawQuery("SELECT " + CARD_NUMBER_COLUMN + " FROM "
                + " card_can_setting" + " WHERE " + type + " = 1 ", null);

        if (tableCursor != null) {
            if (tableCursor.moveToFirst()) {
                while (!(tableCursor.isAfterLast())) {
                    list.add(tableCursor.getString(0));
                    tableCursor.moveToNext();
                }
            }
            tableCursor.close();
        }

        return list;
    }

    public Card getCardNumberByUpdateTime() {
        Cursor tableCursor = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String card = "";
        // DESC LIMIT 1 keeps the row with the latest last-use text; in SQLite's descending order,
        // rows whose time is NULL sort after all others.
        tableCursor = db.rawQuery("SELECT " + CARD_NUMBER_COLUMN + " FROM "
                + " card_can_setting"+" ORDER BY " + LAST_USE_TIME_COLUMN + " DESC LIMIT 1", null);

        if (tableCursor != null) {
            if (tableCursor.moveToFirst()) {
                while (!(tableCursor.isAfterLast())) {
                    card = tableCursor.getString(0);
                    tableCursor.moveToNext();
                }
            }
            tableCursor.close();
        }
        return  Card.find(card);
    }
    /**
     * Deletes every row but keeps the table, so later inserts work without recreating it.
     */
    public void ClearAll(){
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(DATABASE_HISTORY_TABLE, null, null);
    }
}
