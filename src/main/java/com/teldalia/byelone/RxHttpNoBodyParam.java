package com.teldalia.byelone;

import java.util.Map;

import rxhttp.wrapper.param.NoBodyParam;

/**
 * GET request scenario, backed by a NoBodyParam: params go into the query.
 */
public class RxHttpNoBodyParam extends RxHttp<NoBodyParam, RxHttpNoBodyParam> {

    public RxHttpNoBodyParam(NoBodyParam param) {
        super(param);
    }

    public RxHttpNoBodyParam add(String key, Object value) {
        param.add(key, value);
        return this;
    }

    public RxHttpNoBodyParam addAll(Map<? extends String, ?> map) {
        param.addAll(map);
        return this;
    }
}
