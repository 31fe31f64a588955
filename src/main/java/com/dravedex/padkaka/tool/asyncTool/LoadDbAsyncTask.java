/*
 * Reads a CSV on a background thread into Card objects, mapping each column by its header name. It
 * then hands the whole list to Card.replaceBox, taking the box from the file name.
 */
package com.dravedex.padkaka.tool.asyncTool;

import android.content.Context;
import android.os.AsyncTask;

import com.dravedex.padkaka.http.entities.Card;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * execute(dbPath): reads the card list (UTF-8 CSV, header line names the columns) saved as DIR_DATABASE/<CODE>.db
 * and replaces the package's cards in the card store.
 */
public class LoadDbAsyncTask extends AsyncTask<String, Void, Void> {

    public LoadDbAsyncTask(Context context) {
    }

    @Override
    protected Void doInBackground(String... params) {
        File file = new File(params[0]);
        String name = file.getName();
        List<Card> cards = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line = reader.readLine();
            // An empty file, a header without card_number, or a read error all return before
            // replaceBox, so the stored cards stay as they were.
            if (line == null) {
                return null;
            }
            // Drops a leading byte-order mark and the spaces around commas, so "card_number ,
            // card_name" gives [card_number, card_name].
            List<String> header = Arrays.asList(line.replace("\uFEFF", "").trim().split("\\s*,\\s*"));
            if (!header.contains("card_number")) {
                return null;
            }
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                // Limit -1 keeps trailing empty fields, so "7,A01,," yields four values.
                String[] values = line.split(",", -1);
                cards.add(new Card(column(values, header, "card_number"), column(values, header, "card_box_number"),
                        column(values, header, "card_name"), column(values, header, "card_cover"),
                        column(values, header, "card_voice"), column(values, header, "card_video")));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The box comes from the file name, so "A01.db" gives "A01". A header-only file still
        // clears that box.
        Card.replaceBox(name.substring(0, name.lastIndexOf('.')), cards);
        return null;
    }

    private static String column(String[] values, List<String> header, String key) {
        int index = header.indexOf(key);
        // A column the header lacks, or a short row, yields an empty string instead of throwing.
        return index >= 0 && index < values.length ? values[index].trim() : "";
    }
}
