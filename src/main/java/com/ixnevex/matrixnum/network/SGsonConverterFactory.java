/*
 * Converts Retrofit bodies with Gson. Requests go through the standard Gson converter. Responses
 * are parsed into a JSON tree first and, if mapping that tree to the target type fails, mapped
 * again with the top-level "data" member removed.
 */
package com.ixnevex.matrixnum.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson converter that keeps an answer whose "data" does not fit the result class (an empty list
 * where an object is expected, for one): the envelope is read without it.
 */
public class SGsonConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();
    private final GsonConverterFactory requests = GsonConverterFactory.create(gson);

    public static SGsonConverterFactory create() {
        return new SGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return body -> {
            try {
                JsonElement json = gson.fromJson(body.charStream(), JsonElement.class);
                try {
                    // For {"code":200,"data":[]} read into a class whose data is an object, this
                    // throws; the retry below yields the same object with code 200 and data left
                    // null.
                    return gson.fromJson(json, TypeToken.get(type));
                } catch (JsonParseException | IllegalStateException e) {
                    // An empty body, which parses as null, or a top-level array or primitive has
                    // no envelope to strip, so the first error is rethrown as an IOException.
                    if (json == null || !json.isJsonObject()) {
                        throw new IOException(e);
                    }
                    JsonObject envelope = json.getAsJsonObject().deepCopy();
                    envelope.remove("data");
                    return gson.fromJson(envelope, TypeToken.get(type));
                }
            } finally {
                // Closes the body on every path: success, retry or throw.
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return requests.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
