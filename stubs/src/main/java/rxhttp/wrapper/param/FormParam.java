// Stand-in for the RxHttp library (rxhttp.wrapper): a POST with a form body.
package rxhttp.wrapper.param;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class FormParam extends Param {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public FormParam(String url) {
        super(url);
    }

    public FormParam add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    @Override
    protected RequestBody getRequestBody() {
        // Always a url-encoded form, whereas the library's FormParam can also send multipart file
        // uploads.
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            builder.add(e.getKey(), String.valueOf(e.getValue()));
        }
        return builder.build();
    }

    @Override
    public String toString() {
        return getUrl() + " " + params;
    }
}
