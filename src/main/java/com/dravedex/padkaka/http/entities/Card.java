/*
 * Card rows live in a SQLite table in padkaka_card.db, reached through one lazily created static
 * helper, and each Card object is a Serializable snapshot of a row. Static methods read rows into
 * new Card lists, replace whole boxes in one transaction, and update the views counter and score
 * column in place. Cards built by the constructor carry no views or score. query fills both from
 * the row, while rows inserted by replaceBox take the table defaults 0 and "-1".
 */
package com.dravedex.padkaka.http.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravedex.database.EasyDB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Card implements Serializable {
    private static final String TABLE = "card";
    /**
     * Selection used by every per-box query and delete; the ? is bound to the box number.
     */
    private static final String BOX = "card_box_number=?";
    private static CardHelper helper;

    private String card_number;
    private String card_box_number;
    private String card_name;
    private String card_cover;
    private String card_voice;
    private String card_video;
    private int views;
    /**
     * "-1" matches the column default, so a Card never read from the table reports the same
     * unscored value.
     */
    private String score = "-1";

    public Card() {
    }

    public Card(String card_number, String card_box_number, String card_name, String card_cover, String card_voice, String card_video) {
        this.card_number = card_number;
        this.card_box_number = card_box_number;
        this.card_name = card_name;
        this.card_cover = card_cover;
        this.card_voice = card_voice;
        this.card_video = card_video;
    }

    private static class CardHelper extends SQLiteOpenHelper {
        private Context context;

        CardHelper(Context context) {
            // Version 1 with an empty onUpgrade: onCreate runs only when the file is first made,
            // so a schema change needs a version bump and upgrade code.
            super(context, "padkaka_card.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // card_number has no unique constraint, so one number can appear in several rows and
            // in several boxes.
            database.execSQL("CREATE TABLE IF NOT EXISTS card ([card_number] TEXT NOT NULL, [card_box_number] TEXT NOT NULL, " +
                    " [card_name] TEXT, [card_cover] TEXT, [card_voice] TEXT, [card_video] TEXT, " +
                    " [views] INTEGER NOT NULL DEFAULT 0, [score] TEXT NOT NULL DEFAULT '-1'); ");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    private static synchronized SQLiteDatabase db() {
        // The helper is rebuilt only when EasyDB holds a different context, which also covers the
        // first call; EasyDB.init must already have run.
        if (helper == null || helper.context != EasyDB.getContext()) {
            helper = new CardHelper(EasyDB.getContext());
        }
        return helper.getWritableDatabase();
    }

    private static List<Card> query(String selection, String[] args) {
        List<Card> list = new ArrayList<>();
        // Null columns select every column, and a null selection returns all rows, as getAll uses.
        Cursor cursor = db().query(TABLE, null, selection, args, null, null, null);
        while (cursor.moveToNext()) {
            Card card = new Card(cursor.getString(cursor.getColumnIndex("card_number")), cursor.getString(cursor.getColumnIndex("card_box_number")),
                    cursor.getString(cursor.getColumnIndex("card_name")), cursor.getString(cursor.getColumnIndex("card_cover")),
                    cursor.getString(cursor.getColumnIndex("card_voice")), cursor.getString(cursor.getColumnIndex("card_video")));
            card.views = cursor.getInt(cursor.getColumnIndex("views"));
            card.score = cursor.getString(cursor.getColumnIndex("score"));
            list.add(card);
        }
        cursor.close();
        return list;
    }

    public static Card find(String card_number) {
        List<Card> list = query("card_number=?", new String[]{card_number});
        // Only the first matching row is returned, or null when none match.
        return list.size() > 0 ? list.get(0) : null;
    }

    public static List<Card> findBox(String card_box_number) {
        return query(BOX, new String[]{card_box_number});
    }

    public static List<Card> getAll() {
        return query(null, null);
    }

    // Installed packages except the free TE packages.
    public static HashMap<String, String> getFormalCardPackage() {
        HashMap<String, String> map = new HashMap<>();
        // Gives distinct box numbers, skipping those that start with TE; SQLite's LIKE ignores
        // ASCII case, so a box "te01" is skipped too. Key and value are the same string, so the
        // map works as a set.
        Cursor cursor = db().query(true, TABLE, new String[]{"card_box_number"}, "card_box_number NOT LIKE ?", new String[]{"TE%"}, null, null, null, null);
        while (cursor.moveToNext()) {
            map.put(cursor.getString(0), cursor.getString(0));
        }
        cursor.close();
        return map;
    }

    // Replaces the cards of the package (and of every box named in the list) with the given cards.
    public static void replaceBox(String card_box_number, List<Card> cards) {
        // Collecting boxes in a set deletes each named box once. For example, box "A01" with cards
        // from A01 and B02 clears both boxes before inserting.
        Set<String> boxes = new HashSet<>();
        boxes.add(card_box_number);
        for (Card card : cards) {
            boxes.add(card.card_box_number);
        }
        SQLiteDatabase db = db();
        // Deletes and inserts share one transaction. If an insert throws, endTransaction runs
        // without setTransactionSuccessful and the old rows stay.
        db.beginTransaction();
        try {
            for (String box : boxes) {
                // With an empty card list, only the rows of card_box_number itself are removed.
                db.delete(TABLE, BOX, new String[]{box});
            }
            for (Card card : cards) {
                ContentValues values = new ContentValues();
                values.put("card_number", card.card_number);
                values.put("card_box_number", card.card_box_number);
                values.put("card_name", card.card_name);
                values.put("card_cover", card.card_cover);
                values.put("card_voice", card.card_voice);
                values.put("card_video", card.card_video);
                // views and score are not put, so inserted rows take the defaults 0 and '-1', and
                // earlier counts for these cards are lost.
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void deleteCardPackage(Context context) {
        // Removes every row of every box.
        db().delete(TABLE, null, null);
    }

    public static void deleteCardPackage(Context context, String card_box_number) {
        db().delete(TABLE, BOX, new String[]{card_box_number});
    }

    public static void UpdateViews(Card card) {
        // The increment runs in SQL, so it needs no prior read, and it applies to every row with
        // this card number.
        db().execSQL("UPDATE card SET views = views + 1 WHERE card_number = ?", new Object[]{card.card_number});
    }

    public static void UpdateScore(Context context, String card_number, String score) {
        ContentValues values = new ContentValues();
        values.put("score", score);
        // Like UpdateViews, this sets the score on every row that shares the number.
        db().update(TABLE, values, "card_number=?", new String[]{card_number});
    }

    public static void Reset() {
        ContentValues values = new ContentValues();
        values.put("views", 0);
        values.put("score", "-1");
        // Resets views and score on all rows at once; the card data stays.
        db().update(TABLE, values, null, null);
    }

    public String getCard_number() {
        return card_number;
    }

    public String getCard_box_number() {
        return card_box_number;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getCard_cover() {
        return card_cover;
    }

    public String getCard_voice() {
        return card_voice;
    }

    public String getCard_video() {
        return card_video;
    }

    public int getViews() {
        return views;
    }

    public String getScore() {
        return score;
    }
}
