/*
 * Response of status plus one package description: an int version and the URLs of its zip and csv
 * files. DownloadFileFromURL.getType maps a .csv name to type db.
 */
package com.dravedex.padkaka.http.entities;

public class ItemFreeCardPackage extends ItemBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int version;
        private String zip_url;
        private String csv_url;

        public int getVersion() {
            return version;
        }

        public String getZip_url() {
            return zip_url;
        }

        public String getCsv_url() {
            return csv_url;
        }
    }
}
