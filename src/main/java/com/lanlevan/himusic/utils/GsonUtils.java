/*
 * Static helpers that use one shared Gson instance to turn objects into JSON text and JSON text
 * back into beans, lists and maps. The generic-map helpers cannot recover T at runtime, so their
 * values take Gson's default types.
 */
package com.lanlevan.himusic.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtils {

    /**
     * Shared by every helper; Gson instances are thread-safe, so concurrent calls can use it.
     */
    private static Gson gson = new Gson();

    private GsonUtils() {
    }

    /**
     * 将对象转成json格式
     *
     * @return String
     */
    public static String GsonToString(Object object) {
        String gsonString = null;
        if (object == null) {
            // A null object gives null, not the JSON text "null".
            return null;
        }
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        LogUtils.i("--", "--GsonToString " + gsonString);
        return gsonString;
    }

    /**
     * 将json格式转成对象
     *
     * @return T
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            // A null or empty string yields null, and malformed JSON throws a JsonSyntaxException
            // to the caller.
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }


    /**
     * 成json格式转成List<T>数组
     *
     * @return List<T>
     */
    public static <T> ArrayList<T> GsonToList(String gsonString, Class<T> cls) {
        ArrayList<T> list = null;
        if (gson != null) {
            // Parses the text into a raw JsonArray first, then converts each element with the
            // given Class, so each element really becomes a T despite erasure.
            JsonArray array = gson.fromJson(gsonString, JsonArray.class);
            if (array != null) {
                list = new ArrayList<>();
                for (JsonElement element : array) {
                    list.add(gson.fromJson(element, cls));
                }
            }
        }
        return list;
    }

    /**
     * 成json格式转成List<T>数组
     *
     * @param typeToken  com.google.gson.reflect.TypeToken<List<T>>{}
     * @return ArrayList<T>
     */
    public static <T> ArrayList<T> GsonToList2(String gsonString, TypeToken<List<T>> typeToken) {
        ArrayList<T> list = new ArrayList<>();
        if (gson != null) {
            try {
                // If parsing throws, the exception is only logged and the empty list created above
                // is returned; a null input string yields null instead.
                list = gson.fromJson(gsonString, typeToken.getType());
            } catch (Exception e) {
                Log.i("--", "--e.getMessage() " + e.getMessage());
            }

        }
        return list;

    }

    /**
     * 成json格式转成List<Map<String,T>>
     *
     * @return List<Map < String, T>>
     */
    public static <T> List<Map<String, T>> GsonToListMaps(String gsonString) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            // T is erased here, so Gson treats the values as Object and fills them with default
            // types, such as Double for numbers, not the caller's T.
            list = gson.fromJson(gsonString, new TypeToken<List<Map<String, T>>>() {
            }.getType());
        }
        return list;
    }

    /**
     * 成json格式转成Map<String,T>
     *
     * @return Map<String, T>
     */
    public static <T> Map<String, T> GsonToMaps(String gsonString) {
        Map<String, T> map = null;
        if (gson != null) {
            // The same erasure applies: parsing {"a":1} gives a map whose value for "a" is the
            // Double 1.0.
            map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
            }.getType());
        }
        return map;
    }


}
