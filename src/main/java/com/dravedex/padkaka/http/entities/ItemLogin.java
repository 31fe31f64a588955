/*
 * Response of status plus a data object with one token string, the kind of value EasyDB.Login
 * stores.
 */
package com.dravedex.padkaka.http.entities;

public class ItemLogin extends ItemBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
