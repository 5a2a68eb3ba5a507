/*
 * Wraps a JsonArrayParam so callers can build a JSON array request body fluently. Each method
 * forwards its arguments unchanged to the wrapped param and returns this, so calls chain. Values
 * can be added singly, as key-value pairs, or in bulk from maps, lists, JSON strings and Gson
 * objects.
 */
package com.teldalia.byelone;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import rxhttp.wrapper.param.JsonArrayParam;

/**
 * Provide JsonArray submit scene, backed by a JsonArrayParam
 */
public class RxHttpJsonArrayParam extends RxHttp<JsonArrayParam, RxHttpJsonArrayParam> {

    /**
     * The param goes to the RxHttp base class, and every adder below writes to that same inherited
     * param field.
     */
    public RxHttpJsonArrayParam(JsonArrayParam param) {
        super(param);
    }

    public RxHttpJsonArrayParam add(Object value) {
        param.add(value);
        return this;
    }

    public RxHttpJsonArrayParam add(String key, Object value) {
        param.add(key, value);
        return this;
    }

    /**
     * When addTo is false the pair is dropped and the same builder is returned, so a field can be
     * added conditionally inside a chain, e.g. add("k", v, v != null).
     */
    public RxHttpJsonArrayParam add(String key, Object value, boolean addTo) {
        if (addTo) {
            param.add(key, value);
        }
        return this;
    }

    public RxHttpJsonArrayParam addAll(Map<? extends String, ?> map) {
        param.addAll(map);
        return this;
    }

    public RxHttpJsonArrayParam addAll(List<?> list) {
        param.addAll(list);
        return this;
    }

    public RxHttpJsonArrayParam addAll(String json) {
        param.addAll(json);
        return this;
    }

    public RxHttpJsonArrayParam addAll(JsonArray jsonArray) {
        param.addAll(jsonArray);
        return this;
    }

    public RxHttpJsonArrayParam addAll(JsonObject jsonObject) {
        param.addAll(jsonObject);
        return this;
    }

    /**
     * Unlike add, this takes raw JSON text and passes it to the param unparsed.
     */
    public RxHttpJsonArrayParam addJsonElement(String json) {
        param.addJsonElement(json);
        return this;
    }

    public RxHttpJsonArrayParam addJsonElement(String key, String json) {
        param.addJsonElement(key, json);
        return this;
    }
}
