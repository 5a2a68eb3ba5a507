/*
 * Form-body variant of RxHttp. add puts each key and value on the FormParam and returns this, so
 * it chains with the inherited addHeader.
 */
package com.teldalia.byelone;

import rxhttp.wrapper.param.FormParam;

/**
 * Form submission scenario, backed by a FormParam.
 */
public class RxHttpFormParam extends RxHttp<FormParam, RxHttpFormParam> {

    public RxHttpFormParam(FormParam param) {
        super(param);
    }

    public RxHttpFormParam add(String key, Object value) {
        param.add(key, value);
        return this;
    }
}
