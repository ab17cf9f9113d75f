/*
 * Retrofit converter that reads the whole response body as text and parses it with the given Gson
 * adapter. If reading or parsing fails, the raw text is reported instead.
 */
package com.lanlevan.himusic.utils;

import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 解析失败时抛出以原始响应内容为消息的 JsonIOException.
 **/
final class GsonResponseBodyConverter2<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter2(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Starts empty, so if reading the body itself fails, the exception message is empty.
        String wrapJsonString = "";
        try {
            wrapJsonString = value.string();
            return adapter.fromJson(wrapJsonString);
        } catch (Exception e) {
            // Any failure, whether reading or parsing, becomes a JsonIOException whose message is
            // the raw response text.
            throw new JsonIOException(wrapJsonString);
        } finally {
            // Runs on both success and failure, so the body is released either way.
            value.close();
        }
    }
}
