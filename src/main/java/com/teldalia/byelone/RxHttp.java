/*
 * Builds request wrappers. Each static factory formats the URL, wraps it in the matching rxhttp
 * Param and returns the typed subclass. Chained calls on that subclass then fill the one shared
 * param, and buildRequest turns that param into the OkHttp Request. Headers and body values all
 * land on the same param, so the wrapper itself holds no other state.
 */
package com.teldalia.byelone;

import okhttp3.Request;
import rxhttp.BaseRxHttp;
import rxhttp.wrapper.param.FormParam;
import rxhttp.wrapper.param.JsonArrayParam;
import rxhttp.wrapper.param.JsonParam;
import rxhttp.wrapper.param.NoBodyParam;
import rxhttp.wrapper.param.Param;

/**
 * Entry point for requests: builds the param for a URL and hands on headers; subclasses add params.
 */
@SuppressWarnings("unchecked")
public class RxHttp<P extends Param, R extends RxHttp> extends BaseRxHttp {
    protected P param;

    public RxHttp(P param) {
        this.param = param;
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(new NoBodyParam(format(url)));
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(new FormParam(format(url)));
    }

    public static RxHttpJsonParam postJson(String url) {
        return new RxHttpJsonParam(new JsonParam(format(url)));
    }

    public static RxHttpJsonArrayParam postJsonArray(String url) {
        return new RxHttpJsonArrayParam(new JsonArrayParam(format(url)));
    }

    // A relative path (with or without a leading '/') is joined to MyApplication.baseUrl; an http(s) URL is kept.
    private static String format(String url) {
        // The scheme check must come first so that an absolute URL never gets baseUrl in front of
        // it.
        if (url.startsWith("http://") || url.startsWith("https://")) return url;
        // baseUrl is read on each call, so a value set in MyApplication.onCreate applies to every
        // request built after it.
        String base = MyApplication.baseUrl;
        boolean slash = base.endsWith("/"), lead = url.startsWith("/");
        return slash && lead ? base + url.substring(1) : slash || lead ? base + url : base + "/" + url;
    }

    public R addHeader(String key, String value) {
        param.addHeader(key, value);
        // The unchecked cast to the self type R lets a subclass such as RxHttpFormParam keep
        // chaining its own add after addHeader.
        return (R) this;
    }

    public String getUrl() {
        return param.getUrl();
    }

    public P getParam() {
        return param;
    }

    @Override
    public Request buildRequest() {
        return param.buildRequest();
    }
}
