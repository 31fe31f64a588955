/*
 * Response of status plus one account record: the account name, three linked-service ids, a
 * creation time and a list of products. Each ProdsBean carries the same version, zip_url and
 * csv_url as the ItemFreeCardPackage data, plus a code and a picture. It can be kept in the local
 * "ProdsBean" cache.
 */
package com.dravedex.padkaka.http.entities;

import android.content.Context;

import java.util.List;

public class ItemUserDetail extends ItemBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String account;
        private String fb_id;
        private String twitter_id;
        private String wechat_id;
        private long created_time;
        /**
         * Nothing initializes this field, so it is null when the response leaves it out.
         */
        private List<ProdsBean> prods;

        public String getAccount() {
            return account;
        }

        public String getFb_id() {
            return fb_id;
        }

        public String getTwitter_id() {
            return twitter_id;
        }

        public String getWechat_id() {
            return wechat_id;
        }

        public long getCreated_time() {
            return created_time;
        }

        public List<ProdsBean> getProds() {
            return prods;
        }

        public static class ProdsBean {
            private String code;
            private int version;
            private String zip_url;
            private String csv_url;
            private String mainpic;

            public ProdsBean() {
            }

            public String getCode() {
                return code;
            }

            public int getVersion() {
                return version;
            }

            public String getZip_url() {
                return zip_url;
            }

            public String getCsv_url() {
                return csv_url;
            }

            public String getMainpic() {
                return mainpic;
            }

            public void save() {
                // Appends this product to the cached list and keeps duplicates.
                addCache("ProdsBean", this, ProdsBean.class);
            }

            public void removeAll() {
                // Clears the cache for all products at once.
                clearCache("ProdsBean");
            }

            public static List<ProdsBean> getAllList(Context context) {
                // Parses a new list from the cache on every call, and returns an empty list when
                // nothing is stored.
                return getCache("ProdsBean", ProdsBean.class);
            }
        }
    }
}
