package com.example.threelibrary.util;

import com.example.threelibrary.model.ResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/** Reads the server's JSON: the envelope with its list or its object, or a bean as it stands. */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    /** The envelope with its dataList of beans. */
    public static <T> ResultBean<T> parseList(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(ResultBean.class, clazz).getType());
    }

    /** The envelope with its data as a bean. */
    public static <T> ResultBean<T> parseObject(String json, Class<T> clazz) {
        return parseObject(json, clazz, true);
    }

    /** With wrapped false the text is the bean itself, handed back as the envelope's data. */
    public static <T> ResultBean<T> parseObject(String json, Class<T> clazz, boolean wrapped) {
        if (wrapped) {
            return parseList(json, clazz);
        }
        ResultBean<T> result = new ResultBean<>();
        result.setData(fromJson(json, clazz));
        return result;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
