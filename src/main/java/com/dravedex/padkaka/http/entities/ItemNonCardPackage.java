/*
 * Response whose data field is the list itself, not an object with content. Each entry holds a
 * name and a picture string and can be kept in the "NonCardPackage" cache.
 */
package com.dravedex.padkaka.http.entities;

import android.content.Context;

import java.util.List;

public class ItemNonCardPackage extends ItemBase {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String mainpic;

        public DataBean() {
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMainpic(String mainpic) {
            this.mainpic = mainpic;
        }

        public String getMainpic() {
            return mainpic;
        }

        public void save() {
            // Appends to the cached list and keeps duplicates. The name field is serialized too,
            // although it has no getter.
            addCache("NonCardPackage", this, DataBean.class);
        }

        public void removeAll() {
            clearCache("NonCardPackage");
        }

        public static List<DataBean> getAllList(Context context) {
            return getCache("NonCardPackage", DataBean.class);
        }
    }
}
