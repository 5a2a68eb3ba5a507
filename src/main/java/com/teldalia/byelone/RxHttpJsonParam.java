/*
 * Wraps a JsonParam for building a JSON object request body. Each method forwards to the wrapped
 * param and returns this for chaining. It mirrors the array builder but has no list or bare-value
 * adders.
 */
package com.teldalia.byelone;

import com.google.gson.JsonObject;

import java.util.Map;

import rxhttp.wrapper.param.JsonParam;

/**
 * Provide JSON submission scenario, backed by a JsonParam
 */
public class RxHttpJsonParam extends RxHttp<JsonParam, RxHttpJsonParam> {

    public RxHttpJsonParam(JsonParam param) {
        super(param);
    }

    public RxHttpJsonParam add(String key, Object value) {
        param.add(key, value);
        return this;
    }

    /**
     * With addTo false nothing reaches the param, which lets optional fields be skipped without
     * breaking the chain.
     */
    public RxHttpJsonParam add(String key, Object value, boolean addTo) {
        if (addTo) {
            param.add(key, value);
        }
        return this;
    }

    public RxHttpJsonParam addAll(Map<? extends String, ?> map) {
        param.addAll(map);
        return this;
    }

    public RxHttpJsonParam addAll(String json) {
        param.addAll(json);
        return this;
    }

    public RxHttpJsonParam addAll(JsonObject jsonObject) {
        param.addAll(jsonObject);
        return this;
    }

    public RxHttpJsonParam addJsonElement(String key, String json) {
        param.addJsonElement(key, json);
        return this;
    }
}
