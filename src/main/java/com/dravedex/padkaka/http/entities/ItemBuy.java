/*
 * Response of status plus a list of purchase records: an id, a package code and name, two long
 * times and an int fail field.
 */
package com.dravedex.padkaka.http.entities;

import java.util.List;

public class ItemBuy extends ItemBase {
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
            private String _id;
            private String code;
            private String name;
            private long deal_time;
            private long end_time;
            private int fail;

            /**
             * The public no-arg constructor lets a bean be created empty and then given an id
             * through set_id, the only setter.
             */
            public ContentBean() {
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String get_id() {
                return _id;
            }

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public long getDeal_time() {
                return deal_time;
            }

            public long getEnd_time() {
                return end_time;
            }

            public int getFail() {
                return fail;
            }
        }
    }
}
