/*
 * Response of status plus a list of media entries, each with a mainpic string and a url string.
 * All fields have getters only and no initializers.
 */
package com.dravedex.padkaka.http.entities;

import java.util.List;

public class ItemMedia extends ItemBase {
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
            private String mainpic;
            private String url;

            public String getMainpic() {
                return mainpic;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
