/*
 * Callback pair through which RxUtil.subscribe reports each request's outcome.
 */
package com.teldalia.byelone.uitls;

import com.teldalia.byelone.Response;

import org.json.JSONException;

public interface RxResult {

    void success(Response result) throws JSONException;

    void fail(String msg);
}
