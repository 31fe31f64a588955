/*
 * Base of the response beans, holding the status code. It also holds the package-private
 * list-cache helpers that the beans' save, removeAll and getAllList methods call.
 */
package com.dravedex.padkaka.http.entities;

import com.dravedex.database.EasyDB;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ItemBase {
    private int status;

    public int getStatus() {
        return status;
    }

    // Offline cache of a bean list: a JSON array kept in EasyDB under "CACHE_<key>".
    static <T> List<T> getCache(String key, Class<T> cls) {
        String json = EasyDB.getString("CACHE_" + key);
        // clearCache stores "" as well, so a key that was never saved and a cleared key both give
        // a new empty list.
        if (json.equals("")) {
            return new ArrayList<>();
        }
        // The parameterized List type makes Gson build cls objects instead of generic maps.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    /**
     * Each call rereads, appends and rewrites the whole array, so the cost grows with list size
     * and duplicates are kept.
     */
    static <T> void addCache(String key, T item, Class<T> cls) {
        List<T> list = getCache(key, cls);
        list.add(item);
        EasyDB.putString("CACHE_" + key, new Gson().toJson(list));
    }

    static void clearCache(String key) {
        EasyDB.putString("CACHE_" + key, "");
    }
}
