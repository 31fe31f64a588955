/*
 * Response of status plus a list of news entries, each a title and a content string, the same pair
 * DialogNews shows from its arguments.
 */
package com.dravedex.padkaka.http.entities;

import java.util.List;

public class ItemNews extends ItemBase {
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
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
