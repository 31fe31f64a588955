/*
 * Unpacks a zip archive on a background thread into a folder under BaseConfig.DIR_MEDIA named
 * after the archive, keeping the entries' relative paths.
 */
package com.dravedex.padkaka.tool.asyncTool;

import android.content.Context;
import android.os.AsyncTask;

import com.dravedex.padkaka.base.BaseConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * execute(zipPath): unpacks <CODE>.zip into DIR_MEDIA/<CODE>/.
 */
public class UnZipAsyncTask extends AsyncTask<String, Void, Void> {

    /**
     * The context is not kept or used.
     */
    public UnZipAsyncTask(Context context) {
    }

    @Override
    protected Void doInBackground(String... params) {
        File zip = new File(params[0]);
        String name = zip.getName();
        // The folder is DIR_MEDIA joined directly with the file name minus its last extension,
        // e.g. "TE001.zip" gives DIR_MEDIA + "TE001"; the name must contain a dot, or substring
        // throws.
        File dir = new File(BaseConfig.DIR_MEDIA + name.substring(0, name.lastIndexOf('.')));
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                // Entries whose names contain ".." are skipped and not extracted.
                if (entry.getName().contains("..")) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created here because a file entry may come before its
                // folder's entry, or have none.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // The zip stream yields only the current entry's bytes until the next
                    // getNextEntry call; only out is closed after each file.
                    DownloadFileFromURL.copy(in, out);
                }
            }
        } catch (IOException e) {
            // An I/O failure ends the whole extraction, and files already written stay on disk.
            e.printStackTrace();
        }
        return null;
    }
}
