/*
 * Response of status plus a list of packages, each with a code, a name and a picture string. A
 * ContentBean can also be stored in and read back from the local "AllCardPackage" list cache in
 * ItemBase.
 */
package com.dravedex.padkaka.http.entities;

import android.content.Context;

import java.util.List;

public class ItemAllCardPackage extends ItemBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String code;
            private String name;
            private String mainpic;

            public ContentBean() {
            }

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getMainpic() {
                return mainpic;
            }

            public void setMainpic(String mainpic) {
                this.mainpic = mainpic;
            }

            public void save() {
                // Appends this bean to the cached list; calling it twice stores two copies.
                addCache("AllCardPackage", this, ContentBean.class);
            }

            public void removeAll() {
                // Clears the whole cached list, not just this entry.
                clearCache("AllCardPackage");
            }

            public static List<ContentBean> getAllList(Context context) {
                return getCache("AllCardPackage", ContentBean.class);
            }
        }
    }
}
