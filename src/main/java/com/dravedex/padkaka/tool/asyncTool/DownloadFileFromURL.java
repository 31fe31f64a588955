/*
 * Runs one download on a background thread. It computes the target path from the type given at
 * construction, streams the response into that file, and hands the path to the callback on the
 * main thread.
 */
package com.dravedex.padkaka.tool.asyncTool;

import android.content.Context;
import android.os.AsyncTask;

import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.callback.iOnTaskCompleted;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * execute(url, fileName[, box]): saves by type ("zip" in DIR_MEDIA, "db" (csv/db card list) in DIR_DATABASE as
 * <name>.db, "mp4" in DIR_MEDIA/<box>/card_stream/) and reports the path once, also on failure.
 */
public class DownloadFileFromURL extends AsyncTask<String, Void, String> {
    private iOnTaskCompleted onTaskCompleted;
    private String type;

    public DownloadFileFromURL(Context context, iOnTaskCompleted onTaskCompleted, String type) {
        this.onTaskCompleted = onTaskCompleted;
        this.type = type;
    }

    /**
     * Returns the lowercased text after the last dot, with csv mapped to db: "A01.CSV" gives "db".
     * With no dot, the whole name is used.
     */
    public static String getType(String fileName) {
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        return ext.equals("csv") ? "db" : ext;
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] is the URL and params[1] the file name. params[2], the box, is read only for
        // mp4.
        String fileName = params[1];
        String path;
        if (type.equals("db")) {
            // fileName needs a dot here. "A01.csv" is saved as DIR_DATABASE + "A01.db", the file
            // LoadDbAsyncTask reads.
            path = BaseConfig.DIR_DATABASE + fileName.substring(0, fileName.lastIndexOf('.')) + ".db";
        } else if (type.equals("mp4")) {
            path = BaseConfig.DIR_MEDIA + params[2] + BaseConfig.DIR_MEDIA_STREAM + fileName;
        } else {
            path = BaseConfig.DIR_MEDIA + fileName;
        }
        File file = new File(path);
        // Creates the target directories so FileOutputStream can open the file.
        file.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Any status other than 200 counts as a failure and goes to the catch.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + params[0]);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed or partial download is removed, so the returned path holds a file only
            // after a complete copy.
            file.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return path;
    }

    @Override
    protected void onPostExecute(String path) {
        // Runs on the main thread with the same path whether or not the download worked.
        onTaskCompleted.onTaskCompleted(path);
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
